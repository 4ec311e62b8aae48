/*
 * Dialog with two behaviors, chosen by the constructor that built it: mode 0 shows a view it is
 * given, and mode 1 wraps a Releasable that supplies the content view, the dev support manager and
 * the reload-key recognizer. The mode field drives the branches in onCreate and onKeyUp. Both
 * methods cast payload according to the mode, so it must hold a View in mode 0 and a Releasable in
 * mode 1. onCreate paints the window black and attaches an insets listener to the content view. In
 * mode 1, onKeyUp also turns certain key releases into a dev menu or a reload.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.garverio.app.R;

public final class LogBoxDialog extends Dialog {
  /**
   * Set to 0 by the View constructor and 1 by the Releasable constructor, and fixed for the
   * dialog's lifetime.
   */
  public final int mode;

  /**
   * Holds a View in mode 0 and a Releasable in mode 1; the casts in onCreate and onKeyUp rely on
   * this pairing.
   */
  public final Object payload;

    public LogBoxDialog(Activity activity, View logBoxView) {
        super(activity, R.style.Theme_Catalyst_LogBox);
        this.mode = 0;
        this.payload = logBoxView;
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView. A null view leaves the dialog with no content here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (logBoxView != null) {
            setContentView(logBoxView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (this.mode) {
            case 0:
                super.onCreate(savedInstanceState);
                Window window = getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                }
                View logBoxView = (View) payload;
                if (logBoxView != null) {
                    InsetsListenerAdapter insetsListener = new InsetsListenerAdapter(1, new InsetsCallback(14));
                    ViewInsets.setInsetsListener(logBoxView, insetsListener);
                    return;
                }
                return;
            default:
                // Mode 1 skips super.onCreate. A null window or a null content view goes to
                // StateChecks.fail instead of getting a listener.
                Window window2 = getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                    RedBoxView redBoxView = (RedBoxView) ((Releasable) this.payload).contentView;
                    if (redBoxView != null) {
                        RedBoxInsetsListener listener = new RedBoxInsetsListener();
                        ViewInsets.setInsetsListener(redBoxView, listener);
                        return;
                    }
                    StateChecks.fail("Required value was null.");
                    return;
                }
                StateChecks.fail("Required value was null.");
                return;

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 1:
                event.getClass();
                Releasable releasable = (Releasable) payload;
                DevSupport devSupportManager = (DevSupport) releasable.devSupportManager;
                // Key code 82 opens the dev menu and consumes the event. For other keys, a reload
                // runs first when the recognizer accepts the key for the focused view, and the
                // event then still reaches the default handling.
                if (keyCode == 82) {
                    devSupportManager.showDevMenu();
                    return true;
                }
                if (((ReloadKeyRecognizer) releasable.reloadRecognizer).isReloadKeyPress(getCurrentFocus(), keyCode)) {
                    devSupportManager.reload();
                }
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    public LogBoxDialog(Activity activity, Releasable releasable) {
        super(activity, R.style.Theme_Catalyst_RedBox);
        this.mode = 1;
        payload = releasable;
    }
}
