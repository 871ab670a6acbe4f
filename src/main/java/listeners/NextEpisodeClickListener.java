/*
 * One listener class serves two buttons; the mode fixed at construction chooses which action a
 * click takes.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Mode 0: the next series episode; mode 1 (category right): the channel list of the next category. */
public final class NextEpisodeClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public NextEpisodeClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.playNextEpisode();
        } else {
            activity.loadNextChannelPage();
        }
    }
}
