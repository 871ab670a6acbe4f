// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated a6.u_2; a renderer, not rebuilt).
package a6;

public class u_2 {
}
