/*
 * Broadcasts a toast request as soon as the notice is built, and keeps its duration so the queue
 * can time the next one.
 */
package app.net;

import android.content.Context;
import android.content.Intent;

public final class ToastNotice {
    public final int duration;

    public ToastNotice(Context context, String title, String message, int duration) {
        this.duration = duration;
        Intent intent = new Intent("gvr.service.TOAST");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("duration", duration);
        // The broadcast goes out in the constructor, before the notice is queued or shown.
        context.sendBroadcast(intent);
    }
}
