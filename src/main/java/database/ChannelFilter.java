package database;

import android.content.Context;

// The categories the user hid, per profile and kind
public class ChannelFilter extends AppDatabase {

    public ChannelFilter(Context context) {
        super(context);
    }
}
