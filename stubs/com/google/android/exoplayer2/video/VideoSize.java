// Stand-in for ExoPlayer's VideoSize (a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package com.google.android.exoplayer2.video;

/**
 * No width or height, unlike ExoPlayer's.
 */
public class VideoSize {
}
