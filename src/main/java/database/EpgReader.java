/*
 * Reads the categories and streams tables of the shared app database for the guide, always
 * filtering on ChannelDao.LIVE. The channel queries share STREAM_COLUMNS and hand their cursor to
 * ChannelDao.readStreams, which turns the rows into LiveStream objects. The column list and that
 * reader must therefore stay in the same order.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import ib.LiveStream;
import models.EpgCategory;

// The EPG grid's reader: the live categories and channels the content updates stored.
// The guide lists live streams only, whatever kind the callers name (their names are hidden strings).
public class EpgReader extends AppDatabase {

    /**
     * The s. prefix is needed because getChannels joins favourites, which also has a stream_id
     * column.
     */
    private static final String STREAM_COLUMNS = "s.num, s.name, s.stream_type, s.stream_id, s.icon, s.epg_channel_id,"
            + " s.added, s.category_id, s.custom_sid, s.tv_archive, s.direct_source, s.tv_archive_duration";

    public EpgReader(Context context) {
        super(context);
    }

    public ArrayList<EpgCategory> loadCategories() {
        ArrayList<EpgCategory> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("categories", new String[]{"category_id", "name", "parent_id"},
                "kind = ?", new String[]{ChannelDao.LIVE}, null, null, "position, id")) {
            while (c.moveToNext()) {
                EpgCategory item = new EpgCategory();
                item.id = c.getString(0);
                item.title = c.getString(1);
                item.parentId = c.getString(2);
                categories.add(item);
            }
        }
        return categories;
    }

    // The name of the live category with this id, "" when there is none
    public String findCategory(String categoryId) {
        try (Cursor c = getReadableDatabase().query("categories", new String[]{"name"}, "kind = ? AND category_id = ?",
                new String[]{ChannelDao.LIVE, categoryId}, null, null, null)) {
            // If a category id were stored twice, the first row returned wins.
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    // The profile's favourite live channels
    public ArrayList<LiveStream> getChannels(String kind, String profile) {
        // The join yields one result row for each matching favourites row of the given profile,
        // and streams without a favourites row are left out.
        return streams("SELECT " + STREAM_COLUMNS + " FROM streams s JOIN favourites f ON f.stream_id = s.stream_id"
                + " WHERE s.kind = ? AND f.profile = ? ORDER BY CAST(s.num AS INTEGER)", ChannelDao.LIVE, profile);
    }

    public ArrayList<LiveStream> getChannelsByCategory(String kind, String categoryId, String order) {
        // CAST makes num sort as a number, so 2 comes before 10, where text order would put "10"
        // first.
        return streams("SELECT " + STREAM_COLUMNS + " FROM streams s WHERE s.kind = ? AND s.category_id = ?"
                + " ORDER BY CAST(s.num AS INTEGER)", ChannelDao.LIVE, categoryId);
    }

    private ArrayList<LiveStream> streams(String sql, String... args) {
        // The cursor is closed as soon as readStreams returns, so readStreams must copy everything
        // it needs.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            return ChannelDao.readStreams(c);
        }
    }
}
