// Stand-in for ExoPlayer's Metadata (a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
