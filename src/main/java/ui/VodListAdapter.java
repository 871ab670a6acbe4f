/*
 * LiveTvListAdapter under another name; its rows are built exactly as there.
 */
package ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// The rows of parental control's VOD categories
public class VodListAdapter extends LiveTvListAdapter {

    public VodListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
    }
}
