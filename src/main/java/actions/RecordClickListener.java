/*
 * Toggles stream recording on the player screen: it flips the activity's record flag, shows or
 * hides the recording badge to match, and starts the VLC player again on the same stream URL.
 */
package actions;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Record button (VLC): turns recording of the playing stream on or off. */
public final class RecordClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public RecordClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // VLC records while it plays: the stream restarts with or without the recording output.
        activity.recordEnabled = !activity.recordEnabled;
        // The badge is set from the flag just flipped, so it always shows the state the restarted
        // player will use.
        activity.recordingLogoView.setVisibility(activity.recordEnabled ? View.VISIBLE : View.GONE);
        activity.startVlcPlayer(activity.streamUrl);
    }
}
