// Stand-in for ExoPlayer's Metadata (obfuscated v4.a_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package v4;

public class a_2 {
}
