package androidx.appcompat.widget;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Posted after a page of channels is loaded: the list goes back to the playing channel. */
public final class d1_2 implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public d1_2(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.refreshChannelList();
    }
}
