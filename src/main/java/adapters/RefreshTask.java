/*
 * Makes the EPG programme list rebuild its rows. Each row queries the cache again when drawn, so
 * the refresh shows the updated guide. The call is posted to the UI thread, and nothing happens
 * when there is no list or adapter.
 */
package adapters;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

// Redraws the EPG grid's programme rows from the stored guide (after the guide was updated)
public class RefreshTask implements Runnable {

    @Override
    public void run() {
        ListView list = EPGActivityXMLTV.programListView;
        if (list != null) {
            list.post(() -> {
                if (list.getAdapter() != null) {
                    ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
                }
            });
        }
    }
}
