/*
 * Builds the media data source factory the ExoPlayer-based players use, keeping no state of its
 * own.
 */
package eb;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

// The players' data source factory: reads over HTTP with the given user agent
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * Each call returns a new factory; nothing is cached between calls.
     */
    public static DataSource.Factory buildDataSourceFactory(Context context, String userAgent) {
        return new DefaultDataSourceFactory(context, userAgent);
    }
}
