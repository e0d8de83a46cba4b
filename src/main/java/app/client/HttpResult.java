/*
 * An immutable triple of response body, error and status code, each fixed at construction.
 */
package app.client;

public final class HttpResult {
    public final Object body;
    public final Object error;
    public final int code;

    public HttpResult(Object body, Object error, int code) {
        this.body = body;
        this.error = error;
        this.code = code;
    }
}
