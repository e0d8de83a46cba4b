/*
 * Each instance carries one completion's values and is bound to a looper, so handleMessage and the
 * receiver run on that looper's thread and not on the request thread.
 */
package app.net;

import app.client.HttpHost;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a request's completion to the host's completion receiver. A null receiver drops it.
 */
public final class CompletionHandler extends Handler {
    public final HttpHost host;
    public final int code;
    public final String error;
    public final String body;

    public CompletionHandler(HttpHost host, Looper looper, int code, String error, String body) {
        super(looper);
        this.host = host;
        this.code = code;
        this.error = error;
        this.body = body;
    }

    @Override
    public void handleMessage(Message msg) {
        // The receiver is read when the message runs, not at construction, so setting or clearing
        // it in between decides whether the completion is delivered.
        if (host.completion != null) host.completion.onComplete(code, error, body);
    }
}
