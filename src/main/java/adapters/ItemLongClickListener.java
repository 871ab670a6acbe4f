/*
 * On a long press in the side channel list, it switches to the pressed channel through the tap
 * listener when that channel isn't already playing, then toggles the side panel once.
 */
package adapters;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** A long press on a channel of the side list plays it full screen. */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PlayStreamEPGActivity activity;

    public ItemLongClickListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The guard matters: on the playing channel the tap listener would toggle the panel
        // itself, and the toggle below would undo it.
        if (position != activity.channelIndex) new ItemClickListener(activity, 0).onItemClick(parent, view, position, id);
        activity.toggleSidePanel();
        return true;
    }
}
