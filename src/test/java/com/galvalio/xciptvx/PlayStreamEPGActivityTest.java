/*
 * Tests the full-screen player with its side channel list and programme guide. It covers live and
 * VOD start-up, falling back to the first category, ignoring broadcasts after close and stepping
 * through channels. It also covers listing stored programmes, volume keys, keeping and resuming a
 * movie's position, and pre-roll ads. The before-step stores categories "7" and "8" and two live
 * channels in "7". start() writes the category to settings, builds the activity from an intent
 * carrying the name, URL, stream id, position and trailer flag, and drains the main looper.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.galvalio.xciptvx.util.Config;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import database.AppDatabase;
import database.ChannelDao;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class PlayStreamEPGActivityTest {

    private static final String URL = "http://127.0.0.1/live/101.ts";

    private Context context;
    /**
     * The database is kept so a test can add guide programmes after the shared rows.
     */
    private SQLiteDatabase db;

    // Two live channels in the first of two categories, "TV": the hidden settings key that names the screen's category
    // (all hidden keys are "") also picks the category the side list opens on
    @Before
    public void store() {
        context = RuntimeEnvironment.getApplication();
        db = new AppDatabase(context).getWritableDatabase();
        String[] categories = {"TV", "Sport"};
        for (int i = 0; i < 2; i++) {
            ContentValues category = new ContentValues();
            category.put("kind", ChannelDao.LIVE);
            category.put("category_id", String.valueOf(7 + i));
            category.put("name", categories[i]);
            db.insert("categories", null, category);
        }
        for (int i = 1; i <= 2; i++) {
            ContentValues stream = new ContentValues();
            stream.put("kind", ChannelDao.LIVE);
            stream.put("stream_id", "10" + i);
            stream.put("name", "Channel " + i);
            stream.put("category_id", "7");
            // The guide ids "ch1" and "ch2" link programmes stored later to Channel 1 or 2.
            stream.put("epg_channel_id", "ch" + i);
            stream.put("direct_source", "http://127.0.0.1/live/10" + i + ".ts");
            db.insert("streams", null, stream);
        }
        // AsyncTask bodies run inline, so the channel and guide loads finish before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * start() returns the controller for tests that drive the lifecycle; open() is for tests that
     * only need the activity.
     */
    private ActivityController<PlayStreamEPGActivity> start(String category, String streamId, String url) {
        ServiceLocator.getSettings().putString("", category);
        Intent intent = new Intent(context, PlayStreamEPGActivity.class).putExtra("name", "Channel 1").putExtra("streamurl", url)
                .putExtra("stream_id", streamId).putExtra("position", "0").putExtra("isTrailer", "no");
        ActivityController<PlayStreamEPGActivity> controller = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private PlayStreamEPGActivity open(String category, String streamId, String url) {
        return start(category, streamId, url).get();
    }

    private static void key(PlayStreamEPGActivity activity, int keyCode) {
        // The key goes straight to onKeyUp as an ACTION_UP event, not through view dispatch, and
        // posted work is then drained.
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheStoredLiveChannel() {
        PlayStreamEPGActivity activity = open("TV", "101", URL);
        assertEquals(Uri.parse(URL), activity.player.mediaSource.getMediaItem().localConfiguration.uri);
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals("Channel 1", activity.channelNameView.getText().toString());
        // Both channels stored under category "7" are loaded.
        assertEquals(2, activity.channelList.length());
    }

    // The stored category (under the hidden key that also names the screen's kind) is not among the listed ones: the first opens
    @Test
    public void aCategoryNoLongerListedOpensTheFirst() {
        // "FAV" is neither "TV" nor "Sport".
        PlayStreamEPGActivity activity = open("FAV", "101", URL);
        assertEquals("TV", activity.categoryNameText.getText().toString());
        assertEquals(2, activity.channelList.length());
    }

    @Test
    public void aClosedPlayerTakesNoMoreMessages() {
        ActivityController<PlayStreamEPGActivity> controller = start("TV", "101", URL);
        // After a full teardown the broadcast must reach no receiver, so message stays null.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("PlayStreamEPGActivityProgramAndMessageReceiver").putExtra("message", "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().message);
    }

    // The side list's rows keep their fields under the hidden names, so the channel's name and URL can't be read from them
    // (playNextChannel stops at its first read): what shows is the step through the stored channels, up to the last
    @Test
    public void channelButtonsStepThroughTheStoredChannels() {
        PlayStreamEPGActivity activity = open("TV", "101", URL);
        activity.findViewById(R.id.btn_ch_down).performClick();
        // Down moves from index 0 to 1; a second down stays at 1, the last of two channels; up
        // returns to 0.
        assertEquals(1, activity.channelIndex);
        activity.findViewById(R.id.btn_ch_down).performClick();
        assertEquals(1, activity.channelIndex);
        activity.findViewById(R.id.btn_ch_up).performClick();
        assertEquals(0, activity.channelIndex);
    }

    @Test
    public void backOpensTheEpgViewThatListsTheChannelsStoredProgrammes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        String[] titles = {"News", "Weather"};
        for (int i = 0; i < 2; i++) {
            ContentValues programme = new ContentValues();
            programme.put("channel_id", "ch1");
            // The times use the default time zone. For i = 0 the programme runs from 30 min before
            // now to 30 min after it, so it is on air. For i = 1 it runs from 30 to 90 min after
            // now, so it comes next.
            programme.put("start", format.format(new Date(now + (i * 60 - 30) * 60000L)));
            programme.put("stop", format.format(new Date(now + (i * 60 + 30) * 60000L)));
            programme.put("title", titles[i]);
            programme.put("description", titles[i] + " at length");
            db.insert("epg_programmes", null, programme);
        }
        PlayStreamEPGActivity activity = open("TV", "101", URL);
        // On a playing channel Back does not close the screen: it sets the side panel state to "1"
        // and shows the guide frame.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("1", activity.sidePanelState);
        assertEquals(View.VISIBLE, activity.epgFrame.getVisibility());
        // The next category's page reloads the guide when the (hidden) panel setting matches: the one hidden key now says so
        ServiceLocator.getSettings().putString("", "");
        activity.findViewById(R.id.btn_right_cat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter programmes = activity.epgListView.getAdapter();
        // Both stored programmes are listed in start order, each as a map with its title.
        assertEquals(2, programmes.getCount());
        assertEquals("News", ((HashMap<?, ?>) programmes.getItem(0)).get("title"));
        assertEquals("Weather", ((HashMap<?, ?>) programmes.getItem(1)).get("title"));
    }

    @Test
    public void dpadLeftAndRightStepTheSavedVolume() {
        SharedPreferences prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        // The saved volume is a percentage string, so "50" opens the player at 0.5.
        prefs.edit().putString("last_volume", "50").commit();
        PlayStreamEPGActivity activity = open("TV", "101", URL);
        assertEquals(0.5f, activity.player.audioVolume, 0.001f);
        // Each step is 10 points: left takes 50 to 40, which the player, the seek bar and the
        // saved string all show; right returns to 50.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0.4f, activity.player.audioVolume, 0.001f);
        assertEquals(40, activity.audioVolumeSeekBar.getProgress());
        assertEquals("40", prefs.getString("last_volume", null));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0.5f, activity.player.audioVolume, 0.001f);
    }

    @Test
    public void aMovieWithoutASavedPositionPlays() {
        ServiceLocator.getSettings().putString("ORT_WHICH_CAT", "VOD");
        PlayStreamEPGActivity activity = open("VOD", "202", "http://127.0.0.1/movie/202.mp4");
        assertEquals(Uri.parse("http://127.0.0.1/movie/202.mp4"), activity.player.mediaSource.getMediaItem().localConfiguration.uri);
        assertTrue(activity.player.getPlayWhenReady());
    }

    // Back leaves a movie where it stopped, for the next opening to resume there
    @Test
    public void backKeepsAMoviesPosition() {
        ServiceLocator.getSettings().putString("ORT_WHICH_CAT", "VOD");
        ServiceLocator.getSettings().putString("ORT_PROFILE_ID", "3");
        PlayStreamEPGActivity activity = open("VOD", "203", "http://127.0.0.1/movie/203.mp4");
        // The length is set to 10 minutes so that the 1-minute seek lies inside it.
        activity.player.duration = 600000;
        activity.player.seekTo(60000);
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        // The saved key joins the profile id and the stream id with a hyphen: "3" and "203" give
        // "3-203".
        assertEquals(60000, new ChannelDao(context).getResumePosition("3-203"));
    }

    // With the pre-roll ads on ("vadse") and no player chosen yet, a movie first plays the ad on the ad player, the stream held
    @Test
    public void aMovieStartsWithItsPreRollOnAFreshInstall() {
        context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("vadse", "yes").putString("", "1")
                .putString("prsa", "20").commit();
        ServiceLocator.getSettings().putString("ORT_WHICH_CAT", "VOD");
        try {
            PlayStreamEPGActivity activity = open("VOD", "202", "http://127.0.0.1/movie/202.mp4");
            assertNotNull(activity.secondaryPlayer);
            assertEquals(View.VISIBLE, activity.adPlayerView.getVisibility());
            // While the ad plays on the second player, the main player holds the movie without
            // playing it.
            assertFalse(activity.player.getPlayWhenReady());
        } finally {
            // adsEnabled and useResume are static, so they are reset in finally to keep later
            // tests free of ads.
            Config.adsEnabled = Config.useResume = false;
        }
    }

    @Test
    public void aVodResumesFromItsSavedPosition() {
        ServiceLocator.getSettings().putString("ORT_WHICH_CAT", "VOD");
        ServiceLocator.getSettings().putString("ORT_PROFILE_ID", "3");
        // A position of 60000 ms is stored under "3-201" before the movie opens.
        new ChannelDao(context).saveResumePosition("Film", "3-201", "60000");
        PlayStreamEPGActivity activity = open("VOD", "201", "http://127.0.0.1/movie/201.mp4");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The screen asks in a dialog whether to resume; yes seeks to 60000 and clears the saved
        // entry, which then reads 0.
        dialog.findViewById(R.id.button_yes).performClick();
        assertEquals(60000, activity.player.getCurrentPosition());
        assertEquals(0, new ChannelDao(context).getResumePosition("3-201"));
    }
}
