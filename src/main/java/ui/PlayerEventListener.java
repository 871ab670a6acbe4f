/*
 * libVLC event listener that acts only on EndReached or EncounteredError; every other event is
 * ignored. On those two it logs the URL and sets the radio buttons to the stopped look: play
 * enabled at full opacity, pause/stop disabled at 30 percent.
 */
package ui;

import android.util.Log;

import com.galvalio.xciptvx.RadioPlayerActivity;

import org.videolan.libvlc.MediaPlayer;

// The radio player's events: when the station ends or fails, the buttons go back to stopped
public class PlayerEventListener implements MediaPlayer.EventListener {

    public final RadioPlayerActivity activity;
    public final String url;

    public PlayerEventListener(RadioPlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.EndReached || event.type == MediaPlayer.Event.EncounteredError) {
            Log.d("RadioPlayer", "stopped: " + url);
            activity.buttonPlay.setEnabled(true);
            activity.buttonPlay.setAlpha(1.0F);
            activity.buttonPauseOrStop.setEnabled(false);
            activity.buttonPauseOrStop.setAlpha(0.3F);
        }
    }
}
