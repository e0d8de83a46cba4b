/*
 * Gives a request task the three receivers it reports its outcome to, and reads a response stream
 * whole as UTF-8 text.
 */
package app.client;

import app.net.CompletionCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Receivers of a request's outcome: target (an ErrorCallback, or the Handler of a module scan),
 * callback (a ResultCallback) and completion.
 */
public final class HttpHost {
    public Object target;
    public Object callback;
    public CompletionCallback completion;

    /**
     * Reads to the end of the stream but does not close it, so the caller still owns and closes
     * it.
     */
    public static String readStream(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
