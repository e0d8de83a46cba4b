/*
 * notifyChanged reads the shared binder and pings it, so a binder still stored after its process
 * has died gives state 0.
 */
package com.elnerix.axcore;

import app.remote.RemoteServiceHelper;

import android.os.IBinder;

/**
 * The app's view of the privileged server: state is 1 while its binder is alive, 0 otherwise.
 */
public final class AxcoreConnector {
    public static volatile int state = 0;

    public void notifyChanged() {
        IBinder binder = RemoteServiceHelper.binder;
        state = binder != null && binder.pingBinder() ? 1 : 0;
    }
}
