/*
 * updateBinder stores the new binder, links a death watcher to it and then posts a callback to
 * each listener's own handler. The binder field is volatile so readers on other threads see the
 * latest value.
 */
package app.remote;

import axui.web.ConnectorHolder;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the privileged server's binder and tells every registered listener when it changes.
 */
public final class RemoteServiceHelper {
    public static volatile IBinder binder;
    /**
     * Copy-on-write, so updateBinder can loop over the listeners while others are added or
     * removed, and each loop sees the list as it was when it began.
     */
    public static final List<BinderHolder> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(ConnectorHolder holder, Handler handler) {
        listeners.add(new BinderHolder(holder, handler));
    }

    public static void removeListener(ConnectorHolder holder) {
        listeners.removeIf(new BinderMatcher(holder));
    }

    // The server's binder arrives here, and null, null when it dies.
    public static void updateBinder(IBinder newBinder, String packageName) {
        binder = newBinder;
        if (newBinder != null) {
            try {
                // If the binder is already dead, linkToDeath throws and the stored binder is
                // cleared.
                newBinder.linkToDeath(new BinderDeathWatcher(), 0);
            } catch (RemoteException e) {
                binder = null;
            }
        }
        // Listeners are told even when the new binder is null or linking failed, so a reader such
        // as AxcoreConnector.notifyChanged sees the cleared value.
        for (BinderHolder holder : listeners) holder.handler.post(new BinderCallback(holder, 0, 0, 0));
    }
}
