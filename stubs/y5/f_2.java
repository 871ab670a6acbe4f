// Stand-in for ExoPlayer's MappingTrackSelector (obfuscated y5.f_2; a renderer, not rebuilt): keeps the tracks mapped to each renderer.
package y5;

public abstract class f_2 {

    // MappedTrackInfo: the track groups of each renderer; the stand-in's renderers take every track.
    public static class a_2 {
        public final int a;
        public final e5.s0_2[] c;

        public a_2(e5.s0_2... rendererTrackGroups) {
            a = rendererTrackGroups.length;
            c = rendererTrackGroups;
        }

        // 4: the renderer handles the track's format.
        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return 4;
        }

        // 0: the renderer cannot switch between the group's tracks while playing.
        public int getAdaptiveSupport(int rendererIndex, int groupIndex) {
            return 0;
        }
    }

    public a_2 c;
}
