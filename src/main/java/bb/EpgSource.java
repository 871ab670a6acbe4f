/*
 * Reads position and length from the active player, updates the bar and labels, then posts itself
 * again on progressUpdateHandler, running until its callbacks are removed there.
 */
package bb;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** VOD and series progress: the seek bar and the position/length texts, once a second. */
public final class EpgSource implements Runnable {
    public final PlayStreamEPGActivity activity;

    public EpgSource(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long position = 0;
        long length = 0;
        // ExoPlayer wins when both players exist; with no player, both values stay 0 and the
        // labels read 00:00:00.
        if (activity.player != null) {
            position = activity.player.getCurrentPosition();
            length = activity.player.getDuration();
        } else if (activity.vlcPlayer != null) {
            position = activity.vlcPlayer.getTime();
            length = activity.vlcPlayer.getLength();
        }
        // The bar counts whole seconds, and a negative length, as players report when it isn't
        // known, is clamped to 0.
        activity.seekBar.setMax((int) Math.max(0, length / 1000));
        activity.seekBar.setProgress((int) (position / 1000));
        activity.startTimeText.setText(clock(position));
        activity.endTimeText.setText(clock(length));
        activity.progressUpdateHandler.postDelayed(this, 1000);
    }

    static String clock(long ms) {
        // For example, 3725000 ms gives 3725 s and "01:02:05"; negative times show as zero.
        long s = Math.max(0, ms / 1000);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
