/*
 * Runnable that sets the activity's announceLayout alpha to 0, hiding it while it keeps its
 * visibility and its place in the layout.
 */
package tasks;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Hides the announcement banner when its time is up. */
public final class ActivityTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ActivityTask(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.announceLayout.setAlpha(0.0F);
    }
}
