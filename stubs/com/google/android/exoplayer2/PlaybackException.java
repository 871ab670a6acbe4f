// Stand-in for ExoPlayer's PlaybackException (a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package com.google.android.exoplayer2;

public class PlaybackException {
}
