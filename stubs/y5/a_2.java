// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated y5.a_2; a renderer, not rebuilt): only its factory is used.
package y5;

public class a_2 {

    public static class b_2 {
    }
}
