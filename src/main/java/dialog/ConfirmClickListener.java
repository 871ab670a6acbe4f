/*
 * Copies the selector's current parameters, applies the view's choice to its one renderer and sets
 * them back, so the other renderers keep their settings.
 */
package dialog;

import android.content.DialogInterface;

import com.galvalio.xciptvx.exo.CustomTrackSelectionView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

// The track dialog's OK: hands the renderer's chosen state (off, automatic or the picked tracks) to the track selector
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final CustomTrackSelectionView view;

    public ConfirmClickListener(CustomTrackSelectionView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DefaultTrackSelector trackSelector = view.trackSelector;
        // Without a selector or track groups there is nothing to apply, so OK leaves the selection
        // unchanged.
        if (trackSelector == null || view.trackGroupArray == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(trackSelector.getParameters());
        // Both the disabled flag and the override are written every time, so the dialog's result
        // replaces what this renderer had before instead of merging with it.
        builder.setRendererDisabled(view.rendererIndex, view.disabled);
        builder.setSelectionOverride(view.rendererIndex, view.trackGroupArray, view.selectionOverride);
        trackSelector.setParameters(new DefaultTrackSelector.Parameters(builder));
    }
}
