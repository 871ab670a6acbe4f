/*
 * Builds the track dialog through CustomTrackSelectionView from the player's trackSelector and a
 * renderer index taken from a button's tag.
 */
package listeners;

import android.app.AlertDialog;
import android.util.Pair;
import android.view.View;

import com.galvalio.xciptvx.exo.CustomTrackSelectionView;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Opens the track picker for the renderer of the button pressed. */
public final class TrackClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public TrackClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The button (mode 0) or, for the custom subtitle button (mode 1), the subtitle button carries
        // the index of its renderer, set by updateTrackButtons.
        Object tag = (mode == 0 ? view : activity.subtitleTrackButton).getTag();
        // Without a track selector or an Integer tag the click does nothing, which covers buttons
        // that updateTrackButtons has not yet tagged.
        if (activity.trackSelector == null || !(tag instanceof Integer)) return;
        activity.loadTrackSelection();
        // The content description becomes the dialog title; a button without one gives an empty
        // title.
        CharSequence title = view.getContentDescription() == null ? "" : view.getContentDescription();
        Pair<AlertDialog, CustomTrackSelectionView> dialog =
                CustomTrackSelectionView.createTrackSelectionDialog(activity, title, activity.trackSelector, (Integer) tag);
        // Only the dialog of the pair is used; the view it holds is not kept.
        dialog.first.show();
    }
}
