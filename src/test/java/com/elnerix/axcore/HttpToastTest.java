/*
 * Tests HttpRequestTask against a local HttpServer, then tests the broadcast and pacing of
 * ToastQueue. The server answers /ok with 200 and hello, and any other path with 404 and missing.
 * Each request adds its callbacks to the shared events list in the order they arrive, so
 * assertions check both which callbacks ran and their order.
 */
package com.elnerix.axcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.client.HttpHost;
import app.net.ErrorCallback;
import app.net.HttpRequestTask;
import app.net.ResultCallback;
import app.net.ToastNotice;
import app.net.ToastQueue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpToastTest {
    /**
     * Shared by all callbacks of one request; errorPaths clears it between its two requests.
     */
    final List<String> events = new ArrayList<>();

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, read back through getAddress; a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = (ok ? "hello" : "missing").getBytes(StandardCharsets.UTF_8);
            // The length must equal the byte count: 5 for hello and 7 for missing, since these
            // ASCII words are one byte per character in UTF-8.
            exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    // Runs one GET on a background thread, then lets the main looper deliver its outcome.
    List<String> request(int port, String path) throws Exception {
        HttpHost host = new HttpHost();
        host.callback = (ResultCallback) body -> events.add("result:" + body);
        host.target = (ErrorCallback) error -> events.add("error:" + error);
        host.completion = (code, error, body) -> events.add("complete:" + code + ":" + error + ":" + body);
        // Runs the task on its own thread; join returns once the task has ended and posted its
        // outcome.
        Thread thread = new Thread(new HttpRequestTask(host, "http://127.0.0.1:" + port + path));
        thread.start();
        thread.join();
        // Robolectric holds posted messages until the looper is idled, so every callback runs
        // here, on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void successGivesBodyThenCompletion() throws Exception {
        // On success, the result callback runs first, then completion with code -1 and the body.
        assertEquals(List.of("result:hello", "complete:-1::hello"), request(server.getAddress().getPort(), "/ok"));
    }

    @Test
    public void errorPaths() throws Exception {
        // A 404 goes to the error callback with the body text, and completion carries status 404
        // with that text as its error and no body.
        assertEquals(List.of("error:missing", "complete:404:missing:"), request(server.getAddress().getPort(), "/none"));
        events.clear();
        int closedPort;
        // Opening and then closing a ServerSocket on port 0 gives a port where nothing listens, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        request(closedPort, "/ok");
        assertTrue(events.toString(), events.get(0).startsWith("error:") && events.get(0).contains("refused"));
        // substring(6) drops the six characters of error:, so the completion's error must match
        // the error callback's text, with code -1 as on success.
        assertEquals("complete:-1:" + events.get(0).substring(6) + ":", events.get(1));
    }

    @Test
    public void toastBroadcastAndQueuePacing() {
        Application app = RuntimeEnvironment.getApplication();
        // pending is static, so these notices stay queued until the steps below take them; their
        // durations are 1000 and 2000 ms.
        ToastQueue.pending.add(new ToastNotice(app, "T1", "M1", 1000));
        ToastQueue.pending.add(new ToastNotice(app, "T2", "M2", 2000));
        // The first recorded broadcast is T1's, read as action, title, message and duration
        // extras.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("gvr.service.TOAST T1 M1 1000", sent.getAction() + " " + sent.getStringExtra("title") + " "
                + sent.getStringExtra("message") + " " + sent.getIntExtra("duration", 0));
        // showNext takes the head of pending, leaving one notice.
        ToastQueue.showNext();
        assertTrue(ToastQueue.showing);
        assertEquals(1, ToastQueue.pending.size());
        // A notice lasts its duration plus 100 ms: at 1099 ms T2 is still pending, and at 1100 ms
        // it is taken while showing stays true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1099));
        assertEquals(1, ToastQueue.pending.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, ToastQueue.pending.size());
        assertTrue(ToastQueue.showing);
        // T2 lasts 2000 + 100 = 2100 ms; the runnable then finds pending empty and leaves showing
        // false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(ToastQueue.showing);
    }
}
