/*
 * Keeps recordings and schedules as rows of recordings, told apart by status, such as RECORDED or
 * SCHEDULED. addRecording inserts a row, updateRecording changes a status by id, and
 * removeRecording deletes by name and url. Both readers share the private query, so they list the
 * same rows in the same order but fill different fields.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import model.RecordItem;
import model.Recording;

// The recordings and the recording schedules: one table, read by the records screen and the recording service.
// time is "yyyy-MM-dd HH:mm" (Methods.getCurrentTime), duration in minutes, path the file the stream goes to.
public class RecordingsDao extends AppDatabase {

    public static final String RECORDED = "Recorded";
    public static final String SCHEDULED = "Scheduled";

    /**
     * getRecordings and getRecords read by index into this array, so reordering it changes what
     * each field receives.
     */
    private static final String[] COLUMNS = {"id", "name", "url", "time", "duration", "path", "profile", "status", "stream_id"};

    public RecordingsDao(Context context) {
        super(context);
    }

    public long addRecording(String path, String name, String url, String status, String duration, String date) {
        ContentValues row = new ContentValues();
        row.put("path", path);
        row.put("name", name);
        row.put("url", url);
        row.put("status", status);
        row.put("duration", duration);
        row.put("time", date);
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert("recordings", null, row);
    }

    // The rows with the given status; all rows when it is empty
    public ArrayList<Recording> getRecordings(String status) {
        ArrayList<Recording> recordings = new ArrayList<>();
        try (Cursor c = query(status)) {
            while (c.moveToNext()) {
                Recording r = new Recording();
                r.id = c.getString(0);
                r.name = c.getString(1);
                r.url = c.getString(2);
                r.time = c.getString(3);
                r.duration = c.getString(4);
                r.referrer = c.getString(5);
                r.streamId = c.getString(8);
                recordings.add(r);
            }
        }
        return recordings;
    }

    public ArrayList<RecordItem> getRecords(String status) {
        ArrayList<RecordItem> records = new ArrayList<>();
        try (Cursor c = query(status)) {
            while (c.moveToNext()) {
                RecordItem r = new RecordItem();
                r.name = c.getString(1);
                r.url = c.getString(2);
                r.date = c.getString(3);
                r.duration = c.getString(4);
                r.path = c.getString(5);
                r.source = c.getString(6);
                r.status = c.getString(7);
                records.add(r);
            }
        }
        return records;
    }

    public void updateRecording(String status, String id) {
        ContentValues row = new ContentValues();
        row.put("status", status);
        getWritableDatabase().update("recordings", row, "id = ?", new String[]{id});
    }

    public void removeRecording(String name, String url) {
        // Every row with this name and url is removed, whatever its status, so a schedule and a
        // finished recording of the same stream both go.
        getWritableDatabase().delete("recordings", "name = ? AND url = ?", new String[]{name, url});
    }

    private Cursor query(String status) {
        // null and "" both mean no filter.
        boolean all = status == null || status.isEmpty();
        // Sorting time as text works because yyyy-MM-dd HH:mm is fixed width, and id breaks ties
        // within a minute. The caller owns the returned cursor and must close it, as both readers
        // do.
        return getReadableDatabase().query("recordings", COLUMNS, all ? null : "status = ?",
                all ? null : new String[]{status}, null, null, "time, id");
    }
}
