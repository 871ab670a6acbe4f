// Stand-in for ExoPlayer's VideoSize (obfuscated d6.s_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package d6;

public class s_2 {
}
