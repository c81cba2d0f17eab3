/*
 * Starts a JDK HttpServer on a free loopback port that records each request's path and body and
 * answers with a fixed JSON status. The nextpeer.baseUrl property points the SDK at it; AppInfo
 * and NetworkMonitor are initialized, and initSession is called. The test then polls until a
 * callback fires and checks that the answer came back unchanged and that the request went to /init
 * with the product key in its body.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A web service call goes over HTTP to the base URL from the setting; its answer reaches the callback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void initCallReachesTheConfiguredServer() throws Exception {
        final StringBuilder request = new StringBuilder();
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the path, a space, then the body, so a request is read as "/init <body>" in
            // the checks.
            request.append(exchange.getRequestURI().getPath()).append(' ')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"status\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length is the exact byte count of the answer.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("nextpeer.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The "game-key" given here is the productKey the request body must carry.
        AppInfo.init(RuntimeEnvironment.getApplication(), "game-key");
        NetworkMonitor.init(RuntimeEnvironment.getApplication());
        final String[] answer = new String[1];

        NetworkMonitor.getInstance().initSession(new WebServiceCallback() {
            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }

            @Override
            public void onFailure(Throwable e, String content) {
                // A failure is stored as text, so the first assertion shows its cause.
                answer[0] = "failed: " + e;
            }
        });
        // Up to 100 rounds of 50 ms, about 5 s; each round also runs the main looper, so a
        // callback posted there gets to run.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The server and the property are cleaned up before the assertions, so a failing check
        // does not leave them behind.
        server.stop(0);
        System.clearProperty("nextpeer.baseUrl");

        assertEquals("{\"status\":\"OK\"}", answer[0]);
        assertTrue(request.toString(), request.toString().startsWith("/init "));
        assertTrue(request.toString(), request.toString().contains("productKey=game-key"));
    }
}
