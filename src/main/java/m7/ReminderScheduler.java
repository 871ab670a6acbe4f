/*
 * Reads the live lists straight from the content database, each query opening it through a new
 * AppDatabase. getCategories returns a favourites row ahead of the stored categories. The channel
 * queries share streams, which turns each cursor row into a map of all STREAM_COLUMNS. Every row
 * also holds its follow-on value under the empty key, never null, so callers need no null check.
 */
package m7;

import android.content.Context;
import android.database.Cursor;

import com.galvalio.xciptvx.R;

import java.util.ArrayList;
import java.util.HashMap;

import database.AppDatabase;
import database.ChannelDao;

// The live channel lists of the channel picker, the reminders and the home screen, as list rows. The rows hold
// the columns under their names; the callers read them under hidden keys, which are "" here, so each row also
// keeps under "" the value its callers go on with: a category's id, a channel's direct address.
public final class ReminderScheduler {

    /**
     * streams reads direct_source (index 10) and url (index 12) by position, so this order must
     * not change.
     */
    private static final String[] STREAM_COLUMNS = {"num", "name", "stream_type", "stream_id", "icon", "epg_channel_id",
            "added", "category_id", "custom_sid", "tv_archive", "direct_source", "tv_archive_duration", "url"};

    private ReminderScheduler() {
    }

    // Opens the content database (made on first use) before the lists are read
    public static void refresh(Context context) {
        new AppDatabase(context).getReadableDatabase();
    }

    // The favourites row, then the live categories in their order
    public static ArrayList<HashMap<String, String>> getCategories(Context context) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        HashMap<String, String> favourites = new HashMap<>();
        // An empty id like this one, passed to getCategoryChannels, lists every stream of the
        // kind.
        favourites.put("category_id", "");
        favourites.put("name", context.getString(R.string.xc_favorites));
        favourites.put("", "");
        rows.add(favourites);
        // Only live categories are read, ordered by position then id; the cursor closes with the
        // try block even when reading throws.
        try (Cursor c = new AppDatabase(context).getReadableDatabase().query("categories",
                new String[]{"category_id", "name", "parent_id"}, "kind = ?", new String[]{ChannelDao.LIVE}, null, null, "position, id")) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                row.put("category_id", c.getString(0));
                row.put("name", c.getString(1));
                row.put("parent_id", c.getString(2));
                row.put("", c.isNull(0) ? "" : c.getString(0));
                rows.add(row);
            }
        }
        return rows;
    }

    // The profile's favourite live channels
    public static ArrayList<HashMap<String, String>> getPlaylistChannels(Context context, String profile) {
        // The arguments fill the placeholders in order: the kind, then the profile and kind of the
        // favourites subquery.
        return streams(context, "kind = ? AND stream_id IN (SELECT stream_id FROM favourites WHERE profile = ? AND kind = ?)",
                new String[]{ChannelDao.LIVE, profile, ChannelDao.LIVE});
    }

    // The channels of a category (all of the kind for an empty category), of the kind given (live when empty);
    // the flag and the list mode change nothing here
    public static ArrayList<HashMap<String, String>> getCategoryChannels(Context context, boolean flag, String kind,
                                                                         String listMode, String categoryId) {
        // Example: a null or empty kind becomes live, and a null or empty categoryId drops the
        // category filter.
        String k = kind == null || kind.isEmpty() ? ChannelDao.LIVE : kind;
        return categoryId == null || categoryId.isEmpty() ? streams(context, "kind = ?", new String[]{k})
                : streams(context, "kind = ? AND category_id = ?", new String[]{k, categoryId});
    }

    private static ArrayList<HashMap<String, String>> streams(Context context, String where, String[] args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Rows come in id order; the cursor closes with the try block.
        try (Cursor c = new AppDatabase(context).getReadableDatabase().query("streams", STREAM_COLUMNS, where, args,
                null, null, "id")) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < STREAM_COLUMNS.length; i++) {
                    row.put(STREAM_COLUMNS[i], c.getString(i));
                }
                // isNull is tested before isEmpty because a null url would throw; a null or empty
                // url falls back to direct_source. Example: url "" with direct_source "x" keeps
                // "x".
                String url = c.isNull(12) || c.getString(12).isEmpty() ? c.getString(10) : c.getString(12);
                row.put("", url == null ? "" : url);
                rows.add(row);
            }
        }
        return rows;
    }
}
