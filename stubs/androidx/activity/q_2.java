// Stand-in for the AndroidX emoji2 library (not served here): the receiver of an emoji data load.
// It keeps the loaded result or the failure, so either can be read afterwards.
package androidx.activity;

import android.os.Trace;

public class q_2 {
    public volatile Object result;
    public volatile Throwable failure;

    public void onLoaded(Object result) {
        this.result = result;
    }

    public void onFailed(Throwable failure) {
        this.failure = failure;
    }

    /** Whether tracing is on. */
    public static boolean w() {
        return Trace.isEnabled();
    }
}
