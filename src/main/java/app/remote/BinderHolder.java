/*
 * RemoteServiceHelper stores one of these per addListener call, so adding the same ConnectorHolder
 * twice gives two entries.
 */
package app.remote;

import axui.web.ConnectorHolder;

import android.os.Handler;

/**
 * A registered listener: the ConnectorHolder to notify and the handler its callback runs on.
 */
public final class BinderHolder {
    public final ConnectorHolder binder;
    public final Handler handler;

    public BinderHolder(ConnectorHolder binder, Handler handler) {
        this.binder = binder;
        this.handler = handler;
    }
}
