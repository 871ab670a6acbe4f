/*
 * When run, it marks the controls as not shown in controlsShown and sets the media control layout
 * to GONE, which also takes it out of the layout.
 */
package bb;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Hides the media controls when they have been left alone for a while. */
public class HideControlsRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public HideControlsRunnable(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.controlsShown = false;
        activity.mediaControlLayout.setVisibility(View.GONE);
    }
}
