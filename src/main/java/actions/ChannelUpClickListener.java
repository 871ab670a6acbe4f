/*
 * Gives a channel-up button the player activity's own previous-channel step, so the on-screen
 * button and the remote move through the list by one code path.
 */
package actions;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Channel up: the channel before in the list, as the D-pad up key. */
public final class ChannelUpClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ChannelUpClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.playPreviousChannel();
    }
}
