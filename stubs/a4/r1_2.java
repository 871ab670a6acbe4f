// Stand-in for ExoPlayer's PlaybackException (obfuscated a4.r1_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package a4;

public class r1_2 {
}
