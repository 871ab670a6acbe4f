// Stand-in for ExoPlayer's PlaybackParameters (a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
