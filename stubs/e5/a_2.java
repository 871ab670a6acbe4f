// Stand-in for ExoPlayer's BaseMediaSource (obfuscated e5.a_2; a renderer, not rebuilt): keeps the media item and the data source factory it reads through.
package e5;

public abstract class a_2 implements v_2 {

    public final com.google.android.exoplayer2.MediaItem mediaItem;
    public final a6.j_2.a_2 dataSourceFactory;

    public a_2(com.google.android.exoplayer2.MediaItem mediaItem, a6.j_2.a_2 dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public com.google.android.exoplayer2.MediaItem getMediaItem() {
        return mediaItem;
    }
}
