/*
 * Runnable that casts the holder's binder to ConnectorHolder and calls notifyChanged on its
 * connector when run; both switch branches do the same thing, so mode does not change the outcome.
 */
package app.remote;

import axui.web.ConnectorHolder;

public final class BinderCallback implements Runnable {
    public final int mode;
    public final BinderHolder holder;

    public BinderCallback(BinderHolder binderHolder, int arg1, int arg2, int mode) {
        this.mode = mode;
        this.holder = binderHolder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if the holder's binder is not a
                // ConnectorHolder.
                ConnectorHolder remoteProcess = (ConnectorHolder) holder.binder;
                remoteProcess.connector.notifyChanged();
                return;
            default:
                var shizukuRemoteProcess = (ConnectorHolder) holder.binder;
                shizukuRemoteProcess.connector.notifyChanged();
                return;
        }
    }
}
