// Stand-in for ExoPlayer's SsMediaSource (a renderer, not rebuilt): a SmoothStreaming source keeping its item and data source factory.
package com.google.android.exoplayer2.source.smoothstreaming;

public class SsMediaSource extends e5.a_2 {

    public SsMediaSource(com.google.android.exoplayer2.MediaItem mediaItem, a6.j_2.a_2 dataSourceFactory) {
        super(mediaItem, dataSourceFactory);
    }

    public static final class Factory {
        public final a6.j_2.a_2 dataSourceFactory;

        public Factory(a6.j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        // createMediaSource
        public SsMediaSource c(com.google.android.exoplayer2.MediaItem mediaItem) {
            return new SsMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
