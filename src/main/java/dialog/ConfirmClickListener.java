package dialog;

import android.content.DialogInterface;

import com.galvalio.xciptvx.exo.CustomTrackSelectionView;

import y5.c_2;

// The track dialog's OK: hands the renderer's chosen state (off, automatic or the picked tracks) to the track selector
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final CustomTrackSelectionView view;

    public ConfirmClickListener(CustomTrackSelectionView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        c_2 trackSelector = view.trackInfo;
        if (trackSelector == null || view.trackGroupArray == null) {
            return;
        }
        c_2.d_2 builder = new c_2.d_2(trackSelector.a());
        builder.setRendererDisabled(view.rendererIndex, view.disabled);
        builder.setSelectionOverride(view.rendererIndex, view.trackGroupArray, view.selectionOverride);
        trackSelector.d(new c_2.c_3(builder));
    }
}
