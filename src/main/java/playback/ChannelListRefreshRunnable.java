/*
 * Runnable whose run only calls refreshChannelList on the activity it was built with, so running
 * it anywhere does exactly that refresh.
 */
package playback;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Takes the channel list back to the playing channel (after a page of channels is loaded, or the panel comes back). */
public final class ChannelListRefreshRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ChannelListRefreshRunnable(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.refreshChannelList();
    }
}
