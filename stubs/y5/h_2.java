// Stand-in for ExoPlayer's TrackSelectionArray (obfuscated y5.h_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package y5;

public class h_2 {
}
