package epg;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Hides the media controls a while after playback (re)starts. */
public final class AutoPlayRunnable extends bb.ActivityRunnable {

    public AutoPlayRunnable(PlayStreamEPGActivity activity, int mode) {
        super(activity, mode);
    }
}
