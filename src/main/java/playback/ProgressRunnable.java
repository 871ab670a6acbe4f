/*
 * Self-rescheduling Runnable on the activity's handle_progress handler. Each run copies
 * currentTime into the seek bar and queues itself again 1000 ms later, so the loop goes on until
 * its callbacks are removed from that handler.
 */
package playback;

import com.galvalio.xciptvx.CatchupPlayerActivity;

// The catch-up position: each second the bar takes the current time, and its listener moves that on by a step
public class ProgressRunnable implements Runnable {

    public final CatchupPlayerActivity activity;

    public ProgressRunnable(CatchupPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seekBar.setProgress(activity.currentTime);
        activity.handle_progress.postDelayed(this, 1000);
    }
}
