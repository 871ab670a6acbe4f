// Stand-in for ExoPlayer's DefaultAllocator (obfuscated a6.n; a renderer, not rebuilt): allocates nothing.
package a6;

public class n {
}
