// Stand-in for ExoPlayer's DashMediaSource (a renderer, not rebuilt): a DASH source keeping its item and data source factory.
package com.google.android.exoplayer2.source.dash;

public class DashMediaSource extends e5.a_2 {

    public DashMediaSource(com.google.android.exoplayer2.MediaItem mediaItem, a6.j_2.a_2 dataSourceFactory) {
        super(mediaItem, dataSourceFactory);
    }

    public static final class Factory {
        public final a6.j_2.a_2 dataSourceFactory;

        public Factory(a6.j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        // createMediaSource
        public DashMediaSource c(com.google.android.exoplayer2.MediaItem mediaItem) {
            return new DashMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
