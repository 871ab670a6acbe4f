/*
 * One listener for two buttons, picked by the mode given at construction.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Mode 0: back from the next-episode offer; mode 1 (subtitle button): picks the subtitle track. */
public final class EpisodeBackClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public EpisodeBackClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            // Back from the next-episode offer: leaves the player.
            activity.finish();
        } else {
            // Delegates to TrackClickListener in mode 0, which reads the renderer index from this
            // same view's tag.
            new TrackClickListener(activity, 0).onClick(view);
        }
    }
}
