package data;

import android.content.Context;

import database.AppDatabase;

// The app's database, opened by the M3U update before it fills the content tables
public class SettingsStore extends AppDatabase {

    public SettingsStore(Context context) {
        super(context);
    }
}
