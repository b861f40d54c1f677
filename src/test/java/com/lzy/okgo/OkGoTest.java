/*
 * Runs an in-process HTTP server on a free local port before each test and stops it after.
 * Requests go through OkGo with a callback that logs each stage, and whether it ran on the main
 * looper, into events. The test thread idles the main looper until the expected events arrive,
 * then compares the log with what the server saw.
 */
package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** The OkGo stand-in against a local HTTP server: a request there and back, and a failing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoTest {

    private HttpServer server;
    private String base;
    /**
     * These are volatile because the server's handler thread writes them and the test thread reads
     * them.
     */
    private volatile String receivedBody;
    private volatile String receivedToken;
    private volatile String receivedContentType;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            receivedToken = exchange.getRequestHeaders().getFirst("userToken");
            receivedContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // Echoes the body as "got " plus the body, so the answer shows the request arrived
            // whole.
            answer(exchange, 200, "got " + receivedBody);
        });
        server.createContext("/fail", exchange -> answer(exchange, 500, "boom"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length sent is the byte count of the UTF-8 body.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the main looper until the callbacks have logged the expected number of events. */
    private void awaitEvents(int count) throws InterruptedException {
        // Gives up after ten seconds and leaves the assertions to report what did arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            // idle runs the callbacks posted to the main looper; under Robolectric they run only
            // when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private StringCallback recordingCallback() {
        return new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                events.add("before");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The thread suffix lets tests check that answers are delivered on the main
                // thread.
                events.add("success " + response.code() + " " + s
                        + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                events.add("error " + (response == null ? "no response" : response.code())
                        + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
            }

            @Override
            public void onAfter(String s, Exception e) {
                // The boolean shows whether the request ended with an exception.
                events.add("after " + s + " " + (e != null));
            }
        };
    }

    @Test
    public void postedJsonReachesServerAndItsAnswerComesBackOnTheMainThread() throws Exception {
        OkGo.post(base + "/echo")
                .tag(this)
                .headers("userToken", "t-1")
                .upJson("{\"projectID\":\"p1\"}")
                .execute(recordingCallback());

        // Expects three events: before, then success or error, then after.
        awaitEvents(3);

        assertEquals(Arrays.asList(
                "before",
                "success 200 got {\"projectID\":\"p1\"} on main",
                "after got {\"projectID\":\"p1\"} false"), events);
        assertEquals("{\"projectID\":\"p1\"}", receivedBody);
        assertEquals("t-1", receivedToken);
        // startsWith allows a charset suffix after the media type.
        assertTrue(receivedContentType.startsWith("application/json"));
    }

    @Test
    public void serverErrorAndRefusedConnectionEndInOnErrorThenOnAfter() throws Exception {
        OkGo.get(base + "/fail").execute(recordingCallback());
        awaitEvents(3);
        // A 500 answer goes to onError with its response, and onAfter gets no string plus an
        // exception.
        assertEquals(Arrays.asList("before", "error 500 on main", "after null true"), events);

        // Cleared so the second request's log is compared on its own.
        events.clear();
        int port = server.getAddress().getPort();
        // Stopping the server makes its port refuse connections, so onError gets no response.
        server.stop(0);
        OkGo.get("http://127.0.0.1:" + port + "/echo").execute(recordingCallback());
        awaitEvents(3);
        assertEquals(Arrays.asList("before", "error no response on main", "after null true"), events);
    }
}
