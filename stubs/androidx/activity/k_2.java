// Stand-in for ExoPlayer's Assertions as R8 placed them (obfuscated androidx.activity.k_2): checkState.
package androidx.activity;

public class k_2 {

    public static void n(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
