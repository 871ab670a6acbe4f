package epg;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Hides the media controls a while after playback (re)starts. */
public final class AutoPlayRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public AutoPlayRunnable(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.controlsShown = false;
        activity.epgPanel.setVisibility(View.GONE);
    }
}
