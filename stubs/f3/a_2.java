// Stand-in for Glide's DrawableCrossFadeFactory (obfuscated f3.a_2): the fade's length and whether it is on.
package f3;

public class a_2 {

    public final int a;
    public final boolean b;

    public a_2(int durationMs, boolean crossFadeEnabled) {
        a = durationMs;
        b = crossFadeEnabled;
    }
}
