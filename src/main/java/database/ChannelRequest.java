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

    // The profile with the given name, or null
    public ServerInfo getServerInfo(String name) {
        ArrayList<ServerInfo> found = query("name = ?", new String[]{name});
        return found.isEmpty() ? null : found.get(0);
    }

    public ArrayList<ServerInfo> getProfiles() {
        return query(null, null);
    }

    // Removes every stored profile
    public void clearData() {
        getWritableDatabase().delete("profiles", null, null);
    }

    private ArrayList<ServerInfo> query(String where, String[] args) {
        ArrayList<ServerInfo> profiles = new ArrayList<>();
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
}
