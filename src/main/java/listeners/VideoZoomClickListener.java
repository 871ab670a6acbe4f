/*
 * Decides per click which engine gets the new aspect mode: LibVLC when vlcPlayer is set, otherwise
 * ExoPlayer's view.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Mode 0 (zoom button): the next aspect mode; mode 1 (video button): picks the video track. */
public final class VideoZoomClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public VideoZoomClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            new TrackClickListener(activity, 0).onClick(view);
            return;
        }
        // Zoom: the next of the five aspect modes, on the engine that plays.
        activity.aspectMode = (activity.aspectMode + 1) % 5;
        if (activity.vlcPlayer != null) {
            activity.applyAspectRatio(false);
        } else {
            // The mode goes straight in as ExoPlayer's resize mode, whose five constants are 0 to
            // 4.
            activity.exoPlayerView.setResizeMode(activity.aspectMode);
        }
        // Restarts the hide timer, so the controls stay up after a zoom.
        activity.resetHideTimer();
    }
}
