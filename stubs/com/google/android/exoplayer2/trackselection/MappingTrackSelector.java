// Stand-in for ExoPlayer's MappingTrackSelector (a renderer, not rebuilt): keeps the tracks mapped to each renderer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {

    // The track groups of each renderer; the stand-in's renderers take every track.
    public static class MappedTrackInfo {
        public final int rendererCount;
        public final TrackGroupArray[] rendererTrackGroups;

        public MappedTrackInfo(TrackGroupArray... rendererTrackGroups) {
            rendererCount = rendererTrackGroups.length;
            this.rendererTrackGroups = rendererTrackGroups;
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

    public MappedTrackInfo currentMappedTrackInfo;
}
