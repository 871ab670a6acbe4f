/*
 * Maps LibVLC player events onto the player screen's views. Buffering shows the progress wheel and
 * Playing hides it, so the wheel follows stalls; an error hides it too before a short toast. At
 * the end of a stream the next-episode offer appears only when the stored category choice is
 * SERIES. Any other event is ignored.
 */
package events;

import android.view.View;
import android.widget.Toast;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

import locator.ServiceLocator;

import org.videolan.libvlc.MediaPlayer;

/** LibVLC's events: the buffering wheel, the next episode at a series' end, errors. */
public final class PlayerEventListener implements MediaPlayer.EventListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public PlayerEventListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Buffering:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.Event.Playing:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case MediaPlayer.Event.EndReached:
                // The setting defaults to TV, so with nothing stored the end of playback shows
                // nothing.
                if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    activity.nextEpisodeLayout.setVisibility(View.VISIBLE);
                    // The button takes the focus at once, so it is the control selected when the
                    // offer appears.
                    activity.nextEpisodeButton.requestFocus();
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                activity.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "Playback error", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
