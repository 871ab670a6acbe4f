package database;

import android.content.Context;
import android.database.DatabaseUtils;

// The categories the user hid, per profile and kind
public class ChannelFilter extends AppDatabase {

    public ChannelFilter(Context context) {
        super(context);
    }

    // "" when the profile hid the category of that kind, "0" when it shows: the screens test for the empty answer
    public String getCategoryFlag(String categoryId, String kind, String profile) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "hidden_categories", "category_id = ? AND kind = ? AND profile = ?",
                new String[]{categoryId, kind, profile}) > 0 ? "" : "0";
    }
}
