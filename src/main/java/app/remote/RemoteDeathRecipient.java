/*
 * When the watched binder dies, clears that RemoteProcess's binder reference, logs the death, and
 * removes the process from the shared RemoteProcess.processes collection.
 */
package app.remote;

import android.os.IBinder;
import android.util.Log;

public final class RemoteDeathRecipient implements IBinder.DeathRecipient {
    public final RemoteProcess remote;

    public RemoteDeathRecipient(RemoteProcess remoteProcess) {
        this.remote = remoteProcess;
    }

    @Override
    public final void binderDied() {
        remote.binder = null;
        Log.v("ShizukuRemoteProcess", "remote process is dead");
        RemoteProcess.processes.remove(remote);
    }
}
