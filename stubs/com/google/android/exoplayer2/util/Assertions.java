// Stand-in for ExoPlayer's Assertions (a renderer's helper, not rebuilt): checkState.
package com.google.android.exoplayer2.util;

public class Assertions {

    public static void checkState(boolean expression) {
        // Checked always here; ExoPlayer's can be switched off.
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
