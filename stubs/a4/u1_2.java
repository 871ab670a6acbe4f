// Stand-in for ExoPlayer's Player interface (obfuscated a4.u1_2; a renderer, not rebuilt), with its listener and the values the listener receives.
package a4;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public interface u1_2 {

    // Player.Listener: every callback is a no-op unless overridden.
    interface d_2 {
        default void A(boolean value) {}
        default void B(MediaMetadata value) {}
        default void C(PlaybackException error) {}
        default void H(PlaybackParameters value) {}
        default void J(int value, boolean flag) {}
        default void K(Tracks value) {}
        default void L(boolean flag, int value) {}
        default void P(e5.s0_2 groups, TrackSelectionArray selections) {}
        default void Q(e1_2 item, int reason) {}
        default void S(PlaybackException error) {}
        default void V(c_2 value) {}
        default void X(boolean flag, int value) {}
        default void Z(DeviceInfo value) {}
        default void a(boolean value) {}
        default void a0(Timeline value, int reason) {}
        default void b() {}
        default void c0(int first, int second) {}
        default void e(VideoSize value) {}
        default void e0(TrackSelectionParameters value) {}
        default void g() {}
        default void j(List list) {}
        default void k(Metadata value) {}
        default void k0(boolean value) {}
        default void m(int value) {}
        default void n(a_2 value) {}
        default void onRepeatModeChanged(int repeatMode) {}
        default void q(boolean value) {}
        default void r(int value) {}
        default void t(boolean value) {}
        default void v(e oldPosition, e newPosition, int reason) {}
        default void x(float volume) {}
        // The playback state: 1 idle, 2 buffering, 3 ready, 4 ended.
        default void y(int playbackState) {}
    }

    final class a_2 {
    }

    final class c_2 {
    }

    final class e {
    }
}
