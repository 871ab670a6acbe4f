// Stand-in for ExoPlayer's DataSource (obfuscated a6.j_2; a renderer, not rebuilt): only its factory type is used.
package a6;

public interface j_2 {

    // DataSource.Factory
    interface a_2 {
    }
}
