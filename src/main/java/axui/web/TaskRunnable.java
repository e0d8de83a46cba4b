/*
 * One Runnable class serves two jobs chosen by mode, and its three Object fields mean different
 * things depending on the constructor used. Any mode other than 1 runs the emoji font lookup, so
 * those fields must come from the second constructor.
 */
package axui.web;

import app.client.HttpHost;
import app.common.JsonBundle;
import app.emoji.EmojiInitializer;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.activity.q_2;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

/**
 * Mode 1 hands a module scan's list to the callback held in a JsonBundle, on the main thread.
 * Mode 2 looks for an installed emoji font provider on the loader's worker thread.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final Object receiver;
    public final Object payload;
    public final int mode;

    public TaskRunnable(HttpHost host, JsonBundle callbackHolder, List modules, int mode) {
        this.owner = host;
        this.receiver = callbackHolder;
        this.payload = modules;
        this.mode = mode;
    }

    public TaskRunnable(EmojiInitializer loader, q_2 listener, ThreadPoolExecutor executor, int mode) {
        this.owner = loader;
        this.receiver = listener;
        this.payload = executor;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            ((Consumer) ((JsonBundle) receiver).value).accept(payload);
            return;
        }
        q_2 listener = (q_2) receiver;
        try {
            // Asks PackageManager for content providers that handle the LOAD_EMOJI_FONT action;
            // flags 0 adds no extra filtering.
            List<ResolveInfo> found = ((EmojiInitializer) owner).context.getPackageManager()
                    .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
            // With several matches, only the first is passed on.
            if (found.isEmpty()) listener.onFailed(new IllegalStateException("No emoji font provider installed"));
            else listener.onLoaded(found.get(0).providerInfo);
        } catch (Throwable th) {
            // Catching Throwable sends any failure, including a SecurityException, to the listener
            // instead of ending the worker thread.
            listener.onFailed(th);
        } finally {
            ((ThreadPoolExecutor) payload).shutdown();
        }
    }
}
