// Stand-in for LibVLC's HWDecoderUtil (device probe, not rebuilt): the device's audio output is AudioTrack.
package org.videolan.libvlc.util;

public class HWDecoderUtil {

    public enum AudioOutput { OPENSLES, AUDIOTRACK, ALL }

    public static AudioOutput getAudioOutputFromDevice() {
        // Fixed here; LibVLC's probes the device.
        return AudioOutput.AUDIOTRACK;
    }
}
