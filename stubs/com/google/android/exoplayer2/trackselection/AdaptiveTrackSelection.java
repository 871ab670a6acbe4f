// Stand-in for ExoPlayer's AdaptiveTrackSelection (a renderer, not rebuilt): only its factory is used.
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {

    public static class Factory {
    }
}
