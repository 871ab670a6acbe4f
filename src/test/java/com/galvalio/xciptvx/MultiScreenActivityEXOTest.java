/*
 * Tests the multi-pane player screen under Robolectric against a real local database. The
 * before-step seeds one profile, one live category and one live stream. Each test builds the
 * activity and drains the main looper so posted work has run. It then drives a pane's add button,
 * the category and channel lists, the layout selector or the sound buttons. Finally it checks the
 * player's media, view visibility, pane sizes, volumes or the session saved for the profile.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.videolan.libvlc.MediaPlayer;

import cb.MultiScreenDbHelper;
import com.galvalio.xciptvx.util.Config;
import database.AppDatabase;
import database.ChannelDao;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class MultiScreenActivityEXOTest {

    /**
     * The assertions compare this string with the player's media URI, the restored pane address
     * and the session's url1.
     */
    private static final String URL = "http://127.0.0.1/live/101.ts";

    private Context context;

    // The hidden keys all read as "": a category's row keeps only its parent id, which the screen takes for its id, and a
    // channel's row keeps only its archive duration, which the screen takes for its id, address and name
    @Before
    public void store() {
        context = RuntimeEnvironment.getApplication();
        // Rows go in by column name straight through SQLite, so each test starts from exactly
        // these rows and nothing the screen wrote earlier.
        SQLiteDatabase db = new AppDatabase(context).getWritableDatabase();
        ContentValues profile = new ContentValues();
        profile.put("name", "Home");
        // "Home" is the profile that the settings entry below selects and whose session the first
        // test reads back.
        db.insert("profiles", null, profile);
        ContentValues category = new ContentValues();
        category.put("kind", ChannelDao.LIVE);
        category.put("category_id", "7");
        category.put("name", "News");
        // Both ids are "7", which matches the stream's category_id, so choosing this category
        // lists the one stream.
        category.put("parent_id", "7");
        db.insert("categories", null, category);
        ContentValues stream = new ContentValues();
        stream.put("kind", ChannelDao.LIVE);
        stream.put("stream_type", "live");
        stream.put("category_id", "7");
        stream.put("tv_archive_duration", URL);
        db.insert("streams", null, stream);
        ServiceLocator.getSettings().putString("", "Home");
        // AsyncTask bodies now run inline on the caller's thread, so database loads have finished
        // before idle() returns and the asserts run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() runs create, start and resume; idling the main looper afterwards runs callbacks the
     * screen posted, such as filling its lists.
     */
    private MultiScreenActivityEXO open() {
        MultiScreenActivityEXO activity = Robolectric.buildActivity(MultiScreenActivityEXO.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A row view is built from the adapter for the click, so no laid-out row is needed; the
     * position is also passed as the row id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheChosenChannelInItsPaneAndSavesIt() {
        MultiScreenActivityEXO activity = open();
        activity.addButtonP1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.channelSelectorLayout.getVisibility());
        // One stored category gives two rows, so the screen adds a row before it and News sits at
        // index 1, which the next click picks.
        assertEquals(2, activity.categoryList.getAdapter().getCount());

        click(activity.categoryList, 1);
        click(activity.channelList, 0);
        assertEquals(Uri.parse(URL), activity.exoPlayer1.mediaSource.getMediaItem().localConfiguration.uri);
        assertTrue(activity.exoPlayer1.getPlayWhenReady());
        assertEquals(View.GONE, activity.channelSelectorLayout.getVisibility());
        // The choice outlives the screen: the helper reads it back from the "Home" session as the
        // first pane's url1.
        assertEquals(URL, new MultiScreenDbHelper(context).getSession("Home").url1);
    }

    @Test
    public void withoutLiveCategoriesTheFavouritesAreChosen() {
        // The categories are deleted before the screen opens, so it loads an empty live list.
        new AppDatabase(context).getWritableDatabase().delete("categories", null, null);
        MultiScreenActivityEXO activity = open();
        activity.addButtonP1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no categories the screen adds no row of its own either, yet the selected name falls
        // back to favourites.
        assertEquals(0, activity.categoryList.getAdapter().getCount());
        assertEquals(activity.getString(R.string.xc_favorites), activity.selectedCategoryName);
    }

    // The player setting (a hidden key) holding another value than "" picks VLC
    @Test
    public void aVlcPaneLetsItsEngineGoOnAnotherChannelAndOnClose() {
        // The player choice is written before the activity is built, so it is already in place
        // when the panes are created.
        context.getSharedPreferences(Config.BUNDLE_ID, 0).edit().putString("", "VLC").commit();
        ActivityController<MultiScreenActivityEXO> controller = Robolectric.buildActivity(MultiScreenActivityEXO.class).setup();
        MultiScreenActivityEXO activity = controller.get();
        activity.addButtonP1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.categoryList, 1);
        click(activity.channelList, 0);
        // The first engine is kept so it can be checked after the pane has been given a new one.
        MediaPlayer first = activity.vlcPlayer1;
        assertTrue(first.isPlaying());

        // Reopening pane 1's selector keeps the category chosen before, so only the channel row is
        // clicked again.
        activity.addButtonP1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.channelList, 0);
        assertTrue(activity.vlcPlayer1.isPlaying());
        // Choosing another channel tore down the first engine: its LibVLC and media are released
        // and its video output is detached, while the pane's current engine plays.
        assertTrue(first.libVLC.released && first.media.released && !first.vout.attached);
        // Destroying the activity must also release the engine still in use and detach its output.
        controller.destroy();
        assertTrue(activity.vlcPlayer1.libVLC.released && !activity.vlcPlayer1.vout.attached);
    }

    @Test
    public void reopeningRestoresTheSavedChannels() {
        // The channel is saved for "Home" before the screen opens, so its start-up restore fills
        // pane 1's name and url1.
        new MultiScreenDbHelper(context).saveScreenChannel("", "Home", "News 24", URL);
        MultiScreenActivityEXO activity = open();
        assertEquals("News 24", activity.channelNameP1.getText().toString());
        assertEquals(URL, activity.url1);
    }

    @Test
    public void theLayoutSelectorResizesThePanes() {
        MultiScreenActivityEXO activity = open();
        // In the default layout the third pane has a positive width.
        assertTrue(activity.playerFrame3.getLayoutParams().width > 0);
        activity.zoomButtonP1.performClick();
        assertEquals(View.VISIBLE, activity.selectorLayout.getVisibility());

        // Layout type 2 hides pane 3 (width 0) and gives pane 1 half the screen less two density
        // units; for example, a width of 1080 and a density of 3 give 540 - 6 = 534.
        activity.layoutType2Button.performClick();
        assertEquals(View.GONE, activity.selectorLayout.getVisibility());
        assertEquals(0, activity.playerFrame3.getLayoutParams().width);
        assertEquals(activity.screenWidth / 2 - activity.density * 2, activity.playerFrame1.getLayoutParams().width);
    }

    @Test
    public void theSoundButtonMakesOnlyItsPaneAudible() {
        MultiScreenActivityEXO activity = open();
        // Panes 3 and 4 are filled directly and flagged as in use by hand, skipping the channel
        // selector.
        activity.playOnPlayer3(URL);
        activity.paneInUse3 = 1;
        activity.playOnPlayer4(URL);
        activity.paneInUse4 = 1;

        // The first press makes pane 3 audible at 0.9 and leaves pane 4 at 0; a second press mutes
        // pane 3 again, so the button toggles.
        activity.soundButtonP3.performClick();
        assertEquals(0.9f, activity.exoPlayer3.audioVolume, 0f);
        assertEquals(0f, activity.exoPlayer4.audioVolume, 0f);
        activity.soundButtonP3.performClick();
        assertEquals(0f, activity.exoPlayer3.audioVolume, 0f);
    }
}
