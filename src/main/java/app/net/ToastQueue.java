/*
 * Static FIFO of toast notices with a shared showing flag. Callers on the UI thread poll it one at
 * a time.
 */
package app.net;

import axui.web.ToastRunnable;

import android.os.Handler;

import java.util.LinkedList;

public abstract class ToastQueue {
    public static final LinkedList pending = new LinkedList<ToastNotice>();
    public static boolean showing = false;

    public static void showNext() {
        ToastNotice notice = (ToastNotice) pending.poll();
        if (notice != null) {
            // An empty queue leaves showing unchanged.
            showing = true;
            // The no-argument Handler needs a Looper on the calling thread. A 2000 ms notice
            // schedules the follow-up after 2100 ms.
            new Handler().postDelayed(new ToastRunnable(1), notice.duration + 100);
        }
    }
}
