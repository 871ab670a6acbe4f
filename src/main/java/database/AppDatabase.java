/*
 * Opens one SQLite file through SQLiteOpenHelper and creates every table the first time the file
 * is opened. Every store subclasses this helper, so each instance opens the same file. The schema
 * is version 1 and onUpgrade does nothing, so a change to TABLES reaches only a newly created file
 * unless the version and onUpgrade change with it.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's one SQLite database: profiles, content, user choices. The stores open it through this class.
public class AppDatabase extends SQLiteOpenHelper {

    /**
     * The file name in the app's database directory; changing it starts a new, empty database.
     */
    public static final String NAME = "xciptvx.db";

    // Each table. kind is "live", "vod" or "series" (ChannelDao.LIVE, VOD, SERIES); profile is a profile's id.
    // Categories and streams are the current profile's: switching profiles clears them.
    private static final String[] TABLES = {
            "CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, type TEXT, url TEXT,"
                    + " username TEXT, password TEXT, server TEXT, user_agent TEXT, referer TEXT)",
            "CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, category_id TEXT,"
                    + " name TEXT, parent_id TEXT, position INTEGER)",
            "CREATE TABLE streams (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, stream_id TEXT,"
                    + " num TEXT, name TEXT, stream_type TEXT, icon TEXT, category_id TEXT, epg_channel_id TEXT,"
                    + " added TEXT, custom_sid TEXT, tv_archive TEXT, tv_archive_duration TEXT, direct_source TEXT,"
                    + " container TEXT, url TEXT)",
            "CREATE TABLE favourites (profile TEXT, kind TEXT, stream_id TEXT, PRIMARY KEY (profile, kind, stream_id))",
            "CREATE TABLE hidden_categories (profile TEXT, kind TEXT, category_id TEXT,"
                    + " PRIMARY KEY (profile, kind, category_id))",
            "CREATE TABLE locked_categories (profile TEXT, kind TEXT, name TEXT, PRIMARY KEY (profile, kind, name))",
            "CREATE TABLE watch_positions (profile TEXT, stream_id TEXT, position INTEGER, PRIMARY KEY (profile, stream_id))",
            "CREATE TABLE epg_programmes (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)",
            "CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, profile TEXT, channel TEXT, icon TEXT, title TEXT,"
                    + " start TEXT, stop TEXT, start_timestamp TEXT, stop_timestamp TEXT, category TEXT, description TEXT,"
                    + " stream_id TEXT, url TEXT)",
            "CREATE TABLE recordings (id INTEGER PRIMARY KEY AUTOINCREMENT, profile TEXT, name TEXT, url TEXT,"
                    + " stream_id TEXT, time TEXT, duration TEXT, path TEXT, status TEXT)",
            "CREATE TABLE multiscreen (profile TEXT, slot TEXT, channel TEXT, url TEXT, PRIMARY KEY (profile, slot))",
            "CREATE TABLE watched_episodes (stream_id TEXT PRIMARY KEY)",
    };

    // Without localized collators: the home may set a default Locale that SQLite can't take, and every open would fail
    public AppDatabase(Context context) {
        // NO_LOCALIZED_COLLATORS stops SQLite from building the LOCALIZED collation for the
        // current Locale. This OpenParams constructor of SQLiteOpenHelper exists from API 28.
        super(context, NAME, 1, new SQLiteDatabase.OpenParams.Builder()
                .addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS).build());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once per new file, inside the helper's transaction. The statements run in array
        // order, and any failure rolls back the whole creation.
        for (String table : TABLES) {
            // categories and streams are keyed only by their row id, so importing the same list
            // twice stores it twice unless ChannelDao.clear ran first.
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
