/*
 * Gives a channel-down button the player activity's own next-channel step, so the on-screen button
 * and the remote move through the list by one code path.
 */
package actions;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Channel down: the next channel in the list, as the D-pad down key. */
public final class ChannelDownClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ChannelDownClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.playNextChannel();
    }
}
