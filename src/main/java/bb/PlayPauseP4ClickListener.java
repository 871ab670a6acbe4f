/*
 * Play/pause for the fourth multi-screen pane, and home of the toggle the other panes share. The
 * toggle flips the pane's active player, chosen by useExoPlayer, and swaps the button's picture.
 */
package bb;

import android.view.View;

import com.galvalio.xciptvx.MultiScreenActivityEXO;
import com.galvalio.xciptvx.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.videolan.libvlc.MediaPlayer;

// The multi-screen's pane 4 play/pause button
public final class PlayPauseP4ClickListener implements View.OnClickListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public PlayPauseP4ClickListener(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        playPause(activity, activity.exoPlayer4, activity.vlcPlayer4, activity.playPauseP4);
    }

    // Pauses a pane's player when it plays, plays it when paused, and shows the button the new state takes
    public static void playPause(MultiScreenActivityEXO activity, SimpleExoPlayer exoPlayer, MediaPlayer vlcPlayer, View button) {
        boolean playing;
        // Only the engine the screen uses is checked; a pane without that player leaves both
        // playback and button unchanged.
        if (activity.useExoPlayer) {
            if (exoPlayer == null) {
                return;
            }
            // playing holds the new state: a paused ExoPlayer, with playWhenReady false, gets true
            // and is asked to play.
            playing = !exoPlayer.getPlayWhenReady();
            exoPlayer.setPlayWhenReady(playing);
        } else {
            if (vlcPlayer == null) {
                return;
            }
            playing = !vlcPlayer.isPlaying();
            if (playing) {
                vlcPlayer.play();
            } else {
                vlcPlayer.pause();
            }
        }
        // Playing shows the pause picture and paused shows the play picture, so the button always
        // offers the next action.
        BackgroundSetter.setBackground(activity, playing ? R.drawable.multi_pause : R.drawable.btn_player_play, button);
    }
}
