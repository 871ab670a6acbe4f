// Stand-in for ExoPlayer's TrackGroup (a renderer, not rebuilt): a group of tracks, each track's format given by its label.
package com.google.android.exoplayer2.source;

public class TrackGroup {

    public final int length;
    public final String[] formats;

    public TrackGroup(String... formats) {
        // Zero labels are accepted here, while ExoPlayer's TrackGroup throws
        // IllegalArgumentException for an empty group.
        length = formats.length;
        this.formats = formats;
    }
}
