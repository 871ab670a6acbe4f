/*
 * Tests the movie details screen against a local server that records each request's path and
 * Authorization header. open stores a profile for the server, builds the screen for movie 77 and
 * polls until the details arrive. The first test checks the shown fields, the player intent, and
 * the header a second, direct request sends. The second test checks that text where a number is
 * expected still shows.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class MovieInfoActivityTest {

    // The JSON keys, URL parts and extras' names are hidden strings (""): every detail reads the one "" field,
    // and the request is the server, user, password and the movie's id run together. The password is plain text that
    // reads as Base64
    @Test
    public void showsTheServersDetailsAndPlaysTheMovie() throws Exception {
        // Two slots: the request path, and the Authorization header.
        String[] asked = new String[2];
        HttpServer server = LocalServer.serve(exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            asked[1] = exchange.getRequestHeaders().getFirst("Authorization");
            // A single value answers every detail field, so each view that reads the server shows
            // the same value.
            return "{\"\": {\"\": \"2024\"}}".getBytes(StandardCharsets.UTF_8);
        });
        try {
            // The password is a plain string that also reads as Base64.
            MovieInfoActivity activity = open(server, "wowzclle");
            assertEquals("/alicewowzclle77", asked[0]);
            // The title shows the id from the intent, not a value from the server.
            assertEquals("77", activity.titleView.getText().toString());
            assertEquals("2024", activity.genreView.getText().toString());
            assertEquals("2024", activity.ratingView.getText().toString());
            assertEquals("2024", activity.plotView.getText().toString());

            activity.playButton.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayStreamEPGActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("77", started.getStringExtra(""));

            // The JSON request (its server type is a hidden value) sends the plain password as given, though it
            // reads as Base64
            asked[1] = null;
            activity.requestMovieInfo();
            // Polls for up to 5 s with no looper idle, because only the server thread has to see
            // the request.
            for (int i = 0; i < 100 && asked[1] == null; i++) {
                Thread.sleep(50);
            }
            // The expected header is "Basic " followed by the Base64 of "user:password", with
            // NO_WRAP, so it has no line break.
            assertEquals("Basic " + Base64.encodeToString("alice:wowzclle".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), asked[1]);
        } finally {
            server.stop(0);
        }
    }

    // A text where the server sends a number of seconds (a hidden key, read from the one "" field)
    @Test
    public void showsTheDetailsWhenTheSecondsAreText() throws Exception {
        // The answer ignores the request and always sends the same body.
        HttpServer server = LocalServer.serve(exchange -> "{\"\": {\"\": \"Drama\"}}".getBytes(StandardCharsets.UTF_8));
        try {
            MovieInfoActivity activity = open(server, "pw");
            assertEquals("Drama", activity.ratingView.getText().toString());
            assertEquals("Drama", activity.plotView.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    // Movie 77 opened on a profile of the given server, once its details came
    private static MovieInfoActivity open(HttpServer server, String password) throws InterruptedException {
        new ChannelRequest(RuntimeEnvironment.getApplication())
                .addProfile("Home", "", "http://127.0.0.1:" + server.getAddress().getPort() + "/", "alice", password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieInfoActivity.class).putExtra("", "77");
        MovieInfoActivity activity = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        // Polls for up to 5 s and stops once the genre text is non-empty, which marks that the
        // details have arrived.
        for (int i = 0; i < 100 && activity.genreView.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
