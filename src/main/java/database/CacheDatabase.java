/*
 * Adds no members; it opens the same file and tables as AppDatabase.
 */
package database;

import android.content.Context;

// The profiles screen's cache store: the app's one database
public class CacheDatabase extends AppDatabase {

    public CacheDatabase(Context context) {
        super(context);
    }
}
