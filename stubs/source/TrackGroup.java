// Stand-in for ExoPlayer's TrackGroup (a renderer, not rebuilt): a group of tracks, each named by its label.
package source;

public class TrackGroup {

    public final int a;
    public final String[] c;

    public TrackGroup(String... labels) {
        a = labels.length;
        c = labels;
    }
}
