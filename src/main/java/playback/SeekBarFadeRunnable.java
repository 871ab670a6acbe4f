/*
 * Runnable that sets the activity's volumeBarLayout to GONE each time it runs, which also frees
 * the bar's layout space.
 */
package playback;

import android.view.View;

import com.galvalio.xciptvx.CatchupPlayerActivity;

// Hides the catch-up player's volume bar a while after its last change
public class SeekBarFadeRunnable implements Runnable {

    public final CatchupPlayerActivity activity;

    public SeekBarFadeRunnable(CatchupPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.volumeBarLayout.setVisibility(View.GONE);
    }
}
