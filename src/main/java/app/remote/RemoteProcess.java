/*
 * A process joins the shared set only when its death link succeeds. If linking throws, binder is
 * set to null and the process is never added. Equality is by identity, because there is no equals
 * override.
 */
package app.remote;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A live process of the privileged server, known by its binder until that binder dies.
 */
public final class RemoteProcess {
    /**
     * A synchronized wrapper serializes single calls from several threads; iterating over it still
     * needs a lock on the set.
     */
    public static final Set<RemoteProcess> processes = Collections.synchronizedSet(new HashSet<>());
    public IBinder binder;

    public RemoteProcess(IBinder binder) {
        this.binder = binder;
        try {
            binder.linkToDeath(new RemoteDeathRecipient(this), 0);
            processes.add(this);
        } catch (RemoteException e) {
            this.binder = null;
        }
    }
}
