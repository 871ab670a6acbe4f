/*
 * Stores parental-control locks in the shared database as rows keyed by profile, kind and category
 * name. addLock ignores a repeat of the same key. removeLock and getState match name and kind
 * across every profile, so a category locked by several profiles reports only the first profile
 * found, and it is unlocked for all of them at once.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.AppDatabase;

// The categories locked by parental control, by name and kind, for the profile that locked them
public class LockedCategoryDao extends AppDatabase {

    public LockedCategoryDao(Context context) {
        super(context);
    }

    // "" when the category is locked in the profile, "0" when it is not: the screens test for the empty answer
    public String getLock(String name, String kind, String profile) {
        try (Cursor c = getReadableDatabase().query("locked_categories", new String[]{"name"},
                "name = ? AND kind = ? AND profile = ?", new String[]{name, kind, profile}, null, null, null)) {
            // Example: a stored row ("1", "live", "News") makes getLock("News", "live", "1")
            // return "" and getLock("News", "live", "2") return "0".
            return c.moveToFirst() ? "" : "0";
        }
    }

    public void addLock(String name, String kind, String profile) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("kind", kind);
        values.put("profile", profile);
        // CONFLICT_IGNORE keeps the existing row and returns -1 instead of throwing on the primary
        // key.
        getWritableDatabase().insertWithOnConflict("locked_categories", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeLock(String name, String kind) {
        getWritableDatabase().delete("locked_categories", "name = ? AND kind = ?", new String[]{name, kind});
    }

    // The profile that locked the category, "" when it is free
    public String getState(String name, String kind) {
        try (Cursor c = getReadableDatabase().query("locked_categories", new String[]{"profile"},
                "name = ? AND kind = ?", new String[]{name, kind}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }
}
