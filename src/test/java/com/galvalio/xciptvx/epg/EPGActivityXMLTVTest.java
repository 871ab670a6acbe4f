/*
 * Exercises the programme guide screen against a database seeded before each test. The seed holds
 * one profile, two live categories, three live channels, one favourite, and one programme that
 * began ten minutes ago and ends in an hour. The screen loads channels and programmes on its own
 * threads, so helpers join those threads and drain the main looper before reading the grids. The
 * controller is kept in a field so that the teardown can close whatever activity a test left open.
 */
package com.galvalio.xciptvx.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvalio.xciptvx.PlayStreamEPGActivity;
import com.galvalio.xciptvx.ProgramRemindersActivity;
import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import database.AppDatabase;
import database.ChannelDao;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class EPGActivityXMLTVTest {

    private ActivityController<EPGActivityXMLTV> controller;

    // The settings keys, the row keys and the current profile's name are hidden strings: all read as "".
    // With the category rows' keys all "", a category keeps its last value, the parent id: each has its own here.
    @Before
    public void store() {
        SQLiteDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The profile's URL and credentials are stored encrypted; the tap test expects a play URL
        // built from their decrypted values.
        db.execSQL("INSERT INTO profiles (name, url, username, password) VALUES ('', ?, ?, ?)",
                new Object[]{Encrypt.encrypt("http://127.0.0.1"), Encrypt.encrypt("u"), Encrypt.encrypt("p")});
        String[][] categories = {{"10", "News"}, {"20", "Sport"}};
        for (String[] c : categories) {
            db.execSQL("INSERT INTO categories (kind, category_id, name, parent_id) VALUES (?, ?, ?, ?)",
                    new Object[]{ChannelDao.LIVE, c[0], c[1], c[0]});
        }
        // Each row holds a stream id (also used as the channel number), a name, a category id and
        // an EPG channel id; only "n1" gets a programme below.
        String[][] streams = {{"1", "News One", "10", "n1"}, {"2", "Sport One", "20", "s1"}, {"3", "Sport Two", "20", "s2"}};
        for (String[] s : streams) {
            db.execSQL("INSERT INTO streams (kind, stream_id, num, name, category_id, epg_channel_id) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{ChannelDao.LIVE, s[0], s[0], s[1], s[2], s[3]});
        }
        // Only stream 1 is marked as a favourite, so the opening view is expected to list just
        // "News One".
        db.execSQL("INSERT INTO favourites (profile, kind, stream_id) VALUES ('', '', '1')");
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        // The programme runs from ten minutes before now to an hour after, so it is current
        // whenever the test runs; times are written as yyyyMMddHHmmss.
        db.execSQL("INSERT INTO epg_programmes (channel_id, start, stop, title) VALUES ('n1', ?, ?, 'Evening News')",
                new Object[]{time.format(new Date(now - 600000)), time.format(new Date(now + 3600000))});
    }

    @After
    public void close() {
        // Tests that already closed their activity set the controller to null, so it is not closed
        // twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private EPGActivityXMLTV open() throws InterruptedException {
        System.setProperty("robolectric.createActivityContexts", "true"); // a context with a display: the screen reads it
        controller = Robolectric.buildActivity(EPGActivityXMLTV.class).setup();
        EPGActivityXMLTV activity = controller.get();
        // The channel load thread is null when the screen skips loading, as in the background-task
        // test; only a started thread is joined before the looper is drained.
        if (activity.channelLoadThread != null) {
            activity.channelLoadThread.join();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Waits for the programme load, then renders every channel row and the first view of the
     * matching programme row, joining them as "channel: programme; ". A channel's text is its
     * number, two spaces and its name, as in "1  News One".
     */
    private String rows(EPGActivityXMLTV activity) throws InterruptedException {
        activity.programLoadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < EPGActivityXMLTV.channelListView.getAdapter().getCount(); i++) {
            FrameLayout row = (FrameLayout) EPGActivityXMLTV.programListView.getAdapter().getView(i, null, null);
            text.append(((TextView) EPGActivityXMLTV.channelListView.getAdapter().getView(i, null, null)).getText())
                    .append(": ").append(((TextView) row.getChildAt(0)).getText()).append("; ");
        }
        return text.toString();
    }

    @Test
    public void showsTheCategoriesAndTheFavouriteChannelsWithTheirProgrammes() throws InterruptedException {
        EPGActivityXMLTV activity = open();

        // Three buttons for the two stored categories; the third reads "20", the Sport category's
        // id.
        assertEquals(3, activity.categoryButtonHolder.getChildCount());
        assertEquals("20", ((Button) activity.categoryButtonHolder.getChildAt(2)).getText().toString());
        // The opening view lists only the favourite channel, together with its current programme.
        assertEquals("1  News One: Evening News; ", rows(activity));
    }

    @Test
    public void choosingACategoryLoadsItsChannels() throws InterruptedException {
        EPGActivityXMLTV activity = open();
        // Lets the initial programme load finish before switching category.
        rows(activity);

        activity.categoryButtonHolder.getChildAt(2).performClick();

        String none = activity.getString(R.string.xc_program_data_not_available);
        // Neither sport channel has a programme, so each row shows the screen's no-data text.
        assertEquals("2  Sport One: " + none + "; 3  Sport Two: " + none + "; ", rows(activity));
    }

    // The first channel's first programme on the grid
    private View firstProgramme() throws InterruptedException {
        rows(open());
        return ((FrameLayout) EPGActivityXMLTV.programListView.getAdapter().getView(0, null, null)).getChildAt(0);
    }

    @Test
    public void aLongPressOnAProgrammeAddsAReminderTheRemindersScreenLists() throws InterruptedException {
        // The long press stores a reminder, and a freshly built reminders screen reads it back.
        firstProgramme().performLongClick();

        ProgramRemindersActivity reminders = Robolectric.buildActivity(ProgramRemindersActivity.class).setup().get();
        assertEquals(1, reminders.reminders.size());
        assertEquals("News One", reminders.reminders.get(0).name);
        assertEquals("Evening News", reminders.reminders.get(0).title);
    }

    @Test
    public void aTapOnAProgrammePlaysItsChannel() throws InterruptedException {
        firstProgramme().performClick();

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), play.getComponent().getClassName());
        // The play URL is the decrypted server URL, then /live/, the username, the password, and
        // the stream id with ".ts".
        assertEquals("http://127.0.0.1/live/u/p/1.ts", play.getStringExtra("streamurl"));
        assertEquals("News One", play.getStringExtra("name"));
        assertEquals("1", play.getStringExtra("stream_id"));
    }

    // The variant whose hidden name reads as "" takes the stream mode from the preferences, here never saved
    @Test
    public void opensInTheVariantThatReadsTheStreamModeBeforeItIsSaved() throws InterruptedException {
        // Config.APP_VARIANT is a static shared by every test, so it is restored in finally even
        // if the assertion fails.
        String variant = Config.APP_VARIANT;
        Config.APP_VARIANT = "";
        try {
            assertEquals(3, open().categoryButtonHolder.getChildCount());
        } finally {
            Config.APP_VARIANT = variant;
        }
    }

    @Test
    public void closingWhileLoadingLeavesNothingToRunAfterwards() throws InterruptedException {
        // Builds and resumes the screen, then closes it at once, so the channel load is still
        // running when the activity is destroyed.
        controller = Robolectric.buildActivity(EPGActivityXMLTV.class).create().start().resume();
        EPGActivityXMLTV loading = controller.get();
        controller.pause().stop().destroy();
        controller = null;
        // Joining the thread and draining the looper let any result the thread posts arrive after
        // destroy; by then the screen must hold no clock updater.
        loading.channelLoadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loading.clockUpdater); // no clock left ticking

        // a category's channels arrive after the grid closed
        EPGActivityXMLTV activity = open();
        rows(activity);
        activity.categoryButtonHolder.getChildAt(2).performClick();
        controller.pause().stop().destroy();
        controller = null;
        activity.programLoadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRunningBackgroundTaskShowsTheDialogInstead() throws InterruptedException {
        // Marks a background task as running before the screen opens; with this set, no channel
        // load starts and a dialog appears instead.
        ServiceLocator.getSettings().putInt("", 1);
        EPGActivityXMLTV activity = open();

        assertNull(activity.channelLoadThread);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog finishes the screen.
        dialog.findViewById(R.id.button_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
