/*
 * Runnable that performs one uncached HTTP request and reports the outcome on the main looper.
 * Success goes to a ResultHandler in result mode and failure to one in error mode. A
 * CompletionHandler is posted in every case after that.
 */
package app.net;

import app.client.HttpHost;
import app.client.HttpResult;

import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The only constructor sets GET with no body.
 */
public final class HttpRequestTask implements Runnable {
    public final HttpHost host;
    public final String url;
    public final String method;
    public final String body;

    public HttpRequestTask(HttpHost host, String url) {
        this.host = host;
        this.url = url;
        method = "GET";
        body = null;
    }

    @Override
    public void run() {
        HttpResult result;
        HttpURLConnection connection = null;
        BufferedInputStream in = null;

        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            // The cache headers add to setUseCaches(false), so intermediaries also skip cached
            // copies.
            connection.addRequestProperty("Cache-Control", "no-cache");
            connection.addRequestProperty("Pragma", "no-cache");

            // For POST and PUT the body is sent as UTF-8 JSON, and it is written only when it is
            // non-null.
            if (method.equals("POST") || method.equals("PUT")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");

                if (body != null) {
                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }

            int code = connection.getResponseCode();
            // Status 400 or above reads the error stream, and its text goes into the error slot
            // with a null body.
            InputStream stream = (code >= 400) ? connection.getErrorStream() : connection.getInputStream();
            in = new BufferedInputStream(stream);

            String response = HttpHost.readStream(in);
            result = new HttpResult(
                code >= 400 ? null : response,
                code >= 400 ? response : null,
                code
            );

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException becomes code -1 with the exception message as the error.
            result = new HttpResult(null, e.getMessage(), -1);
        } finally {
            // The connection is closed before the stream, and both steps run whether or not the
            // request failed.
            if (connection != null) connection.disconnect();
              try {
                if (in != null) in.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
        }

        int code = result.code;
        String error;
        String responseBody;
        // Only 2xx counts as success. For example, 404 sends its error text with code 404 and an
        // empty body, while 200 passes code -1 and an empty error to the completion handler.
        if (code >= 200 && code < 300) {
            responseBody = (String) result.body;
            new ResultHandler(host, Looper.getMainLooper(), responseBody).sendEmptyMessage(0);
            error = "";
            code = -1;
        } else {
            error = (String) result.error;
            new ResultHandler(host, Looper.getMainLooper(), code, error).sendEmptyMessage(0);
            responseBody = "";
        }

        new CompletionHandler(host, Looper.getMainLooper(), code, error, responseBody).sendEmptyMessage(0);
    }
}
