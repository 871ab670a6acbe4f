/*
 * Keeps which channel each multi-screen pane plays, per profile, in the shared app database's
 * "multiscreen" table. The screen asks whether a profile has a saved layout, saves each pane as it
 * changes, and reads up to four panes back as a session.
 */
package cb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import database.AppDatabase;
import ib.MultiScreenSession;

// The multi-screen's saved channels: one row per profile and pane (slot)
public class MultiScreenDbHelper extends AppDatabase {

    public MultiScreenDbHelper(Context context) {
        super(context);
    }

    // "" when the profile has saved channels, "0" when it has none: the screen tests for the empty answer
    public String getMultiScreenState(String profile) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "multiscreen", "profile = ?", new String[]{profile}) > 0 ? "" : "0";
    }

    // Keeps the channel a pane plays, in place of the one it played before
    public void saveScreenChannel(String slot, String profile, String channel, String url) {
        ContentValues values = new ContentValues();
        values.put("profile", profile);
        values.put("slot", slot);
        values.put("channel", channel);
        values.put("url", url);
        getWritableDatabase().insertWithOnConflict("multiscreen", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // The profile's saved channels, the panes in slot order, or null when it has none
    public MultiScreenSession getSession(String profile) {
        String[] urls = new String[4];
        String[] names = new String[4];
        try (Cursor c = getReadableDatabase().query("multiscreen", new String[]{"url", "channel"}, "profile = ?",
                new String[]{profile}, null, null, "slot", "4")) {
            // No rows for the profile means no session at all, rather than one with four empty
            // panes.
            if (!c.moveToFirst()) {
                return null;
            }
            do {
                // The index is the row's place in slot order, not the slot's value: with rows for
                // only two slots, they fill panes 0 and 1, and the rest stay null.
                urls[c.getPosition()] = c.getString(0);
                names[c.getPosition()] = c.getString(1);
            } while (c.moveToNext());
        }
        return new MultiScreenSession(urls[0], urls[1], urls[2], urls[3], names[0], names[1], names[2], names[3]);
    }
}
