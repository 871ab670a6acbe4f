// Stand-in for ExoPlayer's TrackNameProvider (a renderer's UI, not rebuilt): names a track for the track dialog.
package com.google.android.exoplayer2.ui;

public interface TrackNameProvider {

    String getTrackName(String trackLabel);
}
