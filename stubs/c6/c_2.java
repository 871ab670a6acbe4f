// Stand-in for ExoPlayer's Clock (obfuscated c6.c_2; a renderer, not rebuilt): the system clock.
package c6;

public class c_2 {

    public static final c_2 a = new c_2();

    public long elapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }
}
