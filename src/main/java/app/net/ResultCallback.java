package app.net;

/**
 * Callback that ResultHandler uses in result mode to deliver a response body.
 */
public interface ResultCallback {
    void onResult(String result);
}
