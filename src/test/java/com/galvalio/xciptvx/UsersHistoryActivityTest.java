/*
 * Drives the profiles screen. It adds two server profiles and one list profile through the add
 * dialogs, then checks the list and the encrypted stored URL. It also checks that the profile in
 * use shows an in-use message and that a row's dialog can remove a profile. Finally, logging in to
 * another profile makes it current and restarts at the splash screen. Background tasks run inline,
 * so each database change is done before the assertion after it.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.galvalio.xciptvx.encryption.Encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import database.ChannelRequest;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class UsersHistoryActivityTest {

    /**
     * Opens the add dialog with the given button, fills the static name and server fields, and
     * confirms.
     */
    private static void add(UsersHistoryActivity activity, android.view.View button, String name, String server) {
        button.performClick();
        UsersHistoryActivity.nameInput.setText(name);
        UsersHistoryActivity.serverInput.setText(server);
        activity.confirmAddButton.performClick();
    }

    // The row keys and the current profile's settings key are hidden strings (""): a row's key reads its name
    @Test
    public void addsRemovesAndSwitchesProfiles() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UsersHistoryActivity activity = Robolectric.buildActivity(UsersHistoryActivity.class).setup().get();
        add(activity, activity.addButton, "Home", "http://127.0.0.1:1");
        add(activity, activity.m3uButton, "List", "http://127.0.0.1:1/list.m3u");
        add(activity, activity.addButton, "Old", "http://127.0.0.1:2");
        assertEquals(3, UsersHistoryActivity.listView.getAdapter().getCount());
        // The stored URL is encrypted; decrypting it gives back exactly what was typed into the
        // list profile's server field.
        assertEquals("http://127.0.0.1:1/list.m3u", Encrypt.decrypt(activity.userDb.getServerInfo("List").url));
        ServiceLocator.getSettings().putString("", "Home");
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0 is the profile just made current, so its dialog shows the in-use message.
        UsersHistoryActivity.listView.performItemClick(null, 0, 0);
        TextView message = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.txt_title_xd);
        assertEquals(activity.getString(R.string.xc_profile_in_use), message.getText().toString());

        // Row 2 ("Old") is removed; the database and the list both drop from three to two.
        UsersHistoryActivity.listView.performItemClick(null, 2, 0);
        activity.removeDialog.findViewById(R.id.btn_remove).performClick();
        assertEquals(2, new ChannelRequest(activity).getProfiles().size());
        assertEquals(2, UsersHistoryActivity.listView.getAdapter().getCount());

        // Row 1 ("List") logs in: the settings now name it as current, and the splash screen is
        // started.
        UsersHistoryActivity.listView.performItemClick(null, 1, 0);
        activity.removeDialog.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("List", ServiceLocator.getSettings().getString("", null));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
