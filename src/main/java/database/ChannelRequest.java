/*
 * Reads and writes the profiles table of the shared app database and maps each row to a
 * ServerInfo. getServerInfo and getProfiles both go through the private query helper, which orders
 * rows by id, so "last" means the highest id. addProfile encrypts the address and credentials
 * before storing them, so the readers hand back those stored encrypted strings in ServerInfo.
 * clearData empties content tables that carry no profile column, so it must run before another
 * profile's content is loaded.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import model.ServerInfo;

// The stored profiles, looked up by name (the current profile's name is kept in the settings)
public class ChannelRequest extends AppDatabase {

    public ChannelRequest(Context context) {
        super(context);
    }

    // The profile with the given name; else the profile stored last (the settings keys are hidden and all read as
    // "", so the name kept there may have been overwritten by another setting); null when none is stored
    public ServerInfo getServerInfo(String name) {
        // Exact name match; when several rows share the name, the lowest id wins because of the id
        // ordering.
        ArrayList<ServerInfo> found = query("name = ?", new String[]{name});
        if (found.isEmpty()) {
            // Example: the stored names are A (id 1) and B (id 2) and the request is for C; the
            // fallback returns B.
            found = query(null, null);
            return found.isEmpty() ? null : found.get(found.size() - 1);
        }
        return found.get(0);
    }

    public ArrayList<ServerInfo> getProfiles() {
        return query(null, null);
    }

    // Clears the current profile's content (categories, streams, programmes) before another profile is made current
    public void clearData() {
        for (String table : new String[]{"categories", "streams", "epg_programmes"}) {
            // A delete with a null where clause removes every row of the table; the three deletes
            // are separate, so an exception part-way leaves only the earlier tables cleared.
            getWritableDatabase().delete(table, null, null);
        }
    }

    private ArrayList<ServerInfo> query(String where, String[] args) {
        ArrayList<ServerInfo> profiles = new ArrayList<>();
        // The column order here fixes the indexes read below, so a new column goes at the end or
        // the getString calls must be renumbered.
        try (Cursor c = getReadableDatabase().query("profiles", new String[]{"id", "name", "type", "url", "username",
                "password", "server", "user_agent", "referer"}, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                ServerInfo p = new ServerInfo();
                p.id = c.getString(0);
                p.name = c.getString(1);
                p.type = c.getString(2);
                p.url = c.getString(3);
                p.username = c.getString(4);
                p.password = c.getString(5);
                p.server = c.getString(6);
                p.userAgent = c.getString(7);
                p.referer = c.getString(8);
                profiles.add(p);
            }
        }
        return profiles;
    }

    // Stores a profile (a stored one of the same name is replaced); server address and credentials are kept encrypted
    public void addProfile(String name, String type, String url, String username, String password) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("name", name);
        values.put("type", type);
        values.put("url", com.galvalio.xciptvx.encryption.Encrypt.encrypt(url));
        values.put("server", com.galvalio.xciptvx.encryption.Encrypt.encrypt(url));
        values.put("username", com.galvalio.xciptvx.encryption.Encrypt.encrypt(username));
        values.put("password", com.galvalio.xciptvx.encryption.Encrypt.encrypt(password));
        // On a conflict, CONFLICT_REPLACE deletes the old row and inserts a new one, so columns
        // not set here (user_agent, referer) go back to their defaults.
        getWritableDatabase().insertWithOnConflict("profiles", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeProfile(String name) {
        // Removes every row with this name and leaves the content tables untouched.
        getWritableDatabase().delete("profiles", "name = ?", new String[]{name});
    }
}
