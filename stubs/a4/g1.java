// Stand-in for ExoPlayer's MediaMetadata (obfuscated a4.g1; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package a4;

public class g1 {
}
