package app.remote;

import axui.web.ConnectorHolder;

import com.elnerix.axcore.AxcoreConnector;

public final class BinderCallback implements Runnable {
    public final int mode;
    public final BinderHolder holder;

    public BinderCallback(BinderHolder binderHolder, int arg1, int arg2, int mode) {
        this.mode = mode;
        this.holder = binderHolder;
    }

    @Override
    public final void run() {
        var binderHolder = this.holder;
        // Mode 0 and every other value take identical steps. The holder's binder must be a
        // ConnectorHolder, whose connector is then notified of a change.
        switch (this.mode) {
            case 0:
                ConnectorHolder remoteProcess = (ConnectorHolder) binderHolder.binder;
                int managerState = AxcoreConnector.state;
                remoteProcess.connector.notifyChanged();
                return;
            default:
                var shizukuRemoteProcess = (ConnectorHolder) binderHolder.binder;
                int otherState = AxcoreConnector.state;
                shizukuRemoteProcess.connector.notifyChanged();
                return;
        }
    }
}
