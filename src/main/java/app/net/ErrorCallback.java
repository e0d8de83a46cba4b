/*
 * Callback that ResultHandler uses in error mode to report a message.
 */
package app.net;

public interface ErrorCallback {
    public abstract void onError(String message);
}
