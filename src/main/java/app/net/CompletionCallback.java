/*
 * For other outcomes, code is the HTTP status and error is the response text, as with 404 in the
 * tests.
 */
package app.net;

/**
 * Receives the end of a request on the main looper: code -1 after success or an I/O failure.
 */
public interface CompletionCallback {
    void onComplete(int code, String error, String body);
}
