/*
 * LiveTvListAdapter under another name; its rows are built exactly as there.
 */
package ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// The rows of parental control's series categories
public class SeriesListAdapter extends LiveTvListAdapter {

    public SeriesListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
    }
}
