// Plain stand-in for the privileged server process that the app links to (not rebuilt here): a
// binder that answers ping while it runs and, when stopped, runs every linked DeathRecipient.
package privileged;

import android.os.Binder;

import java.util.ArrayList;
import java.util.List;

public final class PrivilegedServer extends Binder {
    public final List<DeathRecipient> recipients = new ArrayList<>();
    public boolean alive = true;

    @Override
    public boolean pingBinder() {
        return alive;
    }

    @Override
    public boolean isBinderAlive() {
        return alive;
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        recipients.add(recipient);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return recipients.remove(recipient);
    }

    public void stop() {
        alive = false;
        for (DeathRecipient recipient : new ArrayList<>(recipients)) recipient.binderDied();
    }
}
