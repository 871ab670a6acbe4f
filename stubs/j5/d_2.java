// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (obfuscated j5.d_2; a renderer, not rebuilt): keeps its settings.
package j5;

public class d_2 {

    public final int flags;
    public final boolean exposeCea608;

    public d_2(int flags, boolean exposeCea608) {
        this.flags = flags;
        this.exposeCea608 = exposeCea608;
    }
}
