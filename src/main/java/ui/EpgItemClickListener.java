/*
 * Item click handler that passes the description value of the epgEntries map at the clicked
 * position to showInfoDialog.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** A tap on a programme shows its description. */
public final class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity activity;

    public EpgItemClickListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes epgEntries directly, so that list must match the adapter's order; a map
        // without a description passes null.
        activity.showInfoDialog(activity.epgEntries.get(position).get("description"));
    }
}
