// Stand-in for ExoPlayer's DefaultDataSourceFactory (a renderer, not rebuilt): keeps the user agent its sources would send.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Unlike ExoPlayer's, it has no createDataSource.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {

    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
