// Stand-in for ExoPlayer's TrackGroupArray (a renderer, not rebuilt): the track groups of one renderer.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {

    public final int length;
    public final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        length = trackGroups.length;
        this.trackGroups = trackGroups;
    }
}
