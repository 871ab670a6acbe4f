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

    // The live category the channel lists open on for the profile: "" (its favourites) when it has favourite
    // channels or there is no category, else the first category's id
    public String getStartCategory(String profile) {
        if (DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourites", "profile = ? AND kind = ?",
                new String[]{String.valueOf(profile), LIVE}) > 0) {
            return "";
        }
        ArrayList<Category> categories = getLiveCategories();
        return categories.isEmpty() ? "" : String.valueOf(categories.get(0).id);
    }
}
