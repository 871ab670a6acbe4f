package eb;

import android.content.Context;

// The players' data source factory: reads over HTTP with the given user agent
public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static a6.j_2.a_2 buildDataSourceFactory(Context context, String userAgent) {
        return new a6.j_2.a_2(context, userAgent);
    }
}
