package j6;

import android.content.Context;

import java.io.IOException;

/** Stand-in for Play services' advertising-ID client (device services, not rebuilt): unavailable. */
public final class a_2 {

    private a_2() {
    }

    // The device's advertising ID: there is none without Play services
    public static a_3 a(Context context) throws IOException {
        throw new IOException("Play services are not available");
    }

    public static final class a_3 {

        public final String id;

        public a_3(String id) {
            this.id = id;
        }
    }
}
