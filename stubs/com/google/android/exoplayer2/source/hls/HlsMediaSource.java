// Stand-in for ExoPlayer's HlsMediaSource (a renderer, not rebuilt): an HLS source keeping its item, data source factory and extractor settings.
package com.google.android.exoplayer2.source.hls;

public class HlsMediaSource extends e5.a_2 {

    public final boolean allowChunklessPreparation;
    public final j5.d_2 extractorFactory;

    public HlsMediaSource(com.google.android.exoplayer2.MediaItem mediaItem, Factory factory) {
        super(mediaItem, factory.dataSourceFactory);
        allowChunklessPreparation = factory.i;
        extractorFactory = factory.b;
    }

    public static final class Factory {
        public final a6.j_2.a_2 dataSourceFactory;
        public boolean i;
        public j5.d_2 b;

        public Factory(a6.j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        // createMediaSource
        public HlsMediaSource c(com.google.android.exoplayer2.MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, this);
        }
    }
}
