/*
 * Handles the "Resume" choice: it closes the dialog, moves whichever player exists to
 * resumePosition in milliseconds, as both players take it, and starts playback from there.
 */
package bb;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** "Resume": playback goes on from the saved position. */
public final class DialogYesListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    public final int mode;

    public DialogYesListener(PlayStreamEPGActivity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Only one player is moved: the ExoPlayer when present, otherwise VLC; with neither,
        // playback starts with no seek.
        if (activity.player != null) {
            activity.player.seekTo(activity.resumePosition);
        } else if (activity.vlcPlayer != null) {
            activity.vlcPlayer.setTime(activity.resumePosition);
        }
        activity.startPlayback();
    }
}
