// Stand-in for ExoPlayer's IMA ads loader (obfuscated h4.c_2; an ad service, not rebuilt): keeps its player, shows no ads.
package h4;

public class c_2 {

    public com.google.android.exoplayer2.Player j;
    public boolean i;

    public void release() {
        j = null;
    }
}
