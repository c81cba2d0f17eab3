/*
 * Runs a local HttpServer on a free port and points the SDK's base URL at it, so each web call
 * gets a scripted body and HTTP status. The server decodes each request's form body into sent,
 * which lets the tests check what the client transmitted. One test maps answers to the initSession
 * callback that fires, one checks that the session token and cookie are sent and that a returned
 * token replaces the kept one, and one checks which profiles make fetchProfile fail.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;

import com.pelverix.example.ExampleHostActivity;
import com.pelverix.stubs.WebService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the dashboard jobs rest on: the web service's answer, the session token, the profile's validity. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceRulesTest extends DashboardTestBase {
    /**
     * Holds only the most recent request's form fields, because each request clears it first.
     */
    private final Map<String, String> sent = new HashMap<>();
    private String answer;
    /**
     * Stays 200 unless a test changes it; the first test switches it to 500.
     */
    private int httpStatus = 200;

    /** Points the SDK at a server that answers every call with {@code answer} and keeps the last call's fields. */
    private HttpServer answering() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.clear();
            // The body is split on "&" and each pair on its first "=", so a field with no "=" maps
            // to an empty string.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                sent.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(httpStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("nextpeer.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private String outcome() {
        // A one-element array lets the anonymous callback record which of the three callbacks
        // fired; the method waits until one has.
        final String[] outcome = new String[1];
        NetworkMonitor.getInstance().initSession(new WebServiceCallback() {
            @Override
            public void onSuccess(String content) {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(Throwable e, String content) {
                outcome[0] = "failure";
            }

            @Override
            public void onReauthenticate() {
                outcome[0] = "reauthenticate";
            }
        });
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void theAnswersStatusDecidesTheOutcome() throws Exception {
        Robolectric.buildActivity(ExampleHostActivity.class).setup();
        HttpServer server = answering();
        // Status matching ignores case and extra fields. Any other status, a missing status, a
        // JSON array or text that is not JSON gives failure.
        String[][] cases = {{"{\"status\":\"OK\"}", "success"}, {"{\"status\":\"ok\",\"x\":1}", "success"},
                {"{\"status\":\"reauthenticate\"}", "reauthenticate"}, {"{\"status\":\"error\"}", "failure"},
                {"{\"result\":1}", "failure"}, {"[1]", "failure"}, {"not json", "failure"}};
        for (String[] c : cases) {
            answer = c[0];
            assertEquals(c[0], c[1], outcome());
        }
        // Even with a body whose status is ok, an HTTP 500 gives failure.
        httpStatus = 500;
        answer = "{\"status\":\"ok\"}";
        assertEquals("failure", outcome());
        server.stop(0);
    }

    @Test
    public void theSessionTokenIsKeptAndSentWithTheSessionCookie() throws Exception {
        launch();
        // The third stubbed player is the signed-in one, as the next line checks against the
        // account's token.
        WebService.Player me = service.getPlayers().get(2);
        assertEquals(me.sessionToken, UserAccount.getInstance().getSessionToken());
        HttpServer server = answering();

        // This call still sends the old token; the renewed one shows up only on the next call.
        answer = "{\"status\":\"ok\",\"sessionToken\":\"renewed\"}";
        outcome();
        assertEquals(me.id, sent.get("userId"));
        assertEquals(me.sessionToken, sent.get("sessionToken"));
        assertEquals("np_session=" + me.sessionToken, sent.get("cookies")); // the profile's cookies
        answer = "{\"status\":\"ok\"}";
        outcome();
        assertEquals("renewed", sent.get("sessionToken")); // a token in an answer replaces the kept one
        server.stop(0);
    }

    @Test
    public void anInvalidProfileFailsTheFetch() throws Exception {
        System.setProperty("example.tournaments", "sprint");
        launch();
        HttpServer server = answering();
        // The format arguments are the player id, publicId, typeId and limit; the fifth element of
        // each case is the expected outcome, which String.format ignores.
        String tournament = "{\"name\":\"N\",\"desc\":\"D\",\"imageUrl\":\"u\",\"publicId\":\"%s\",\"privateId\":\"p\",\"timeLimit\":60,\"typeId\":%d,\"limit\":%d}";
        String profile = "{\"status\":\"ok\",\"player\":{\"id\":\"%s\",\"name\":\"A\"},\"tournaments\":[" + tournament + "],"
                + "\"tournamentData\":{\"userId\":\"me\"}}";
        // After the valid baseline, each case changes one thing: an empty player id, an empty
        // publicId, typeId 0, limit 2, or a publicId other than the configured "sprint".
        Object[][] cases = {{"me", "sprint", 1, 0, "success"}, {"", "sprint", 1, 0, "failure"}, {"me", "", 1, 0, "failure"},
                {"me", "sprint", 0, 0, "failure"}, {"me", "sprint", 1, 2, "failure"}, {"me", "other", 1, 0, "failure"}};
        for (Object[] c : cases) {
            answer = String.format(profile, c);
            final String[] outcome = new String[1];
            EntrypointClient.getInstance().addListener(new ProfileListener() {
                @Override
                public void onFetchUserProfileSuccessfully(UserProfile profile) {
                    outcome[0] = "success";
                }

                @Override
                public void onFetchUserProfileFailed() {
                    outcome[0] = "failure";
                }
            });
            EntrypointClient.getInstance().fetchProfile(true);
            waitFor(() -> outcome[0] != null);
            assertEquals(answer, c[4], outcome[0]);
        }
        server.stop(0);
    }
}
