/*
 * Hands clicks of the forward button to the player activity's seekForward, which decides the size
 * of the jump and applies it to the active player.
 */
package actions;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Forward 15 s. */
public final class ForwardClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ForwardClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.seekForward();
    }
}
