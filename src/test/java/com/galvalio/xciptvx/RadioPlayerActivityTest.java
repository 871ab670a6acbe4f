/*
 * Checks the radio player screen against a local HTTP server that answers every request with the
 * bytes of a bundled drawable, so one URL serves as both the station and its logo. The screen is
 * started with the station URL as its only extra. The test waits for the logo, then clicks play
 * and stop in turn to check the buttons' enabled states and the player's state. Finally it plays
 * again and destroys the activity, to check that each player's engine, media and video output are
 * let go. The server is stopped in a finally block, so a failing assertion does not leave its port
 * open.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest {

    @Test
    public void showsPlaysAndStopsAStation() throws Exception {
        // The station's address; its logo is served from the same address
        byte[] png;
        // Reads the raw drawable resource into a byte array once; the server lambda returns these
        // same bytes for every request.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.xciptv_tv)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            png = out.toByteArray();
        }
        HttpServer server = LocalServer.serve(exchange -> png);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/station";
        try {
            // The extras' names are hidden strings: url, name and logo all read the one "" extra
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioPlayerActivity.class);
            intent.putExtra("", url);
            ActivityController<RadioPlayerActivity> controller = Robolectric.buildActivity(RadioPlayerActivity.class, intent).setup();
            RadioPlayerActivity activity = controller.get();
            // The now-playing label shows the URL that was passed in.
            assertEquals(url, activity.txt_nowplaying.getText().toString());
            // Polls up to 100 times, 50 ms apart (about five seconds in all), and drains the main
            // looper each round, because the logo comes from a network fetch that does not finish
            // within setup.
            for (int i = 0; i < 100 && !(activity.img_logo.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.img_logo.getDrawable() instanceof BitmapDrawable);
            // Before anything plays, the stop button is disabled.
            assertFalse(activity.buttonPauseOrStop.isEnabled());

            activity.buttonPlay.performClick();
            assertTrue(activity.mediaPlayer.isPlaying());
            // The player's media points at the station URL.
            assertEquals(Uri.parse(url), activity.mediaPlayer.media.uri);
            assertFalse(activity.buttonPlay.isEnabled());

            activity.buttonPauseOrStop.performClick();
            assertFalse(activity.mediaPlayer.isPlaying());
            assertTrue(activity.buttonPlay.isEnabled());
            assertFalse(activity.buttonPauseOrStop.isEnabled());

            // Played again, then closed: each engine goes with its player, its media and its video view
            MediaPlayer first = activity.mediaPlayer;
            activity.buttonPlay.performClick();
            assertTrue(activity.mediaPlayer.isPlaying());
            // Pressing play a second time replaced the player: the earlier one's library and media
            // were released and its video output detached.
            assertTrue(first.libVLC.released && first.media.released && !first.vout.attached);
            controller.destroy();
            // Destroying the activity also releases the current player's library and detaches its
            // video output.
            assertTrue(activity.mediaPlayer.libVLC.released && !activity.mediaPlayer.vout.attached);
        } finally {
            server.stop(0);
        }
    }
}
