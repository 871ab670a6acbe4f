// Stand-in for ExoPlayer's PlaybackParameters (obfuscated a4.t1_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package a4;

public class t1_2 {
}
