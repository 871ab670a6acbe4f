// Stand-in for ExoPlayer's ProgressiveMediaSource (obfuscated e5.h0_2; a renderer, not rebuilt): keeps its parts.
package e5;

public class h0_2 extends com.google.android.exoplayer2.source.BaseMediaSource {

    public final a4.o0_2 extractors;
    public final Object drmSessionManager;
    public final a6.u_2 loadErrorPolicy;
    public final int continueLoadingCheckIntervalBytes;

    public h0_2(com.google.android.exoplayer2.MediaItem mediaItem, com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory, a4.o0_2 extractors, Object drmSessionManager,
            a6.u_2 loadErrorPolicy, int continueLoadingCheckIntervalBytes) {
        super(mediaItem, dataSourceFactory);
        this.extractors = extractors;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorPolicy = loadErrorPolicy;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }
}
