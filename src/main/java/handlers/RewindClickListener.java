/*
 * Routes its button's click to the player screen's seekBackward, which does the seek; the listener
 * holds only its constructor values.
 */
package handlers;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Back 15 s. */
public final class RewindClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public RewindClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.seekBackward();
    }
}
