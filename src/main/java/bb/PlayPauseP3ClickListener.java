/*
 * Play/pause for the third multi-screen pane: it hands that pane's ExoPlayer, VLC player and
 * button to the toggle in PlayPauseP4ClickListener, so all panes behave alike.
 */
package bb;

import android.view.View;

import com.galvalio.xciptvx.MultiScreenActivityEXO;

// The multi-screen's pane 3 play/pause button
public final class PlayPauseP3ClickListener implements View.OnClickListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public PlayPauseP3ClickListener(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        PlayPauseP4ClickListener.playPause(activity, activity.exoPlayer3, activity.vlcPlayer3, activity.playPauseP3);
    }
}
