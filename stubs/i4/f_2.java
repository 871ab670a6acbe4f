// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated i4.f_2; a renderer, not rebuilt): keeps its settings.
package i4;

public class f_2 {

    public boolean constantBitrateSeeking;
    public int tsFlags;

    public synchronized f_2 b() {
        constantBitrateSeeking = true;
        return this;
    }

    public synchronized f_2 c(int flags) {
        tsFlags |= flags;
        return this;
    }
}
