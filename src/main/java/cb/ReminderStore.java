/*
 * Stores programme reminders as rows of the "reminders" table in the app database, one set per
 * profile. addReminder inserts a row, getReminders reads a profile's rows back as ReminderEntry
 * objects, and removeReminder deletes a row by its id. Each call opens the database through the
 * AppDatabase helper.
 */
package cb;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import database.AppDatabase;
import ib.ReminderEntry;

// The programme reminders of each profile
public class ReminderStore extends AppDatabase {

    public ReminderStore(Context context) {
        super(context);
    }

    /**
     * Rows come back sorted by start and then by id, so reminders that share a start keep a stable
     * order. The cursor indexes 0 to 11 follow the projection array, so the two must change
     * together. The "channel" column is read into name and "stop" into end. A null profile becomes
     * the text "null" through String.valueOf.
     */
    public ArrayList<ReminderEntry> getReminders(String profile) {
        ArrayList<ReminderEntry> reminders = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("reminders", new String[]{"id", "channel", "icon", "title", "start", "stop",
                "start_timestamp", "stop_timestamp", "category", "description", "stream_id", "url"}, "profile = ?",
                new String[]{String.valueOf(profile)}, null, null, "start, id")) {
            while (c.moveToNext()) {
                ReminderEntry r = new ReminderEntry();
                r.id = c.getString(0);
                r.name = c.getString(1);
                r.icon = c.getString(2);
                r.title = c.getString(3);
                r.start = c.getString(4);
                r.end = c.getString(5);
                r.startTimestamp = c.getString(6);
                r.endTimestamp = c.getString(7);
                r.category = c.getString(8);
                r.description = c.getString(9);
                r.streamId = c.getString(10);
                r.streamUrl = c.getString(11);
                reminders.add(r);
            }
        }
        return reminders;
    }

    /**
     * Deletes by row id alone, whatever the profile. An id that matches no row deletes nothing.
     */
    public void removeReminder(String id) {
        getWritableDatabase().delete("reminders", "id = ?", new String[]{id});
    }

    // A reminder of a channel's programme for the profile (times as the guide stores them)
    public void addReminder(String profile, String channel, String icon, String title, String start, String stop,
                            String description, String streamId, String url) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("profile", profile);
        values.put("channel", channel);
        values.put("icon", icon);
        values.put("title", title);
        values.put("start", start);
        values.put("stop", stop);
        values.put("description", description);
        values.put("stream_id", streamId);
        values.put("url", url);
        // Only the columns put above are written. No start_timestamp, stop_timestamp or category
        // is among them.
        getWritableDatabase().insert("reminders", null, values);
    }
}
