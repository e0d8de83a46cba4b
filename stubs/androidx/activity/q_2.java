// Stand-in for the AndroidX emoji2 library's receiver of an emoji data load, whose real form takes
// only a built emoji repository, where this code hands on the font provider found. It keeps the
// loaded result or the failure, so either can be read afterwards.
package androidx.activity;

public class q_2 {
    public volatile Object result;
    public volatile Throwable failure;

    public void onLoaded(Object result) {
        this.result = result;
    }

    public void onFailed(Throwable failure) {
        this.failure = failure;
    }
}
