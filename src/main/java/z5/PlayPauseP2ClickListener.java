/*
 * Pane 2 click handler that passes exoPlayer2, vlcPlayer2 and playPauseP2 to
 * PlayPauseP4ClickListener.playPause. The fields are read at click time, so a player the activity
 * swaps in later is the one passed.
 */
package z5;

import android.view.View;

import bb.PlayPauseP4ClickListener;

import com.galvalio.xciptvx.MultiScreenActivityEXO;

// The multi-screen's pane 2 play/pause button
public final class PlayPauseP2ClickListener implements View.OnClickListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public PlayPauseP2ClickListener(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        PlayPauseP4ClickListener.playPause(activity, activity.exoPlayer2, activity.vlcPlayer2, activity.playPauseP2);
    }
}
