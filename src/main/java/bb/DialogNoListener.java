/*
 * Handles the "From Start" choice of the resume dialog: it closes the dialog, clears the saved
 * position, rewinds whichever player exists to zero, then starts playback.
 */
package bb;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** "From Start": the saved position is dropped and playback starts at the beginning. */
public final class DialogNoListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    public final int mode;

    public DialogNoListener(PlayStreamEPGActivity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.resumePosition = 0;
        // ExoPlayer is checked first, and the VLC player is rewound only when there is no
        // ExoPlayer; with neither, playback starts without a seek.
        if (activity.player != null) {
            activity.player.seekTo(0);
        } else if (activity.vlcPlayer != null) {
            activity.vlcPlayer.setTime(0);
        }
        activity.startPlayback();
    }
}
