// Stand-in for LibVLC's MediaPlayer (a renderer, not rebuilt): keeps media, volume, time and playing state, plays nothing, and tells its event listener of play, pause and stop.
package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    /**
     * Opening, Buffering, EndReached and EncounteredError are never sent by this stub, so handlers
     * for them never run.
     */
    public static class Event {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public final LibVLC libVLC;
    public Media media;
    public EventListener eventListener;
    public boolean playing;
    public boolean released;
    public int volume = 100;
    public long time;
    public long length = -1;
    public float scale;
    public String aspectRatio;
    public boolean audioDigitalOutput;
    public final IVLCVout vout = new IVLCVout();

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void play() {
        if (media == null || released) {
            return;
        }
        // Playing goes out at once on the caller's thread with no Opening or Buffering before it,
        // while LibVLC posts its events later.
        playing = true;
        send(Event.Playing);
    }

    public void pause() {
        if (playing) {
            playing = false;
            send(Event.Paused);
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            send(Event.Stopped);
        }
    }

    public void release() {
        stop();
        released = true;
        eventListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only stored: nothing seeks, and time never advances while playing.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getLength() {
        return length;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean setAudioDigitalOutputEnabled(boolean enabled) {
        audioDigitalOutput = enabled;
        return true;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    private void send(int type) {
        if (eventListener != null) {
            eventListener.onEvent(new Event(type));
        }
    }
}
