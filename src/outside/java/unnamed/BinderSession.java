/*
 * Final session type that passes its binder, descriptor and mode unchanged to its base class.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderSessionBase {
    public BinderSession(IBinder binder, String descriptor, int mode) {
        super(binder, descriptor, mode);
    }
}
