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

    // The content updates' inserts. Each JSON object holds a category or a stream under the panels' field names.
    private static final String[] CATEGORY_FIELDS = {"category_id", "category_name", "parent_id"};
    private static final String[] CATEGORY_COLUMNS = {"category_id", "name", "parent_id"};
    private static final String[] STREAM_FIELDS = {"stream_id", "num", "name", "stream_type", "stream_icon", "category_id",
            "epg_channel_id", "added", "custom_sid", "tv_archive", "tv_archive_duration", "direct_source",
            "container_extension", "url"};
    private static final String[] STREAM_COLUMNS = {"stream_id", "num", "name", "stream_type", "icon", "category_id",
            "epg_channel_id", "added", "custom_sid", "tv_archive", "tv_archive_duration", "direct_source", "container", "url"};

    // The M3U playlist's groups and channels
    public void insertItems(org.json.JSONArray groups) {
        insertCategories(LIVE, groups);
    }

    public void insertRows(org.json.JSONArray channels) {
        insertStreams(LIVE, channels);
    }

    public void insertLiveStreams(org.json.JSONArray streams) {
        insertStreams(LIVE, streams);
    }

    public void insertLiveCategories(org.json.JSONArray categories) {
        insertCategories(LIVE, categories);
    }

    public void insertVodCategories(org.json.JSONArray categories) {
        insertCategories(VOD, categories);
    }

    public void insertSeries(org.json.JSONArray series) {
        insertStreams(SERIES, series);
    }

    public void insertSeriesCategories(org.json.JSONArray categories) {
        insertCategories(SERIES, categories);
    }

    public void insertCategories(String kind, org.json.JSONArray categories) {
        insert("categories", kind, categories, CATEGORY_FIELDS, CATEGORY_COLUMNS);
    }

    public void insertStreams(String kind, org.json.JSONArray streams) {
        insert("streams", kind, streams, STREAM_FIELDS, STREAM_COLUMNS);
    }

    private void insert(String table, String kind, org.json.JSONArray items, String[] fields, String[] columns) {
        android.database.sqlite.SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < items.length(); i++) {
                org.json.JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("kind", kind);
                for (int f = 0; f < fields.length; f++) {
                    row.put(columns[f], item.optString(fields[f], null));
                }
                if (table.equals("categories")) {
                    row.put("position", i);
                }
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The kind of the streams stored in the category, or null
    public String getStreamKind(String categoryId) {
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"kind"}, "category_id = ?",
                new String[]{categoryId}, null, null, null, "1")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // A panel request that failed: its kind's content starts empty
    public void initTvStatus() {
        clear("streams", LIVE);
    }

    public void initTvCategoriesStatus() {
        clear("categories", LIVE);
    }

    public void initVodStatus() {
        clear("streams", VOD);
    }

    public void initEpgStatus() {
        getWritableDatabase().delete("epg_programmes", null, null);
    }

    public void initSeriesStatus() {
        clear("streams", SERIES);
    }

    public void initSeriesCategoriesStatus() {
        clear("categories", SERIES);
    }

    private void clear(String table, String kind) {
        getWritableDatabase().delete(table, "kind = ?", new String[]{kind});
    }

    // The OTR update's lists
    public void saveChannels(org.json.JSONArray channels) {
        insertStreams(LIVE, channels);
    }

    public void saveEpgChannels(org.json.JSONArray channels) {
        insertStreams(LIVE, channels);
    }

    public void saveVodItems(org.json.JSONArray items) {
        insertStreams(VOD, items);
    }

    public void saveLiveCategories(org.json.JSONArray categories) {
        insertCategories(LIVE, categories);
    }

    public void saveVodCategories(org.json.JSONArray categories) {
        insertCategories(VOD, categories);
    }

    public void saveSeriesCategories(org.json.JSONArray categories) {
        insertCategories(SERIES, categories);
    }
}
