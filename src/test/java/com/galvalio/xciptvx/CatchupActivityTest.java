/*
 * Tests the catch-up archive screen and its player against a local HTTP server. The first test
 * stores a profile that points at the server and opens the archive screen. It polls until the list
 * gets an adapter, then checks the request path, the row count and the player intent a tap starts.
 * It then builds the player directly and checks the address it computes and gives to ExoPlayer.
 * The second test keeps background tasks from running and checks the screen's starting state.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.galvalio.xciptvx.util.Config;

import database.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class CatchupActivityTest {

    // The extras' names, JSON keys, URL parts and date patterns are hidden strings (""): every extra reads the one
    // "" extra, an archive row is its one "" field, and the addresses run their parts together
    @Test
    public void listsTheArchiveAndPlaysTheChosenProgrammeFromTheTimeShiftAddress() throws Exception {
        // A one-slot array, because the handler lambda runs on the server's thread and can only
        // capture effectively final locals.
        String[] asked = new String[1];
        HttpServer server = LocalServer.serve(exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            // The body is a JSON object whose field holds a string that is itself a JSON array of
            // three objects; those three give the adapter count of 3 checked below.
            return "{\"\": \"[{\\\"\\\": \\\"\\\"}, {\\\"\\\": \\\"\\\"}, {\\\"\\\": \\\"\\\"}]\"}".getBytes(StandardCharsets.UTF_8);
        });
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The profile must be stored before the activity is built, because the request is made
            // from the profile's server, user and password.
            new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "", url, "alice", "pw");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchupActivity.class).putExtra("", "2");
            CatchupActivity activity = Robolectric.buildActivity(CatchupActivity.class, intent).setup().get();
            // Polls for up to 5 s (100 × 50 ms) and stops as soon as an adapter is set; each
            // idle() delivers results that background work posted to the main thread.
            for (int i = 0; i < 100 && activity.listView.getAdapter() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The path ending in "2" shows that the intent's extra reached the request.
            assertEquals("/alicepw2", asked[0]);
            assertEquals(3, activity.listView.getAdapter().getCount());

            // Position 1 is the second of the three rows; no view is passed.
            activity.listView.performItemClick(null, 1, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(CatchupPlayerActivity.class.getName(), started.getComponent().getClassName());

            // The player, given a programme of 30 minutes whose stream id is 30 (one extra holds both); the app's
            // settings under the one hidden key hold the time zone, aspect ratio and volume at once
            activity.getSharedPreferences(Config.BUNDLE_ID, 0).edit().putString("", "3").commit();
            Intent play = new Intent(activity, CatchupPlayerActivity.class).putExtra("", "30");
            CatchupPlayerActivity player = Robolectric.buildActivity(CatchupPlayerActivity.class, play).setup().get();
            assertEquals(url + "alicepw" + 29 + "30", player.catchupUrl);
            // The address in the prepared media item must be the same one the player computed.
            assertEquals(player.catchupUrl, ((BaseMediaSource) player.exoPlayer.mediaSource).mediaItem.localConfiguration.uri.toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    // A channel without a logo (the extras' one name holds none): the screen opens on the placeholder logo. The
    // archive isn't asked for here (its days, under the same name, are missing too)
    @Test
    public void aChannelWithoutALogoOpensOnThePlaceholder() {
        // An executor that drops every task, so no AsyncTask ever runs; the test sees only what
        // onCreate set.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The (String) cast selects the String overload of putExtra, so a null string value is
        // stored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchupActivity.class).putExtra("", (String) null);
        CatchupActivity activity = Robolectric.buildActivity(CatchupActivity.class, intent).setup().get();

        // getCreatedFromResId shows that the drawable was loaded from R.drawable.logo.
        assertEquals(R.drawable.logo, shadowOf(activity.logoView.getDrawable()).getCreatedFromResId());
        assertFalse(activity.isFinishing());
    }
}
