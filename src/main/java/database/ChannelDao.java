package database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

import ib.Category;
import ib.LiveStream;

// The categories and streams of live TV, VOD and series
public class ChannelDao extends AppDatabase {

    public static final String LIVE = "live";
    public static final String VOD = "vod";
    public static final String SERIES = "series";

    public ChannelDao(Context context) {
        super(context);
    }

    public long getCategoryCount(String kind) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "categories", "kind = ?", new String[]{kind});
    }

    public long getStreamCount(String kind) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "streams", "kind = ?", new String[]{kind});
    }

    public ArrayList<Category> getLiveCategories() {
        return getCategoryList(LIVE);
    }

    public ArrayList<Category> getVodCategories() {
        return getCategoryList(VOD);
    }

    public ArrayList<Category> getSeriesCategories() {
        return getCategoryList(SERIES);
    }

    // The streams of every kind whose name holds the text, by name
    public ArrayList<LiveStream> searchStreams(String text) {
        ArrayList<LiveStream> streams = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"num", "name", "stream_type", "stream_id",
                        "icon", "epg_channel_id", "added", "category_id", "custom_sid", "tv_archive", "direct_source",
                        "tv_archive_duration"}, "name LIKE ?", new String[]{"%" + text + "%"}, null, null, "name")) {
            while (c.moveToNext()) {
                LiveStream s = new LiveStream();
                s.number = c.getString(0);
                s.name = c.getString(1);
                s.streamType = c.getString(2);
                s.streamId = c.getString(3);
                s.streamIcon = c.getString(4);
                s.epgChannelId = c.getString(5);
                s.added = c.getString(6);
                s.categoryId = c.getString(7);
                s.customSid = c.getString(8);
                s.tvArchive = c.getString(9);
                s.directSource = c.getString(10);
                s.tvArchiveDuration = c.getString(11);
                streams.add(s);
            }
        }
        return streams;
    }

    private ArrayList<Category> getCategoryList(String kind) {
        ArrayList<Category> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("categories", new String[]{"category_id", "name", "parent_id"}, "kind = ?",
                new String[]{kind}, null, null, "position, id")) {
            while (c.moveToNext()) {
                Category category = new Category();
                category.id = c.getString(0);
                category.name = c.getString(1);
                category.parentId = c.getString(2);
                category.tag = category.name;
                categories.add(category);
            }
        }
        return categories;
    }

    // The multi-screen's members

    // The category a profile's channel lists open on: "" (its favourites) when it has favourite channels, "0" (the
    // first category) when it has none
    public String getDefaultCategory(String profile) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourites", "profile = ?", new String[]{profile}) > 0 ? "" : "0";
    }

    // The profile's favourite streams of a kind, by number
    public ArrayList<LiveStream> getFavoriteStreams(String kind, String profile) {
        return getStreams("stream_id IN (SELECT stream_id FROM favourites WHERE kind = ? AND profile = ?)", new String[]{kind, profile});
    }

    // The streams of a category, by number. The category's id alone picks them (kind and list are the caller's names
    // of the list it fills; it keeps the stream types it shows)
    public ArrayList<LiveStream> getStreamsByCategory(String kind, String categoryId, String list) {
        return getStreams("category_id = ?", new String[]{categoryId});
    }

    private ArrayList<LiveStream> getStreams(String where, String[] args) {
        ArrayList<LiveStream> streams = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"num", "name", "stream_type", "stream_id",
                        "icon", "epg_channel_id", "added", "category_id", "custom_sid", "tv_archive", "direct_source",
                        "tv_archive_duration"}, where, args, null, null, "CAST(num AS INTEGER), id")) {
            while (c.moveToNext()) {
                LiveStream s = new LiveStream();
                s.number = c.getString(0);
                s.name = c.getString(1);
                s.streamType = c.getString(2);
                s.streamId = c.getString(3);
                s.streamIcon = c.getString(4);
                s.epgChannelId = c.getString(5);
                s.added = c.getString(6);
                s.categoryId = c.getString(7);
                s.customSid = c.getString(8);
                s.tvArchive = c.getString(9);
                s.directSource = c.getString(10);
                s.tvArchiveDuration = c.getString(11);
                streams.add(s);
            }
        }
        return streams;
    }
}
