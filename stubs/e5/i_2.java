// Stand-in for ExoPlayer's DefaultMediaSourceFactory (obfuscated e5.i_2; a renderer, not rebuilt): keeps its data source factory, ads loader provider and ad view.
package e5;

public class i_2 {

    // Gives the ads loader for an item's ad settings.
    public interface AdsLoaderProvider {
        Object get(com.google.android.exoplayer2.MediaItem.AdsConfiguration adsConfiguration);
    }

    public final com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    public AdsLoaderProvider c;
    public com.google.android.exoplayer2.ui.StyledPlayerView d;

    public i_2(com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
