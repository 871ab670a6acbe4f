/*
 * Stores and reads guide programmes in epg_programmes. Times are fixed-width yyyyMMddHHmmss
 * strings, so plain string comparison and MIN/MAX order them by time, which getEpgRange and
 * getEpgPrograms rely on. saveEpisodes is the writer: it turns millisecond times into that format
 * in the device's time zone. The readers then query by channel id.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import epg.EpgData;

// The stored guide (epg_programmes): programme times as yyyyMMddHHmmss, local time
public class LocalCache extends AppDatabase {

    public LocalCache(Context context) {
        super(context);
    }

    // The span of the channel's stored programmes, "first start,last stop"; "" when it has none
    public String getEpgRange(String channelId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MIN(start), MAX(stop) FROM epg_programmes WHERE channel_id = ?",
                new String[]{channelId})) {
            // MIN and MAX over no rows still return one row of nulls, hence the null check instead
            // of moveToFirst alone.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) + "," + c.getString(1) : "";
        }
    }

    // The channel's programmes that run between from and to, by start
    public ArrayList<EpgData.Program> getEpgPrograms(String from, String to, String channelId) {
        ArrayList<EpgData.Program> programs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("epg_programmes", new String[]{"start", "stop", "title", "description"},
                "channel_id = ? AND stop > ? AND start < ?", new String[]{channelId, from, to}, null, null, "start")) {
            while (c.moveToNext()) {
                EpgData.Program p = new EpgData.Program();
                p.start = c.getString(0);
                p.stop = c.getString(1);
                p.title = c.getString(2);
                p.description = c.getString(3);
                programs.add(p);
            }
        }
        return programs;
    }

    // Stores the OTR server's programmes: one array per channel of {channel, start, end (ms), title, description};
    // they replace what the channels had
    public void saveEpisodes(JSONArray channels) {
        // Locale.US keeps the digits ASCII, and the formatter uses the default time zone, so the
        // stored strings are local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        SQLiteDatabase db = getWritableDatabase();
        // In one transaction, either every channel is replaced or, on an exception, none is.
        db.beginTransaction();
        try {
            for (int i = 0; i < channels.length(); i++) {
                JSONArray programmes = channels.optJSONArray(i);
                for (int j = 0; programmes != null && j < programmes.length(); j++) {
                    JSONObject p = programmes.optJSONObject(j);
                    // The first programme's channel decides which old rows are cleared, and an
                    // empty array clears nothing.
                    if (j == 0) {
                        db.delete("epg_programmes", "channel_id = ?", new String[]{p.optString("channel")});
                    }
                    ContentValues values = new ContentValues();
                    values.put("channel_id", p.optString("channel"));
                    values.put("start", format.format(new Date(p.optLong("start"))));
                    values.put("stop", format.format(new Date(p.optLong("end"))));
                    values.put("title", p.optString("title"));
                    values.put("description", p.optString("description"));
                    db.insert("epg_programmes", null, values);
                }
            }
            // Without this call, endTransaction rolls back every delete and insert above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
