/*
 * Tests the channel picker's schedule dialog, the recording it stores and how typed digits reach
 * it. Before each test, the database gets a profile with encrypted credentials, two live
 * categories and two streams, written with raw SQL, and the settings select that profile.
 * openTheScheduleDialog waits until the list loads, then taps its single row, which opens the
 * dialog. The minute field is a static on ChannelPickerActivity, so it is shared by every picker
 * instance and outlives any one test.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.services.RecordingServices;
import com.galvalio.xciptvx.util.Methods;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import database.AppDatabase;
import database.DatabaseHelper;
import locator.ServiceLocator;
import model.Recording;

@RunWith(RobolectricTestRunner.class)
public class ChannelPickerActivityTest {

    // The profile key and the row keys are hidden strings (""): the picker opens the third category row
    @Before
    public void store() {
        // Raw SQL writes the rows without the app's DAOs; the credentials go in through
        // Encrypt.encrypt.
        SQLiteDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO profiles (name, username, password) VALUES (?, ?, ?)",
                new Object[]{"Home", Encrypt.encrypt("alice"), Encrypt.encrypt("pw")});
        db.execSQL("INSERT INTO categories (kind, category_id, name) VALUES ('live', '1', 'Sport'), ('live', '2', 'News')");
        db.execSQL("INSERT INTO streams (kind, category_id, name, url) VALUES ('live', '1', 'Match', 'http://127.0.0.1:1/match'),"
                + " ('live', '2', 'World', 'http://127.0.0.1:1/world')");
        // Selects the stored profile by its name in the app's settings.
        ServiceLocator.getSettings().putString("", "Home");
    }

    private ChannelPickerActivity openTheScheduleDialog() throws Exception {
        ChannelPickerActivity picker = Robolectric.buildActivity(ChannelPickerActivity.class).setup().get();
        // Polls for up to 5 s until the list has an adapter.
        for (int i = 0; i < 100 && picker.channelList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, picker.channelList.getAdapter().getCount());
        picker.channelList.performItemClick(null, 0, 0);
        return picker;
    }

    @Test
    public void schedulesTheTappedChannelForTheRecordsScreenAndTheRecordingService() throws Exception {
        // When the current minute has under 5 s left, waits into the next minute. The time check
        // below compares at minute precision, so both readings must fall in the same minute: at
        // second 57, the wait ends at second 2 of the next minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(5000);
        }
        ChannelPickerActivity picker = openTheScheduleDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        // The first click, with the minute field still empty, must leave the dialog open.
        dialog.findViewById(R.id.btn_schedule).performClick();
        assertTrue(dialog.isShowing());
        // The static field is set directly, since it holds the dialog's minute input.
        ChannelPickerActivity.minuteInput.setText("30");
        dialog.findViewById(R.id.btn_schedule).performClick();

        assertEquals(RecordingServices.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The first stored recording is the one just scheduled.
        Recording schedule = new DatabaseHelper(picker).getRecordings("").get(0);
        assertEquals("http://127.0.0.1:1/world", schedule.url);
        assertEquals("30", schedule.duration);
        // The stored time must equal Methods.getCurrentTime(), which the wait at the start of the
        // test keeps within one minute.
        assertEquals(Methods.getCurrentTime(), schedule.time);

        // The records screen reads the same database row, so it lists the scheduled URL.
        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        assertEquals("http://127.0.0.1:1/world", records.records.get(0).url);
    }

    // The date's separators and zero padding are hidden strings (""): the picked time shows as its digits
    @Test
    public void aPickedDateAndTimeShowAndStartTheSchedule() throws Exception {
        ChannelPickerActivity picker = openTheScheduleDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_pick_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 10 is the eleventh month, which shows as "11"
        // in the assertions below.
        date.updateDate(2030, 10, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the date callback open the time dialog that is read next.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 14);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The summary shows year, month plus one, day, hour and minute as digits only.
        assertEquals("203011121314", picker.summaryText.getText().toString());
        assertEquals("1314", picker.timeText.getText().toString());
        ChannelPickerActivity.minuteInput.setText("30");
        dialog.findViewById(R.id.btn_schedule).performClick();
        // The stored time is formatted with separators, unlike the text shown on screen.
        assertEquals("2030-11-12 13:14", new DatabaseHelper(picker).getRecordings("").get(0).time);
    }

    // A typed digit (its action and extra are hidden strings, "") goes to the focused minute field
    private void type(String digit) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("").putExtra("", digit));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedDigitFillsTheFocusedMinuteField() throws Exception {
        // Another test may have left the static field set; null reproduces a fresh start.
        ChannelPickerActivity.minuteInput = null; // no schedule dialog shown since the app started
        ActivityController<ChannelPickerActivity> closed = Robolectric.buildActivity(ChannelPickerActivity.class).setup();
        // A digit that arrives before any dialog has ever been shown must be ignored without an
        // exception; the test fails if one is thrown.
        type("3");
        // Torn down before the next picker is built, so only the new one is live.
        closed.pause().stop().destroy();

        openTheScheduleDialog();
        ChannelPickerActivity.minuteInput.requestFocus();
        type("4");
        // Only the digit typed while the field had focus appears.
        assertEquals("4", ChannelPickerActivity.minuteInput.getText().toString());
    }
}
