// Stand-in for ExoPlayer's MappingTrackSelector (a renderer, not rebuilt): keeps the tracks mapped to each renderer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RendererCapabilities;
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

        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            // ExoPlayer returns the support that the renderer reported for that track's format,
            // which may be unsupported.
            return C.FORMAT_HANDLED;
        }

        public int getAdaptiveSupport(int rendererIndex, int groupIndex) {
            return RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
        }
    }

    public MappedTrackInfo currentMappedTrackInfo;
}
