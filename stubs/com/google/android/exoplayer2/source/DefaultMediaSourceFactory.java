// Stand-in for ExoPlayer's DefaultMediaSourceFactory (a renderer, not rebuilt): keeps its data source factory, ads loader provider and ad view.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultMediaSourceFactory {

    // Gives the ads loader for an item's ad settings.
    public interface AdsLoaderProvider {
        Object getAdsLoader(MediaItem.AdsConfiguration adsConfiguration);
    }

    public final DataSource.Factory dataSourceFactory;
    public AdsLoaderProvider adsLoaderProvider;
    public StyledPlayerView adViewProvider;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
