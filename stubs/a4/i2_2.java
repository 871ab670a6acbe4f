// Stand-in for ExoPlayer's Tracks (obfuscated a4.i2_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package a4;

public class i2_2 {
}
