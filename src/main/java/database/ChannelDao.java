/*
 * Reads and writes the categories, streams, favourites, watch positions and EPG tables of the
 * shared database. Rows come back in three shapes: Category and LiveStream objects, string maps
 * keyed by column name, and ChannelItem2 or HomeCategory objects. Imports go through the private
 * insert, which copies named JSON fields into columns inside one transaction and tags each row
 * with its kind. The init and clear methods delete a kind's rows before a new import. Selection
 * strings built here and in ChannelRepository must keep their arguments in the order of their ?
 * marks.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

import ib.Category;
import ib.LiveStream;
import models.HomeCategory;

// The categories and streams of live TV, VOD and series
public class ChannelDao extends AppDatabase {

    /**
     * The values stored in every kind column; all three kinds share one categories table and one
     * streams table.
     */
    public static final String LIVE = "live";
    public static final String VOD = "vod";
    public static final String SERIES = "series";

    public ChannelDao(Context context) {
        super(context);
    }

    public long getCategoryCount(String kind) {
        // Counts with SELECT COUNT(*) and the kind filter, without reading any rows.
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
        // The text is wrapped in % for a substring match. A % or _ inside it also acts as a
        // wildcard, and SQLite's LIKE ignores case only for ASCII letters.
        try (Cursor c = getReadableDatabase().query("streams", STREAM_FIELDS_READ, "name LIKE ?", new String[]{"%" + text + "%"},
                null, null, "name")) {
            return readStreams(c);
        }
    }

    // The columns readStreams takes, in its order
    static final String[] STREAM_FIELDS_READ = {"num", "name", "stream_type", "stream_id", "icon", "epg_channel_id", "added",
            "category_id", "custom_sid", "tv_archive", "direct_source", "tv_archive_duration"};

    /**
     * Reads columns by index, so the query's column list must be STREAM_FIELDS_READ or another
     * list in the same order; changing one without the other puts values in the wrong fields.
     */
    static ArrayList<LiveStream> readStreams(Cursor c) {
        ArrayList<LiveStream> streams = new ArrayList<>();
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
        return streams;
    }

    private ArrayList<Category> getCategoryList(String kind) {
        ArrayList<Category> categories = new ArrayList<>();
        // Ordered by position, the item's index in its imported list, then by row id, so each
        // import's order is kept.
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
    // The channel lists' rows: each stream as a map of its columns ("" for none)
    private static final String[] STREAM_COLUMNS = {"kind", "stream_id", "num", "name", "stream_type", "icon",
            "category_id", "epg_channel_id", "tv_archive", "tv_archive_duration", "direct_source", "container", "url"};

    // The streams of a kind in the category given by its id or its name; all of the kind for ""
    public ArrayList<java.util.HashMap<String, String>> getCategoryStreams(String kind, String category) {
        if (category == null || category.isEmpty()) {
            return queryStreams("kind = ?", new String[]{kind});
        }
        // The subquery matches the category by id or by name within the same kind, so a name
        // shared by two categories returns the streams of both.
        return queryStreams("kind = ? AND category_id IN (SELECT category_id FROM categories WHERE kind = ?"
                + " AND (category_id = ? OR name = ?))", new String[]{kind, kind, category, category});
    }

    // The streams of a kind that the profile marked as favourites
    public ArrayList<java.util.HashMap<String, String>> getFavouriteStreams(String profile, String kind) {
        // Same map shape as getCategoryStreams, in import order.
        return queryStreams("kind = ? AND stream_id IN (SELECT stream_id FROM favourites WHERE profile = ? AND kind = ?)",
                new String[]{kind, profile, kind});
    }

    // The stream with this id and name (a search result), or null
    public java.util.HashMap<String, String> getStream(String streamId, String name) {
        ArrayList<java.util.HashMap<String, String>> found = queryStreams("stream_id = ? AND name = ?", new String[]{streamId, name});
        // When several rows share the id and name, the one imported first is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    private ArrayList<java.util.HashMap<String, String>> queryStreams(String where, String[] args) {
        // Ordered by row id, which is the import order.
        try (Cursor c = getReadableDatabase().query("streams", STREAM_COLUMNS, where, args, null, null, "id")) {
            return rowMaps(c);
        }
    }

    // Each row as a map of its columns ("" for none)
    private static ArrayList<java.util.HashMap<String, String>> rowMaps(Cursor c) {
        ArrayList<java.util.HashMap<String, String>> rows = new ArrayList<>();
        while (c.moveToNext()) {
            java.util.HashMap<String, String> row = new java.util.HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Keys are the cursor's column names, so an alias such as "icon AS stream_icon"
                // becomes the key. NULL columns are stored as "", so a map never holds null for a
                // queried column.
                row.put(c.getColumnName(i), c.isNull(i) ? "" : c.getString(i));
            }
            rows.add(row);
        }
        return rows;
    }

    // The player's resume positions, in ms. key is "<profile id>-<stream id>"; the profile column keeps the group
    // the position belongs to: the series ("<profile id>-<series id>") or the channel's name.
    public void saveResumePosition(String group, String key, String position) {
        // Deletes first so that a key has at most one row. The primary key is (profile,
        // stream_id), so without the delete a plain insert under another group would add a second
        // row for the same key.
        deleteResumePosition(key);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("profile", group);
        values.put("stream_id", key);
        // position must be whole-number text: Long.parseLong throws NumberFormatException
        // otherwise, after the old row has already been deleted.
        values.put("position", Long.parseLong(position));
        getWritableDatabase().insert("watch_positions", null, values);
    }

    // 0 when no position is saved
    public int getResumePosition(String key) {
        try (Cursor c = getReadableDatabase().query("watch_positions", new String[]{"position"}, "stream_id = ?",
                new String[]{key}, null, null, null)) {
            // Reads the first row for the key; saveResumePosition keeps at most one.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void deleteResumePosition(String key) {
        // Matches the key in every group.
        getWritableDatabase().delete("watch_positions", "stream_id = ?", new String[]{key});
    }

    // The EPG id of a live channel, "" when unknown
    public String getEpgChannelId(String streamId) {
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"epg_channel_id"}, "kind = ? AND stream_id = ?",
                new String[]{LIVE, streamId}, null, null, null)) {
            // A NULL column reads as "", the same as a missing channel.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    // The player's side list: the live channels, less those of the categories the profile hid.
    // listType "default" keeps the server's order; another sorts by name.
    public ArrayList<model.ChannelItem2> getChannels(String listType, String profile) {
        // IFNULL turns a NULL category into '', so the NOT IN test gives true or false instead of
        // NULL when hidden categories exist. Channels with no category therefore stay in the list.
        return channelItems(getStreamRows("kind = ? AND IFNULL(category_id, '') NOT IN (SELECT category_id FROM hidden_categories"
                + " WHERE profile = ? AND kind = ?)", new String[]{LIVE, profile, LIVE}, listType));
    }

    // The live channels of one category; a streamType other than "" keeps only that type
    public ArrayList<model.ChannelItem2> getChannelsByCategory(String streamType, String categoryId, String listType) {
        // streamType fills both marks. With "" the first test is true and the type filter is
        // skipped, so every live channel of the category comes back; with "live", only rows of
        // that type.
        return channelItems(getStreamRows("kind = ? AND category_id = ? AND (? = '' OR stream_type = ?)",
                new String[]{LIVE, categoryId, streamType, streamType}, listType));
    }

    // Streams as the panels list them (num, name, stream_id, stream_icon, ...); listType "default" keeps the stored order
    public ArrayList<java.util.HashMap<String, String>> getStreamRows(String selection, String[] args, String listType) {
        // icon is aliased as stream_icon, the key channelItems reads. "default" orders by row id,
        // which is the import order. Any other value, null included, sorts by name with row id
        // breaking ties. SQLite's default BINARY collation makes that sort case-sensitive, so
        // "bbc" comes after "ZDF".
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"num", "stream_id", "name", "stream_type",
                        "icon AS stream_icon", "epg_channel_id", "added", "custom_sid", "id", "category_id", "url", "tv_archive",
                        "direct_source"}, selection, args, null, null, "default".equals(listType) ? "id" : "name, id")) {
            return rowMaps(c);
        }
    }

    private static ArrayList<model.ChannelItem2> channelItems(ArrayList<java.util.HashMap<String, String>> rows) {
        ArrayList<model.ChannelItem2> items = new ArrayList<>();
        for (java.util.HashMap<String, String> row : rows) {
            model.ChannelItem2 item = new model.ChannelItem2();
            item.number = row.get("num");
            item.streamId = row.get("stream_id");
            item.name = row.get("name");
            item.streamType = row.get("stream_type");
            item.logo = row.get("stream_icon");
            item.epgChannelId = row.get("epg_channel_id");
            item.added = row.get("added");
            item.customSid = row.get("custom_sid");
            // contentId takes the table's row id, not the stream id.
            item.contentId = row.get("id");
            item.categoryId = row.get("category_id");
            item.streamUrl = row.get("url");
            item.archive = row.get("tv_archive");
            items.add(item);
        }
        return items;
    }

    // The multi-screen's members

    // The category a profile's channel lists open on: "" (its favourites) when it has favourite channels, "0" (the
    // first category) when it has none
    public String getDefaultCategory(String profile) {
        // Counts favourites of every kind, so a VOD favourite alone also gives "".
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourites", "profile = ?", new String[]{profile}) > 0 ? "" : "0";
    }

    // The profile's favourite streams of a kind, by number
    public ArrayList<LiveStream> getFavoriteStreams(String kind, String profile) {
        // Returns LiveStream objects ordered by number, unlike getFavouriteStreams, which returns
        // maps in import order.
        return getStreams("stream_id IN (SELECT stream_id FROM favourites WHERE kind = ? AND profile = ?)", new String[]{kind, profile});
    }

    // The streams of a category, by number. The category's id alone picks them (kind and list are the caller's names
    // of the list it fills; it keeps the stream types it shows)
    public ArrayList<LiveStream> getStreamsByCategory(String kind, String categoryId, String list) {
        return getStreams("category_id = ?", new String[]{categoryId});
    }

    private ArrayList<LiveStream> getStreams(String where, String[] args) {
        // CAST(num AS INTEGER) sorts by number, so "10" comes after "9"; text that isn't a number
        // casts to 0 and sorts first.
        try (Cursor c = getReadableDatabase().query("streams", STREAM_FIELDS_READ, where, args, null, null,
                "CAST(num AS INTEGER), id")) {
            return readStreams(c);
        }
    }

    // The content updates' inserts. Each JSON object holds a category or a stream under the panels' field names.
    private static final String[] CATEGORY_FIELDS = {"category_id", "category_name", "parent_id"};
    /**
     * Pairs with CATEGORY_FIELDS index by index: the JSON category_name goes into the name column.
     */
    private static final String[] CATEGORY_COLUMNS = {"category_id", "name", "parent_id"};
    /**
     * Matched with STORED_STREAM_COLUMNS by index: stream_icon goes to icon and
     * container_extension to container. The two arrays must keep the same length and order.
     */
    private static final String[] STREAM_FIELDS = {"stream_id", "num", "name", "stream_type", "stream_icon", "category_id",
            "epg_channel_id", "added", "custom_sid", "tv_archive", "tv_archive_duration", "direct_source",
            "container_extension", "url"};
    /**
     * Also the target columns for SERIES_FIELDS, so series_id lands in stream_id and cover in
     * icon.
     */
    private static final String[] STORED_STREAM_COLUMNS = {"stream_id", "num", "name", "stream_type", "icon", "category_id",
            "epg_channel_id", "added", "custom_sid", "tv_archive", "tv_archive_duration", "direct_source", "container", "url"};

    // The M3U playlist's groups and channels
    public void insertItems(org.json.JSONArray groups) {
        insertCategories(LIVE, groups);
    }

    /**
     * Several public names here lead to the same two inserts, and each only adds rows.
     */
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

    // A series holds its id as series_id and its picture as cover
    private static final String[] SERIES_FIELDS = {"series_id", "num", "name", "stream_type", "cover", "category_id",
            "epg_channel_id", "added", "custom_sid", "tv_archive", "tv_archive_duration", "direct_source",
            "container_extension", "url"};

    public void insertSeries(org.json.JSONArray series) {
        // Uses SERIES_FIELDS so that a series' id and picture fill the same columns other streams
        // use.
        insert("streams", SERIES, series, SERIES_FIELDS, STORED_STREAM_COLUMNS);
    }

    public void insertSeriesCategories(org.json.JSONArray categories) {
        insertCategories(SERIES, categories);
    }

    public void insertCategories(String kind, org.json.JSONArray categories) {
        insert("categories", kind, categories, CATEGORY_FIELDS, CATEGORY_COLUMNS);
    }

    public void insertStreams(String kind, org.json.JSONArray streams) {
        insert("streams", kind, streams, STREAM_FIELDS, STORED_STREAM_COLUMNS);
    }

    private void insert(String table, String kind, org.json.JSONArray items, String[] fields, String[] columns) {
        android.database.sqlite.SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole array: all the inserts commit once, and an exception rolls
        // every row back.
        db.beginTransaction();
        try {
            for (int i = 0; i < items.length(); i++) {
                org.json.JSONObject item = items.optJSONObject(i);
                // Entries that aren't JSON objects are skipped, but i still advances, so a
                // category's position stays its index in the array.
                if (item == null) {
                    continue;
                }
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("kind", kind);
                for (int f = 0; f < fields.length; f++) {
                    // optString with a null fallback stores NULL for a missing key, while a JSON
                    // null is read as the text "null".
                    row.put(columns[f], item.optString(fields[f], null));
                }
                if (table.equals("categories")) {
                    // position is the array index, so the first category gets 0; getCategoryList
                    // and getCategories order by it.
                    row.put("position", i);
                }
                // db.insert returns -1 for a row that fails instead of throwing, so that row is
                // dropped and the rest still commit.
                db.insert(table, null, row);
            }
            // Without this call, endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The kind of the streams stored in the category, or null
    public String getStreamKind(String categoryId) {
        // LIMIT 1 returns the kind of whichever matching row SQLite reads first.
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"kind"}, "category_id = ?",
                new String[]{categoryId}, null, null, null, "1")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // A panel request that failed: its kind's content starts empty
    public void initTvStatus() {
        // Deletes only the live streams; their categories are removed by initTvCategoriesStatus.
        clear("streams", LIVE);
    }

    public void initTvCategoriesStatus() {
        clear("categories", LIVE);
    }

    public void initVodStatus() {
        clear("streams", VOD);
    }

    public void initEpgStatus() {
        // The EPG table has no kind column, so the whole programme guide is deleted.
        getWritableDatabase().delete("epg_programmes", null, null);
    }

    public void initSeriesStatus() {
        clear("streams", SERIES);
    }

    public void initSeriesCategoriesStatus() {
        clear("categories", SERIES);
    }

    public void clear(String table, String kind) {
        // The kind filter keeps other kinds' rows; every init method except initEpgStatus uses
        // this.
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

    // The live category the channel lists open on for the profile: "" (its favourites) when it has favourite
    // channels or there is no category, else the first category's id
    public String getStartCategory(String profile) {
        // Unlike getDefaultCategory, this counts only live favourites and otherwise falls back to
        // the first category's id.
        if (DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourites", "profile = ? AND kind = ?",
                new String[]{String.valueOf(profile), LIVE}) > 0) {
            return "";
        }
        ArrayList<Category> categories = getLiveCategories();
        // First means the lowest position, as getLiveCategories orders them; String.valueOf turns
        // a null id into "null".
        return categories.isEmpty() ? "" : String.valueOf(categories.get(0).id);
    }

    // The home screen's categories of one kind, in the stored order; profile is the profile they were stored for
    public ArrayList<HomeCategory> getCategories(String kind, String profile) {
        ArrayList<HomeCategory> categories = new ArrayList<>();
        // id is the table's own row key, and categoryId is the panel's category_id; both are kept.
        try (Cursor c = getReadableDatabase().query("categories", new String[]{"id", "name", "kind", "position", "parent_id",
                "category_id"}, "kind = ?", new String[]{kind}, null, null, "position, id")) {
            while (c.moveToNext()) {
                HomeCategory category = new HomeCategory();
                category.id = c.getString(0);
                category.title = c.getString(1);
                category.type = c.getString(2);
                category.position = c.getString(3);
                category.parentId = c.getString(4);
                category.categoryId = c.getString(5);
                // serverId isn't read from the table: every row gets the profile argument.
                category.serverId = profile;
                categories.add(category);
            }
        }
        return categories;
    }

    // The name of a stored category, "" when there is none
    public String getCategoryName(String categoryId) {
        try (Cursor c = getReadableDatabase().query("categories", new String[]{"name"}, "category_id = ?",
                new String[]{categoryId}, null, null, null)) {
            // A NULL name reads as "", the same as no category.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }
}
