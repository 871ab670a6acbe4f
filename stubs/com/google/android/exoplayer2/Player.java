// Stand-in for ExoPlayer's Player interface (a renderer, not rebuilt), with its listener and the values the listener receives.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_ALL = 2;

    // Every callback is a no-op unless overridden.
    interface Listener {
        default void A(boolean value) {}
        default void onMediaMetadataChanged(MediaMetadata value) {}
        default void onPlayerErrorChanged(PlaybackException error) {}
        default void onPlaybackParametersChanged(PlaybackParameters value) {}
        default void onDeviceVolumeChanged(int value, boolean flag) {}
        default void onTracksChanged(Tracks value) {}
        default void L(boolean flag, int value) {}
        default void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {}
        default void onMediaItemTransition(MediaItem item, int reason) {}
        default void onPlayerError(PlaybackException error) {}
        default void V(c_2 value) {}
        default void X(boolean flag, int value) {}
        default void onDeviceInfoChanged(DeviceInfo value) {}
        default void a(boolean value) {}
        default void onTimelineChanged(Timeline value, int reason) {}
        default void b() {}
        default void onSurfaceSizeChanged(int first, int second) {}
        default void onVideoSizeChanged(VideoSize value) {}
        default void onTrackSelectionParametersChanged(TrackSelectionParameters value) {}
        default void g() {}
        default void onCues(List list) {}
        default void onMetadata(Metadata value) {}
        default void k0(boolean value) {}
        default void m(int value) {}
        default void n(a_2 value) {}
        default void onRepeatModeChanged(int repeatMode) {}
        default void q(boolean value) {}
        default void r(int value) {}
        default void t(boolean value) {}
        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {}
        default void onVolumeChanged(float volume) {}
        default void onPlaybackStateChanged(int playbackState) {}
    }

    final class a_2 {
    }

    final class c_2 {
    }

    final class PositionInfo {
    }
}
