// Stand-in for ExoPlayer's SimpleExoPlayer (a renderer, not rebuilt): keeps media, play-when-ready, volume, position, duration, state, repeat mode and listeners, and plays nothing.
package com.google.android.exoplayer2;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    public final ExoPlayer.Builder builder;
    public final ExoPlayerImpl player = new ExoPlayerImpl();
    public final List<Player.Listener> listeners = new ArrayList<>();
    public com.google.android.exoplayer2.source.MediaSource mediaSource;
    public List<MediaItem> mediaItems = new ArrayList<>();
    public boolean playWhenReady;
    public float audioVolume = 1.0f;
    public int playbackState = STATE_IDLE;
    public long position;
    /**
     * The duration always stays at C.TIME_UNSET here, while ExoPlayer reports the current item's
     * duration once it is known.
     */
    public long duration = C.TIME_UNSET;
    public int repeatMode;
    public boolean released;

    public SimpleExoPlayer(ExoPlayer.Builder builder) {
        this.builder = builder;
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaSource(com.google.android.exoplayer2.source.MediaSource source) {
        mediaSource = source;
        mediaItems = new ArrayList<>();
        mediaItems.add(source.getMediaItem());
        position = 0;
    }

    public void setMediaItems(List<MediaItem> items) {
        mediaSource = null;
        mediaItems = new ArrayList<>(items);
        position = 0;
    }

    public void prepare() {
        // This goes straight to READY, or to ENDED when there are no items, and calls listeners at
        // once, while ExoPlayer passes through BUFFERING and reaches READY later.
        setState(mediaItems.isEmpty() ? STATE_ENDED : STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // No listener is told here, unlike ExoPlayer, which calls onPlayWhenReadyChanged.
        this.playWhenReady = playWhenReady;
    }

    public void setVolume(float volume) {
        audioVolume = Math.max(0.0f, Math.min(1.0f, volume));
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
    public void verifyApplicationThread() {
        if (Looper.myLooper() != player.applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    // Whether it plays: ready and meant to play
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    public void stop() {
        playWhenReady = false;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        released = true;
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
