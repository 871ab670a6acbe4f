// Stand-in for ExoPlayer's TrackGroupArray (obfuscated e5.s0_2; a renderer, not rebuilt): the track groups of one renderer.
package e5;

public class s0_2 {

    public final int a;
    public final source.TrackGroup[] c;

    public s0_2(source.TrackGroup... groups) {
        a = groups.length;
        c = groups;
    }
}
