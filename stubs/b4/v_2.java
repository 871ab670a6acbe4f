// Stand-in for an ExoPlayer class (obfuscated b4.v_2; a renderer, not rebuilt): the player keeps a field of it and calls nothing on it.
package b4;

public class v_2 {
}
