// Stand-in for ExoPlayer's HlsMediaSource (a renderer, not rebuilt): an HLS source keeping its item, data source factory and extractor settings.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource extends BaseMediaSource {

    public final boolean allowChunklessPreparation;
    public final DefaultHlsExtractorFactory extractorFactory;

    public HlsMediaSource(MediaItem mediaItem, Factory factory) {
        super(mediaItem, factory.dataSourceFactory);
        allowChunklessPreparation = factory.allowChunklessPreparation;
        extractorFactory = factory.extractorFactory;
    }

    public static final class Factory {
        public final DataSource.Factory dataSourceFactory;
        public boolean allowChunklessPreparation;
        public DefaultHlsExtractorFactory extractorFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, this);
        }
    }
}
