// Stand-in for ExoPlayer's Timeline (obfuscated a4.h2_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package a4;

public class h2_2 {
}
