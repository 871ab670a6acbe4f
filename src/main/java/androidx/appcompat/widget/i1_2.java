package androidx.appcompat.widget;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Hides the media controls (posted by scheduleControlsHide). */
public final class i1_2 implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public i1_2(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.controlsShown = false;
        activity.epgPanel.setVisibility(View.GONE);
    }
}
