/*
 * Forwards activity pause and resume callbacks from the application lifecycle to a controller,
 * gated by an enabled switch that starts true. The other lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ForegroundStateListener implements Application.ActivityLifecycleCallbacks {

    public final ForegroundController controller;
    /**
     * Mutable and not volatile; setting it false stops the controller calls while this object
     * keeps receiving callbacks.
     */
    public boolean enabled;

    public ForegroundStateListener(ForegroundController controller) {
        this.controller = controller;
        this.enabled = true;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        // This runs on every activity's pause, so moving between two activities gives the
        // controller a pause followed by a resume.
        if (this.enabled) {
            this.controller.pause();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        if (this.enabled) {
            this.controller.resume();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
