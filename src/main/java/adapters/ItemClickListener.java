/*
 * Handles taps in the player's side channel list. A tap on the channel already playing toggles the
 * side panel; any other tap switches playback to the tapped channel.
 */
package adapters;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** A tap on a channel of the side list plays it; a tap on the playing one shows it full screen. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ItemClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.channelIndex) {
            activity.toggleSidePanel();
            return;
        }
        // playNextChannel steps to channelIndex + 1 and plays it while the panel counts as hidden.
        String panel = activity.sidePanelState;
        // For example, a tap at position 5 sets channelIndex to 4, and the next-channel step
        // brings it back to 5 before playing.
        activity.channelIndex = position - 1;
        activity.sidePanelState = "0";
        activity.playNextChannel();
        // The panel's earlier state is put back, so the side list stays as it was once the switch
        // is done.
        activity.sidePanelState = panel;
    }
}
