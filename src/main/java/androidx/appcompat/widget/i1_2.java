package androidx.appcompat.widget;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Hides the media controls (posted by scheduleControlsHide). */
public final class i1_2 extends bb.ActivityRunnable {

    public i1_2(PlayStreamEPGActivity activity, int mode) {
        super(activity, mode);
    }
}
