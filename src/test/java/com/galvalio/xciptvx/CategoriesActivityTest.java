/*
 * Tests the home screen's navigation, its back handling, its lifecycle and how it works with the
 * channel list. Each test stores a profile before the home is built, because the home reads the
 * profile when it is created. Started intents are drained from the shadow activity before each
 * check, so only the intent from the action under test is seen. The second test stores categories
 * and streams through ChannelDao and runs AsyncTasks inline, so results are in place after one
 * idle().
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageButton;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;
import com.sun.net.httpserver.HttpServer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import database.ChannelDao;
import database.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    @Test
    public void eachNavigationButtonOpensItsScreenOnce() {
        // No LocalServer listens on this port, so this test does not rely on any server answer.
        new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "XC", "http://127.0.0.1:1", "user", "pass");
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Drains every intent started during setup, so the first read in the loop sees only the
        // clicked button's intent.
        while (shadow.getNextStartedActivity() != null) {
        }
        // Each row pairs a button with the activity class its click must start.
        Object[][] buttons = {{home.tvButton, ChannelListActivity.class}, {home.moviesButton, ChannelListActivity.class},
                {home.seriesButton, ChannelListActivity.class}, {home.radioButton, ChannelListActivity.class},
                {home.vodButton, ChannelListActivity.class}, {home.allStreamsButton, ChannelListActivity.class},
                {home.favoritesButton, ChannelListActivity.class}, {home.epgButton, EPGActivityXMLTV.class},
                {home.settingsButton, SettingsMenuActivity.class}, {home.accountsButton, UsersHistoryActivity.class},
                {home.multiscreenButton, MultiScreenActivityEXO.class}, {home.recordsButton, RecordsActivity.class},
                {home.vpnButton, OpenVPNActivity.class}, {home.reminderButton, ProgramRemindersActivity.class},
                {home.searchButton, SearchActivity.class}, {home.sportButton, SportActivity.class},
                {home.updateButton, com.galvalio.xciptvx.updatecontents.XCUpdateContents.class}};
        for (Object[] button : buttons) {
            if (button[0] == home.updateButton) {
                home.preferences.edit().clear().commit(); // no saved source: the default one's (XC) update
            }
            ((ImageButton) button[0]).performClick();
            // The first read takes the click's intent; the second must be null, which proves each
            // click starts exactly one activity.
            assertEquals(((Class<?>) button[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            assertNull(shadow.getNextStartedActivity());
        }
    }

    // The profile's server answers every request, the expiry's too, with a number of days. The home sets a default
    // Locale from a hidden key (the stored package name) that the database must open under
    @Test
    public void afterTheHomeBackAsksToExitAListReadsTheStoredStreamsAndTheHomeCanBeLeft() throws Exception {
        List<String> asked = new ArrayList<>();
        // A list rather than one slot, so the assertion below can prove that exactly one request
        // arrived.
        HttpServer server = LocalServer.serve(exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            return "30".getBytes(StandardCharsets.UTF_8);
        });
        try {
            new ChannelRequest(RuntimeEnvironment.getApplication())
                    .addProfile("Home", "XC", "http://127.0.0.1:" + server.getAddress().getPort() + "/", "user", "pass");
            ChannelDao dao = new ChannelDao(RuntimeEnvironment.getApplication());
            // The org.json parser accepts unquoted keys and single quotes, and the rows are stored
            // before any screen reads them.
            dao.insertLiveCategories(new JSONArray("[{category_id: '1', category_name: 'News'}]"));
            dao.insertLiveStreams(new JSONArray("[{stream_id: '11', name: 'World News', category_id: '1'}]"));
            // Runnable::run makes every AsyncTask run on the calling thread, so its result is
            // ready by the next idle().
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
            CategoriesActivity home = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            // Comparing whole lists checks both the path and that no second request was made.
            assertEquals(List.of("/com.galvalio.xciptvx"), asked); // the expiry's request: the server and the stored package name
            assertNull(home.getActionBar());

            // Back on the home shows an alert dialog instead of finishing.
            home.onBackPressed();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

            ShadowActivity shadow = shadowOf(home);
            while (shadow.getNextStartedActivity() != null) {
            }
            home.tvButton.performClick();
            Intent open = shadow.getNextStartedActivity();
            // Building the list from the intent the click started gives it the extras the home
            // chose for the live list.
            ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // One stored stream in the one stored category gives one row.
            assertEquals(1, list.itemListView.getAdapter().getCount());

            // The home is torn down after the list has run; an exception from pause, stop or
            // destroy fails the test.
            controller.pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }

    // Ads on (the one hidden setting holds ""), the home resumed again and again: one banner stands. Once the home
    // is destroyed, a notification broadcast ("" for the state) no longer reaches it
    @Test
    public void aResumedHomeKeepsOneBannerAndADestroyedOneHearsNoNotification() {
        new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "XC", "http://127.0.0.1:1", "user", "pass");
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        CategoriesActivity home = controller.get();
        // Set before the resume cycle, so every resume sees ads turned on.
        home.preferences.edit().putString("", "").commit();
        // Two resumes, yet exactly one banner child must remain.
        controller.pause().resume().pause().resume();
        assertEquals(1, home.adBannerLayout.getChildCount());

        // The drawable object is kept so that assertSame can check identity: a receiver that set
        // any new background would fail the check.
        Drawable state = home.notificationButton.getBackground();
        controller.pause().stop().destroy();
        // Sent only after destroy; idle() delivers anything still queued.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("").putExtra("", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(state, home.notificationButton.getBackground());
    }
}
