/*
 * Only gaining focus counts: each move between controls restarts the activity's hide timer, and
 * losing focus does nothing.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** A player control taking the focus keeps the controls on screen for another while. */
public final class ControlFocusListener implements View.OnFocusChangeListener {
    public final PlayStreamEPGActivity activity;

    public ControlFocusListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) activity.resetHideTimer();
    }
}
