package b7;

import android.content.Context;

/** Stand-in for Play services' availability check (device services, not rebuilt): always unavailable. */
public class f_2 {

    public static final f_2 b = new f_2();

    // 0 means available; 1: the services are missing
    public int c(Context context) {
        return 1;
    }
}
