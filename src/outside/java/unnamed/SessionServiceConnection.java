/*
 * Keeps one shared tabs client and session in static fields guarded by a static ReentrantLock. On
 * connect it warms up the service, stores the client and asks for a new session if none exists
 * yet. On disconnect it clears both, so the next connect starts over.
 */
package unnamed;

import android.content.ComponentName;
import android.os.RemoteException;

import java.util.concurrent.locks.ReentrantLock;

public final class SessionServiceConnection extends TabsServiceConnection {
    /**
     * Static, so every instance shares the same lock, client and session.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static TabsClient client;
    public static SessionHandle session;

    @Override // unnamed.TabsServiceConnection
    public final void onClientConnected(ComponentName componentName, TabsClient connectedClient) {
        // getClass throws NullPointerException for a null component name.
        componentName.getClass();
        try {
            ((TabsServiceProxy) connectedClient.service).warmup();
        } catch (RemoteException ignored) {
        }
        // A RemoteException from warmup is ignored above, so the client is still stored and a
        // session can still be requested.
        client = connectedClient;
        lock.lock();
        if (session == null) {
            TabsClient current = client;
            if (current != null) {
                TabsService service = (TabsService) current.service;
                SessionHandle created = null;
                SessionCallback callback = new SessionCallback(null);
                try {
                    if (((TabsServiceProxy) service).newSession(callback)) {
                        // A handle is stored only when newSession returns true; false or a
                        // RemoteException leaves session null, so a later connect tries again.
                        created = new SessionHandle(15, service, callback, (ComponentName) current.componentName, false);
                    }
                } catch (RemoteException ignored) {
                }
                session = created;
            }
        }
        lock.unlock();
    }

    @Override // unnamed.TabsServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // Disconnect drops the stored client and session, so the next connect creates a new one.
        componentName.getClass();
        lock.lock();
        client = null;
        session = null;
        lock.unlock();
    }
}
