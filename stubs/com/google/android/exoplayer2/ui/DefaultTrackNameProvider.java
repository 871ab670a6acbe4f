// Stand-in for ExoPlayer's DefaultTrackNameProvider (a renderer's UI, not rebuilt): a track's name is its label, or "Unknown".
package com.google.android.exoplayer2.ui;

import android.content.res.Resources;

public class DefaultTrackNameProvider implements TrackNameProvider {

    public final Resources resources;

    public DefaultTrackNameProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getTrackName(String trackLabel) {
        // ExoPlayer builds names from format details and reads its Unknown text from localized
        // resources.
        return trackLabel == null || trackLabel.isEmpty() ? "Unknown" : trackLabel;
    }
}
