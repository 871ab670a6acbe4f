/*
 * Behaves exactly like AppDatabase: it adds no members and opens the same file.
 */
package database;

import android.content.Context;

// The player's second handle on the content database (it calls nothing on it)
public class ChannelCache extends AppDatabase {

    public ChannelCache(Context context) {
        super(context);
    }
}
