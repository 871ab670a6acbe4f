// Stand-in for ExoPlayer's player (obfuscated a4.d2_2; a renderer, not rebuilt): keeps media, play-when-ready, volume, position, duration, state, repeat mode and listeners, and plays nothing.
package a4;

import android.os.Looper;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

public class d2_2 implements r_2 {

    // A renderer of one track type: 1 audio, 2 video, 3 text.
    public static final class Renderer {
        public final int type;

        public Renderer(int type) {
            this.type = type;
        }

        public int w() {
            return type;
        }
    }

    // The player's inner part: its renderers (one video, one audio, one text) and its looper.
    public static final class Internal {
        public final Renderer[] d = {new Renderer(2), new Renderer(1), new Renderer(3)};
        public final Looper p = Looper.myLooper();
    }

    public static final long TIME_UNSET = -9223372036854775807L;

    public final r_2.b_2 builder;
    public final Internal d = new Internal();
    public final List<Player.Listener> listeners = new ArrayList<>();
    public e5.v_2 mediaSource;
    public List<e1_2> mediaItems = new ArrayList<>();
    public boolean playWhenReady;
    public float A = 1.0f;
    public int playbackState = 1;
    public long position;
    public long duration = TIME_UNSET;
    public int repeatMode;
    public boolean released;

    public d2_2(r_2.b_2 builder) {
        this.builder = builder;
    }

    public void x(Player.Listener listener) {
        listeners.add(listener);
    }

    public void g0(e5.v_2 source) {
        mediaSource = source;
        mediaItems = new ArrayList<>();
        mediaItems.add(source.getMediaItem());
        position = 0;
    }

    public void P(List<e1_2> items) {
        mediaSource = null;
        mediaItems = new ArrayList<>(items);
        position = 0;
    }

    public void prepare() {
        setState(mediaItems.isEmpty() ? 4 : 3);
    }

    public void s(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void j0(float volume) {
        A = Math.max(0.0f, Math.min(1.0f, volume));
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    // Checks that the caller is on the player's thread.
    public void m0() {
        if (Looper.myLooper() != d.p) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    // stop
    public void k0() {
        playWhenReady = false;
        setState(1);
    }

    // stop
    public void i() {
        k0();
    }

    // release
    public void d0() {
        k0();
        listeners.clear();
        released = true;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        s(playWhenReady);
    }

    // Whether it plays: ready and meant to play
    public boolean isPlaying() {
        return playWhenReady && playbackState == 3;
    }

    public void stop() {
        k0();
    }

    public void release() {
        d0();
    }

    private void setState(int state) {
        if (state != playbackState) {
            playbackState = state;
            for (Player.Listener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }
}
