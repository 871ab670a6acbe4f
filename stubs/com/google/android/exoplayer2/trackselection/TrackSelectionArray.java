// Stand-in for ExoPlayer's TrackSelectionArray (a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
