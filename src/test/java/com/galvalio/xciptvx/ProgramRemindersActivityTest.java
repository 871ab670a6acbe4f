/*
 * Drives the reminders screen end to end. It seeds one profile and three reminders, two under that
 * profile and one under another, and selects that profile in settings. It then opens the screen
 * and checks that only the profile's reminders are listed. Tapping a row opens a dialog: its
 * remove button deletes that reminder from the store, and its play button starts the player
 * screen.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cb.ReminderStore;
import database.ChannelRequest;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ProgramRemindersActivityTest {

    // The row keys and the profile's settings key are hidden strings (""): a row's key reads its stream URL, which the
    // EPG grid's reminders leave "" for all; the row removed is the tapped one alone
    @Test
    public void listsRemovesAndPlaysStoredReminders() {
        // Runs AsyncTask work inline on the calling thread, so the loads started by setup and by
        // the dialog buttons finish before the next assertion reads their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "", "http://127.0.0.1:1", "alice", "pw");
        ReminderStore store = new ReminderStore(RuntimeEnvironment.getApplication());
        store.addReminder("Home", "News One", "", "Evening News", "20240131200000", "20240131210000", "", "1", "");
        store.addReminder("Home", "Sport One", "", "Match", "20240131220000", "20240131230000", "", "2", "");
        store.addReminder("Away", "Film One", "", "Film", "20240131220000", "20240131230000", "", "3", "http://127.0.0.1:1/3");
        ServiceLocator.getSettings().putString("", "Home");

        ProgramRemindersActivity activity = Robolectric.buildActivity(ProgramRemindersActivity.class).setup().get();
        // Two rows, not three: the "Away" reminder belongs to another profile and is left out.
        assertEquals(2, activity.listView.getAdapter().getCount());

        activity.listView.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_remove).performClick();
        // Removing row 0 leaves one of the two "Home" reminders in the store.
        assertEquals(1, store.getReminders("Home").size());

        ServiceLocator.getSettings().putString("", "Home"); // a tap keeps the row's channel under the same hidden key
        // Reloads explicitly so that both the adapter and the reminders field reflect the removal;
        // the row that remains is the later "Match" reminder.
        activity.loadReminders();
        assertEquals("Match", activity.reminders.get(0).title);
        assertEquals(1, activity.listView.getAdapter().getCount());
        activity.listView.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_play).performClick();
        // Drains the main looper so that any work the play click queued on the main thread runs
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayStreamEPGActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
