/*
 * A Drawable.ConstantState whose behaviour depends on kind. For kind 0, delegate is another
 * ConstantState, and each new drawable is that state's drawable placed inside a WrappedDrawable.
 * Kind 1 produces a GifDrawable built on this state. Any other kind produces a SharedStateDrawable
 * built on this state. Theme support and changing configurations come from the delegate only for
 * kind 0.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableStateWrapper extends Drawable.ConstantState {
    /**
     * Selects the branch in each method: 0 delegates to a wrapped ConstantState, 1 is the GIF
     * case, and other values take the shared-state default.
     */
    public final int kind;

    public final Object delegate;

    public DrawableStateWrapper(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public boolean canApplyTheme() {
        switch(this.kind) {
            case 0: {
                return ((Drawable.ConstantState)this.delegate).canApplyTheme();
            }
            default: {
                return super.canApplyTheme();
            }
        }
    }

    @Override
    public final int getChangingConfigurations() {
        // Kind 1 and any kind other than 0 both report 0 changing configurations.
        switch(this.kind) {
            case 1: {
                return 0;
            }
            case 0: {
                return ((Drawable.ConstantState)this.delegate).getChangingConfigurations();
            }
        }

        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        switch(this.kind) {
            case 1: {
                // The new GifDrawable gets this state object, so all drawables made from it share
                // one state.
                return new GifDrawable(this);
            }
            case 0: {
                WrappedDrawable wrapper = new WrappedDrawable(null);
                // The inner drawable's callback is set to the wrapper's callback, so the inner
                // drawable's invalidation requests go through the wrapper rather than to whoever
                // created the inner drawable.
                Drawable inner = ((Drawable.ConstantState)this.delegate).newDrawable();
                wrapper.wrapped = inner;
                inner.setCallback(wrapper.callback);
                return wrapper;
            }
        }

        // Reached for any kind other than 0 and 1.
        return new SharedStateDrawable(this);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        switch(this.kind) {
            case 1: {
                return new GifDrawable(this);
            }
            case 0: {
                WrappedDrawable wrapper = new WrappedDrawable(null);
                Drawable inner = ((Drawable.ConstantState)this.delegate).newDrawable(resources);
                wrapper.wrapped = inner;
                inner.setCallback(wrapper.callback);
                return wrapper;
            }
        }

        return new SharedStateDrawable(this);
    }

    @Override
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch(this.kind) {
            case 0: {
                WrappedDrawable wrapper = new WrappedDrawable(null);
                Drawable inner = ((Drawable.ConstantState)this.delegate).newDrawable(resources, theme);
                wrapper.wrapped = inner;
                inner.setCallback(wrapper.callback);
                return wrapper;
            }
            default: {
                // The platform default ignores the theme and calls newDrawable(resources), so kind
                // 1 still yields a GifDrawable here.
                return super.newDrawable(resources, theme);
            }
        }
    }
}
