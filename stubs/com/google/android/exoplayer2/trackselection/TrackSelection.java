// Stand-in for ExoPlayer's TrackSelection (a renderer, not rebuilt): the constant the code names.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    int TYPE_UNSET = 0;
}
