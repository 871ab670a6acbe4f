/*
 * Pane 1 click handler that passes exoPlayer1, vlcPlayer1 and playPauseP1 to
 * PlayPauseP4ClickListener.playPause. The fields are read at click time, so a player the activity
 * swaps in later is the one passed.
 */
package z5;

import android.view.View;

import bb.PlayPauseP4ClickListener;

import com.galvalio.xciptvx.MultiScreenActivityEXO;

// The multi-screen's pane 1 play/pause button
public final class PlayPauseP1ClickListener implements View.OnClickListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public PlayPauseP1ClickListener(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        PlayPauseP4ClickListener.playPause(activity, activity.exoPlayer1, activity.vlcPlayer1, activity.playPauseP1);
    }
}
