/*
 * Answers whether a category is hidden by looking for a matching row in hidden_categories; it only
 * reads, and nothing here writes those rows.
 */
package database;

import android.content.Context;
import android.database.DatabaseUtils;

// The categories the user hid, per profile and kind
public class ChannelFilter extends AppDatabase {

    public ChannelFilter(Context context) {
        super(context);
    }

    // "" when the category is hidden in the profile, "0" when it shows: the screens test for the empty answer
    public String getFilterState(String categoryId, String kind, String profile) {
        try (android.database.Cursor c = getReadableDatabase().query("hidden_categories", new String[]{"category_id"},
                "category_id = ? AND kind = ? AND profile = ?", new String[]{categoryId, kind, profile}, null, null, null)) {
            // Any matching row counts as hidden, so duplicate rows give the same answer;
            // try-with-resources closes the cursor on return.
            return c.moveToFirst() ? "" : "0";
        }
    }
}
