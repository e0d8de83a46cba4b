/*
 * On binder death, calls RemoteServiceHelper.updateBinder with null for both arguments.
 */
package app.remote;

import android.os.IBinder;

public final class BinderDeathWatcher implements IBinder.DeathRecipient {
    @Override
    public final void binderDied() {
        RemoteServiceHelper.updateBinder(null, null);
    }
}
