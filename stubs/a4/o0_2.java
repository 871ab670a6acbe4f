// Stand-in for ExoPlayer's progressive extractor factory (obfuscated a4.o0_2; a renderer, not rebuilt): keeps its extractors.
package a4;

public class o0_2 {

    public final i4.f_2 extractors;

    public o0_2(i4.f_2 extractors) {
        this.extractors = extractors;
    }
}
