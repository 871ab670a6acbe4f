/*
 * Seeds one recorded entry and one scheduled entry through the recordings DAO, then opens the
 * recordings screen. The schedule button narrows the list to scheduled entries, and the recordings
 * button switches back to finished ones. The remove button in a row's dialog deletes that
 * recording, so only the scheduled one stays in the store. The list view is read as a static field
 * of the activity.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import database.RecordingsDao;

@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @Test
    public void listsFiltersAndRemovesStoredRecordings() {
        RecordingsDao dao = new RecordingsDao(RuntimeEnvironment.getApplication());
        dao.addRecording("/rec/news.mp4", "News", "http://127.0.0.1:1/news", RecordingsDao.RECORDED, "0", "2024-01-31 20:00");
        dao.addRecording("/rec/film.mp4", "Film", "http://127.0.0.1:1/film", RecordingsDao.SCHEDULED, "90", "2024-02-01 21:00");

        RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        // Both entries show before either filter button is pressed.
        assertEquals(2, RecordsActivity.listView.getAdapter().getCount());

        activity.scheduleButton.performClick();
        assertEquals(1, RecordsActivity.listView.getAdapter().getCount());
        assertEquals("Film", activity.records.get(0).name);

        activity.recordingsButton.performClick();
        // After switching to recordings, row 0 is the "News" recording.
        RecordsActivity.listView.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_remove).performClick();
        assertEquals(0, RecordsActivity.listView.getAdapter().getCount());
        // Reading the store directly shows that only the scheduled "Film" entry remains.
        assertEquals("Film", dao.getRecords("").get(0).name);
        assertEquals(1, dao.getRecords("").size());
    }
}
