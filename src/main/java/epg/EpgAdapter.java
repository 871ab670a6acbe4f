/*
 * Turns each programme entry of the guide list into the text of its row, leaving the list handling
 * to the base adapter.
 */
package epg;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** The programmes of the current channel: one row each, "start - end  title". */
public final class EpgAdapter extends bb.EpgListAdapter {

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> entries) {
        super(activity, entries);
    }

    @Override
    protected String rowText(HashMap<String, String> entry) {
        // Example: start "20:00", end "21:00", title "News" gives "20:00 - 21:00  News"; a missing
        // key shows as null.
        return entry.get("start") + " - " + entry.get("end") + "  " + entry.get("title");
    }
}
