package playback;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Puts the focus back on the playing channel of the list after the panel comes back. */
public final class DeferredAction implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public DeferredAction(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.refreshChannelList();
    }
}
