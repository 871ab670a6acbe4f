// Stand-in for ExoPlayer's TrackSelectionParameters (obfuscated y5.j_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package y5;

public class j_2 {
}
