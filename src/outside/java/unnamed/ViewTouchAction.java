/*
 * A one-argument function whose behaviour is chosen by kind. Kind 0 receives a LayoutOwner: if the
 * owner is an AndroidComposeView, a callback is added to its listener vector, and then every child
 * view of the holder is removed. Any other kind receives a MotionEvent and passes it to the
 * holder, returning whether the event was handled as a Boolean.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

import kotlin.jvm.functions.Function1;

public final class ViewTouchAction extends KotlinLambda implements Function1 {
    public final int kind;

    public final EmbeddedViewHolder view;

    public ViewTouchAction(EmbeddedViewHolder view, int kind) {
        super(1);
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object arg) {
        EmbeddedViewHolder holder = this.view;
        switch(this.kind) {
            case 0:
                LayoutOwner owner = ((LayoutOwner)arg);
                // Owners that are not AndroidComposeView skip registration but still have their
                // child views cleared below.
                AndroidComposeView composeView = owner instanceof AndroidComposeView ? 
                        ((AndroidComposeView)owner) : null;
                if(composeView != null) {
                    ComposeViewCallback callback = new ComposeViewCallback(composeView, 1, holder);
                    ListenerVector listeners = composeView.w1;
                    // Register the callback only once
                    if(!listeners.contains(callback)) {
                        listeners.add(callback);
                    }
                }

                // Runs on every kind-0 call, whether or not a callback was registered.
                holder.removeAllViewsInLayout();
                return UnitValue.INSTANCE;
            default:
                // For any kind other than 0, the argument must be a MotionEvent, or the cast
                // throws.
                MotionEvent event = (MotionEvent)arg;
                // The masked action drops the pointer index, so a second finger going down still
                // matches ACTION_POINTER_DOWN.
                switch(event.getActionMasked()) {
                    // Touch actions go to touch dispatch; hover, scroll and others use generic motion
                    // dispatch.
                    case MotionEvent.ACTION_DOWN: 
                    case MotionEvent.ACTION_UP: 
                    case MotionEvent.ACTION_MOVE: 
                    case MotionEvent.ACTION_CANCEL: 
                    case MotionEvent.ACTION_OUTSIDE: 
                    case MotionEvent.ACTION_POINTER_DOWN: 
                    case MotionEvent.ACTION_POINTER_UP: {
                        return Boolean.valueOf(holder.dispatchTouchEvent(event));
                    }
                    default: {
                        return Boolean.valueOf(holder.dispatchGenericMotionEvent(event));
                    }
                }
        }
    }
}
