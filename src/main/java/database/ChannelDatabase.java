/*
 * Records finished series episodes in the watched_episodes table of the shared app database, one
 * row per key.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// The series episodes watched to the end, by "<profile id>-<stream id>"
public class ChannelDatabase extends AppDatabase {

    public ChannelDatabase(Context context) {
        super(context);
    }

    public void markWatched(String key) {
        ContentValues values = new ContentValues();
        values.put("stream_id", key);
        // When the row conflicts with a stored one, CONFLICT_IGNORE leaves the stored row as it is
        // and throws nothing, so marking the same key twice is harmless.
        getWritableDatabase().insertWithOnConflict("watched_episodes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
