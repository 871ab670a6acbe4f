// Stand-in for an ExoPlayer audio class under a descriptive name (a renderer, not rebuilt): the player keeps a field of it and calls nothing on it.
package audio;

public class VolumeHelper {
}
