/*
 * Runs the update screen against a local HTTP server that records each request's path and
 * Authorization header. The server answers from a list of canned bodies, one per request, and
 * repeats the last body once the list runs out. A profile pointing at the server's /api path is
 * stored, the screen is set up, and the test polls until the activity finishes or about five
 * seconds pass. The tests check the credentials sent, and that a login answer leads to a second
 * request.
 */
package com.galvalio.xciptvx.fastogt.updatecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.galvalio.xciptvx.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import database.ChannelRequest;
import locator.ServiceLocator;

// The request tags are hidden strings (""), so every answer is taken for the first kind the screen tests: a
// failed request (a 401 too) ends the update, and a JSON answer is read as a login answer (the content parser
// and the 401 re-login are out of reach)
@RunWith(RobolectricTestRunner.class)
public class OTRUpdateContentsTest {

    private final List<String> requested = new ArrayList<>();

    private OTRUpdateContents update(String... answers) throws Exception {
        HttpServer server = LocalServer.serve(exchange -> {
            // The index is the number of requests already seen, capped at the last answer. With
            // two answers, the first request gets answers[0] and every later one gets answers[1].
            // The body is picked before the request is recorded, so the count equals this
            // request's index.
            byte[] body = answers[Math.min(requested.size(), answers.length - 1)].getBytes();
            requested.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            return body;
        });
        try {
            new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("", "otr",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api", "user", "pass");
            ActivityController<OTRUpdateContents> controller = Robolectric.buildActivity(OTRUpdateContents.class);
            OTRUpdateContents activity = controller.get();
            controller.setup();
            // Up to 200 rounds of 25 ms each, draining the main looper every round so that results
            // posted from the request thread can run.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return activity;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void asksTheProfilesServerWithItsCredentialsThenFinishes() throws Exception {
        OTRUpdateContents activity = update("{}");

        // The expected header is "Basic " followed by the base64 of "user:pass", without line
        // wrapping.
        String auth = "Basic " + Base64.encodeToString("user:pass".getBytes(), Base64.NO_WRAP);
        // Exactly one request was made, to /api, and it carried those credentials.
        assertEquals(List.of("/api " + auth), requested);
        assertTrue(activity.isFinishing());
        assertEquals(0, ServiceLocator.getSettings().getInt(""));
    }

    @Test
    public void aLoginAnswerWithNewCredentialsSendsTheUpdateAgain() throws Exception {
        // The first answer is a login answer holding a base64 value; the second request that
        // follows is answered with "{}".
        OTRUpdateContents activity = update("{\"\":{\"\":\"dG9rZW4=\"}}", "{}");

        assertEquals(2, requested.size());
        assertTrue(activity.isFinishing());
    }
}
