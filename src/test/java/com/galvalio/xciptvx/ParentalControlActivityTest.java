/*
 * Tests the parental control screen. The cases are switching the lock off, changing the PIN only
 * when the old one matches, locking and unlocking categories, and digits sent by broadcast filling
 * the focused password field. A further case opens the screen with no saved preferences. The
 * before-step seeds a profile, a live "News" and a VOD "Films" category, sets the switch to on and
 * builds the activity; the after-step tears it down. The password fields are static on the
 * activity and outlive an instance, which some tests reset or rely on.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import data.LockedCategoryDao;
import database.AppDatabase;
import database.ChannelDao;
import locator.ServiceLocator;
import ui.ChangePasswordClickListener;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlActivityTest {

    /**
     * The controller is kept so that the after-step, and tests that rebuild the screen, can drive
     * its lifecycle.
     */
    private ActivityController<ParentalControlActivity> controller;
    private ParentalControlActivity activity;

    // The current-profile key, the on/off key and its values are hidden strings: all read as ""
    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new AppDatabase(context).getWritableDatabase();
        ContentValues profile = new ContentValues();
        profile.put("name", "Home");
        db.insert("profiles", null, profile);
        ContentValues category = new ContentValues();
        category.put("kind", ChannelDao.LIVE);
        category.put("name", "News");
        db.insert("categories", null, category);
        // The same ContentValues is reused: kind and name are overwritten, so a second, VOD row is
        // inserted.
        category.put("kind", ChannelDao.VOD);
        category.put("name", "Films");
        db.insert("categories", null, category);
        ServiceLocator.getSettings().putString("", "Home");
        context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("", "on").commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(ParentalControlActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void switchesOffAndChangesThePasswordGivenTheOldOne() {
        assertEquals(activity.getString(R.string.xc_parental_control_on), activity.lockStatusText.getText().toString());
        // It takes two clicks from the stored on state before the status text reads off.
        activity.parentalControlButton.performClick();
        activity.parentalControlButton.performClick();
        assertEquals(activity.getString(R.string.xc_parental_contorl_off), activity.lockStatusText.getText().toString());

        // The reset button opens the password dialog, which fills the static old and new password
        // fields.
        activity.resetPasswordButton.performClick();
        ParentalControlActivity.oldPasswordField.setText("1234");
        ParentalControlActivity.newPasswordField.setText("4321");
        // The wrong old password "1234" gets an error on the field, and the stored password stays
        // the default.
        activity.changePasswordButton.performClick();
        assertNotNull(ParentalControlActivity.oldPasswordField.getError());
        assertEquals(ChangePasswordClickListener.DEFAULT_PASSWORD,
                ServiceLocator.getSettings().getString(ChangePasswordClickListener.PASSWORD_KEY, ChangePasswordClickListener.DEFAULT_PASSWORD));

        ParentalControlActivity.oldPasswordField.setText(ChangePasswordClickListener.DEFAULT_PASSWORD);
        // With the default as the old password the change saves "4321" and closes the dialog, so
        // the first dialog shown is no longer showing.
        activity.changePasswordButton.performClick();
        assertEquals("4321", ServiceLocator.getSettings().getString(ChangePasswordClickListener.PASSWORD_KEY, null));
        assertFalse(ShadowAlertDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void locksThenUnlocksACategory() {
        ListView list = activity.listViewTv;
        // Only the live category appears in the TV list; "Films" goes to the VOD list.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        LockedCategoryDao locks = new LockedCategoryDao(activity);

        // The first click locks: the icon shows and the stored state for News holds the playlist
        // id. The second click unlocks and leaves an empty state.
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_lock).getVisibility());
        assertEquals(activity.playlistInfo.id, locks.getState("News", ""));

        list.performItemClick(row, 0, 0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_lock).getVisibility());
        assertTrue(locks.getState("News", "").isEmpty());
    }

    // The lock type is a hidden string (""), the same for live, movie and series locks
    @Test
    public void lockedCategoriesAreStoredWhereTheirReadersFindThem() {
        ListView movies = activity.listViewVod;
        // The last row is used because Films is expected to be last in the VOD list, whatever rows
        // come before it.
        int last = movies.getAdapter().getCount() - 1;
        View row = movies.getAdapter().getView(last, null, movies);
        movies.performItemClick(row, last, last);
        assertEquals(activity.playlistInfo.id, new LockedCategoryDao(activity).getState("Films", ""));

        ListView live = activity.listViewTv;
        live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
        // A channel list opened afterwards must leave out the locked live category, which shows
        // the lock is stored where that screen reads it.
        Robolectric.buildActivity(ChannelListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ChannelListActivity.categoryListView.getAdapter().getCount()); // favourites and all, no News
    }

    // A typed digit (its action and extra are hidden strings, "") goes to the focused password field
    private void type(String digit) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("").putExtra("", digit));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedDigitFillsTheFocusedPasswordFieldOnce() {
        ParentalControlActivity.oldPasswordField = null; // the password dialog not opened since the app started
        ParentalControlActivity.newPasswordField = null;
        // Sending a digit with no password dialog yet must not fail.
        type("5");

        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ParentalControlActivity.class).setup();
        // The 7 below must arrive exactly once despite the earlier instance and this pause and
        // resume; "77" would show a doubled receiver.
        controller.pause().resume();
        activity = controller.get();
        activity.resetPasswordButton.performClick();
        ParentalControlActivity.oldPasswordField.requestFocus();
        type("7");
        assertEquals("7", ParentalControlActivity.oldPasswordField.getText().toString());
        assertEquals("", ParentalControlActivity.newPasswordField.getText().toString());
    }

    // The build that lists only unlocked categories reads its mode from the preferences; neither it nor the switch saved
    @Test
    public void opensBeforeItsPreferencesWereEverSaved() {
        // Preferences are cleared before the teardown, so the rebuilt screen starts with none
        // saved.
        activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().clear().commit();
        controller.pause().stop().destroy();
        String mode = Config.contentMode;
        // contentMode is static and shared by every test, so it is cleared only for this build and
        // restored in finally.
        Config.contentMode = "";
        try {
            controller = Robolectric.buildActivity(ParentalControlActivity.class).setup();
            activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Config.contentMode = mode;
        }
        assertEquals(activity.getString(R.string.xc_parental_contorl_off), activity.lockStatusText.getText().toString());
        // With nothing saved the switch reads off, News is still listed, and a click leaves the
        // status off.
        assertEquals(1, activity.listViewTv.getAdapter().getCount());
        activity.parentalControlButton.performClick();
        assertEquals(activity.getString(R.string.xc_parental_contorl_off), activity.lockStatusText.getText().toString());
    }
}
