// Stand-in for ExoPlayer's DeviceInfo (obfuscated a4.o_2; a renderer, not rebuilt): a value the player's listener receives; the stand-in never sends one.
package a4;

public class o_2 {
}
