package com.galvalio.xciptvx;

import a4.d2_2;
import a4.e1_2;
import a4.g1;
import a4.h2_2;
import a4.i2_2;
import a4.r1_2;
import a4.t1_2;
import a4.u1_2;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.i1_2;
import database.ChannelDao;
import cb.DatabaseHelper;
import cb.WatchedEpisodeDao;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.galvalio.xciptvx.util.Config;
import e5.s0_2;
import e5.v_2;
import eb.PlayerUtils;
import model.ServerInfo;
import java.util.Collections;
import java.util.List;
import lb.ChannelSelectListener;
import locator.ServiceLocator;
import settings.SettingsStore;

import org.json.JSONArray;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {
    public TextView descriptionText;
    public v_2 currentMediaSource;
    public TextView categoryNameText;
    public TextView titleView;
    public StyledPlayerView playerView;
    public d2_2 exoPlayer;
    public FrameLayout adOverlayLayout;
    public FrameLayout controlsLayout;
    public ChannelDao cacheHelper;
    public WatchedEpisodeDao channelDatabase;
    public DatabaseHelper cacheHelper2;
    public ServerInfo epgManager;
    public Handler backgroundHandler;
    public Handler uiHandler;
    public i1_2 menuPopup;
    public TextView channelNameText;
    public TextView categoryText;
    public int screenHeight;
    public SeekBar seekBar2;
    public StyledPlayerView exoPlayerView;
    public SharedPreferences prefs; // to store last audio volume
    public SharedPreferences.Editor prefsEditor;
    public String channelName;
    public String categoryId;
    public String episodeLabel;
    public String streamId;
    public String currentGroup;
    public String streamUrl;
    public JSONArray epgList;
    public JSONArray categoryArray;
    public ListView channelList;
    public String[] categoryNames;
    public String[] categoryIds;
    public FrameLayout customSubtitleHolder;
    public FrameLayout channelInfoLayout;
    public h4.c_2 adsLoader;
    public FrameLayout surfaceLayout;
    public FrameLayout bufferingLayout;
    public d2_2 player;
    public a6.j_2.a_2 dataSourceFactory;
    public float density;
    public ProgressBar progressBar;
    public final PlayStreamEPGActivity activity = this;
    public String currentChannel = "";
    public boolean autoPlay2 = true;
    public int resumePosition = 0;
    public String defaultTimeout = "300";
    /**
     * This is compared only against "no". Any other value skips the resume dialog on the next VOD
     * or series load and is then reset to "no".
     */
    public String alreadyRetried = "no";
    public MediaPlayer vlcPlayer = null;
    /**
     * Any value other than "no" starts VOD without looking up a saved position, while still
     * setting hasSavedPosition.
     */
    public String forceStart = "no";
    public String currentMode = "";
    public String userAgent = Config.defaultUserAgent;
    public String lastChannelId = "";
    public String currentUrl = "";
    public String adConfigA = "";
    public String adConfigB = "";
    public String vodRetryUrl = "";
    public String lastChannelId2 = "";
    public String adConfigC = "";
    public String seriesRetryUrl = "";
    public String adRequestUrl = "";
    public boolean hasSavedPosition = false;
    public boolean controlsVisible = false;

    public final void saveWatchPosition() {
        // Resume key: "<profile id>-<stream id>"
        StringBuilder builder = new StringBuilder();
        android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", builder, "-");
        String key = builder.append(streamId).toString();
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            d2_2 player = this.player;
            if (player != null) {
                String position = String.valueOf(player.getCurrentPosition());
                // Positions are in ms. A position is kept only past the first 15 s and more than
                // 119 s before the end. For example, with a 600000 ms duration it is saved for
                // 15000 < pos < 481000, and above 480000 it is forgotten. Content shorter than 134
                // s is never saved.
                if (Integer.parseInt(position) > 15000 && this.player.getCurrentPosition() < this.player.getDuration() - 119000L) {
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        StringBuilder seriesBuilder = new StringBuilder();
                        android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", seriesBuilder, "-");
                        // Series entries are grouped under "<profile id>-<series id>" and other
                        // content under the channel name. The entry key is always "<profile
                        // id>-<stream id>".
                        cacheHelper.saveResumePosition(seriesBuilder.append(SeriesActivity.seriesId).toString(), key, position);
                    } else {
                        cacheHelper.saveResumePosition(channelName, key, position);
                    }
                } else if (this.player.getCurrentPosition() > this.player.getDuration() - 120000L) {
                    // Close to the end: forget the position
                    cacheHelper.deleteResumePosition(key);
                    // Only series episodes are marked watched. For other categories, reaching the
                    // end just drops the saved position.
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        channelDatabase.markWatched(key);
                    }
                } else {
                    cacheHelper.deleteResumePosition(key);
                }
            }
        } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            MediaPlayer vlcPlayer = this.vlcPlayer;
            if (vlcPlayer != null) {
                String position = String.valueOf(vlcPlayer.getTime());
                // This uses the same thresholds as the EXO branch, applied to the VLC time and
                // length in ms.
                if (this.vlcPlayer.getTime() > 15000L && this.vlcPlayer.getTime() < this.vlcPlayer.getLength() - 119000L) {
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        StringBuilder seriesBuilder = new StringBuilder();
                        android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", seriesBuilder, "-");
                        cacheHelper.saveResumePosition(seriesBuilder.append(SeriesActivity.seriesId).toString(), key, position);
                    } else {
                        cacheHelper.saveResumePosition(channelName, key, position);
                    }
                } else if (this.vlcPlayer.getTime() > this.vlcPlayer.getLength() - 120000L) {
                    cacheHelper.deleteResumePosition(key);
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        channelDatabase.markWatched(key);
                    }
                } else {
                    cacheHelper.deleteResumePosition(key);
                }
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Returning false without calling super keeps a long centre press from reaching any view,
        // even though it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_DOWN && event.isLongPress()) {
            // Swallow long presses of the centre key
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void setupPlayer(boolean isResuming, boolean isRetrying) {
        controlsLayout.setVisibility(View.GONE);
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
            vlcPlayer.getVLCVout().setWindowSize(1, 1);
            applyAspectRatio(true);
            // A libVLC scale of 0 lets the video fit the window rather than use a fixed zoom.
            vlcPlayer.setScale(0.0f);
        }
        controlsVisible = true;

        // Resuming uses the adConfigA/lastChannelId2 prefixes and ignores isRetrying. For TV and
        // FAV no branch matches, so currentUrl keeps its previous value.
        if (isResuming) {
            hasSavedPosition = true;

            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                currentUrl = adConfigA + adRequestUrl;
            } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                currentUrl = lastChannelId2 + adRequestUrl;
            }
        } else {
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                if (isRetrying) {
                    currentUrl = vodRetryUrl + adRequestUrl;
                } else {
                    currentUrl = adConfigB + adRequestUrl;
                }
            } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                if (isRetrying) {
                    currentUrl = seriesRetryUrl + adRequestUrl;
                } else {
                    currentUrl = adConfigC + adRequestUrl;
                }
            }
        }

        adOverlayLayout.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);

        // Buffer sizes are in ms. The pairs below are passed with their names before the control
        // is built, so keep 2500 and 5000 at or below 15000, and 15000 at or below 40000.
        int minBuffer = 15000;
        int maxBuffer = 40000;
        int bufferForPlayback = 2500;
        int bufferAfterRebuffer = 5000;

        a6.n allocator = new a6.n();
        a4.k_2.j(bufferForPlayback, 0, "bufferForPlaybackMs", "0");
        a4.k_2.j(bufferAfterRebuffer, 0, "bufferForPlaybackAfterRebufferMs", "0");
        a4.k_2.j(minBuffer, bufferForPlayback, "minBufferMs", "bufferForPlaybackMs");
        a4.k_2.j(minBuffer, bufferAfterRebuffer, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        a4.k_2.j(maxBuffer, minBuffer, "maxBufferMs", "minBufferMs");
        a4.k_2 loadControl = new a4.k_2(allocator, minBuffer, maxBuffer, bufferForPlayback, bufferAfterRebuffer, -1, true);

        a4.m_2 renderersFactory = new a4.m_2(this);
        renderersFactory.d = true;
        renderersFactory.c = 2;

        a6.j_2.a_2 dataSourceFactory = PlayerUtils.buildDataSourceFactory(activity, userAgent);
        e5.i_2 mediaSourceFactory = new e5.i_2(dataSourceFactory);
        mediaSourceFactory.c = adsConfiguration -> adsLoader;
        mediaSourceFactory.d = playerView;

        y5.c_2.d_2 parametersBuilder = new y5.c_2.d_2(activity);
        y5.c_2.c_3 parameters = new y5.c_2.c_3(parametersBuilder);
        y5.a_2.b_2 trackSelectionFactory = new y5.a_2.b_2();
        y5.c_2 trackSelector = new y5.c_2(activity, trackSelectionFactory);
        trackSelector.d(parameters);

        a4.r_2.b_2 playerBuilder = new a4.r_2.b_2(this);
        playerBuilder.d(renderersFactory);
        playerBuilder.c(mediaSourceFactory);
        playerBuilder.e(trackSelector);
        playerBuilder.b(loadControl);

        a4.r_2 builtPlayer = playerBuilder.a();
        exoPlayer = (d2_2) builtPlayer;
        playerView.setPlayer(builtPlayer);

        // Attach the player to the ads loader; both must live on the main looper
        d2_2 newPlayer = exoPlayer;
        androidx.activity.k_2.n(Looper.myLooper() == Looper.getMainLooper());
        androidx.activity.k_2.n(newPlayer == null || newPlayer.d.p == Looper.getMainLooper());
        adsLoader.j = newPlayer;
        adsLoader.i = true;

        // The stream URL is handed over as the ad tag; the content URI is left empty
        Uri uri = Uri.parse(currentUrl);
        e1_2.c_2 mediaItemBuilder = new e1_2.c_2();
        mediaItemBuilder.b = Uri.parse("");
        e1_2.b_2.a_2 adsConfigBuilder = new e1_2.b_2.a_2(uri);
        adsConfigBuilder.b = uri;
        mediaItemBuilder.i = new e1_2.b_2(adsConfigBuilder);
        e1_2 mediaItem = mediaItemBuilder.a();
        exoPlayer.P(Collections.singletonList(mediaItem));
        exoPlayer.prepare();
        exoPlayer.s(true);

        // Restore the last volume (stored as a percentage)
        float volume = 0.9f;
        // A missing or non-integer value leaves the 0.9 default. For example, "75" gives 0.75.
        if (prefs.contains("last_volume")) {
            String lastVolume = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                try {
                    volume = Integer.parseInt(lastVolume) / 100.0f;
                } catch (Exception ignored) {
                }
            }
        }
        exoPlayer.j0(volume);

        // Only the two callbacks taking r1_2 and state 4 in y() call onPlaybackStopped. Every
        // other callback is a no-op.
        exoPlayer.x(new u1_2.d_2() {
            @Override
            public final void A(boolean value) {
            }

            @Override
            public final void B(g1 value) {
            }

            @Override
            public final void C(r1_2 error) {
                PlayStreamEPGActivity.onPlaybackStopped(PlayStreamEPGActivity.this);
            }

            @Override
            public final void H(t1_2 value) {
            }

            @Override
            public final void J(int value, boolean flag) {
            }

            @Override
            public final void K(i2_2 value) {
            }

            @Override
            public final void L(boolean flag, int value) {
            }

            @Override
            public final void P(s0_2 first, y5.h_2 second) {
            }

            @Override
            public final void Q(e1_2 item, int value) {
            }

            @Override
            public final void S(r1_2 error) {
                PlayStreamEPGActivity.onPlaybackStopped(PlayStreamEPGActivity.this);
            }

            @Override
            public final void V(u1_2.c_2 value) {
            }

            @Override
            public final void X(boolean flag, int value) {
            }

            @Override
            public final void Z(a4.o_2 value) {
            }

            @Override
            public final void a(boolean value) {
            }

            @Override
            public final void a0(h2_2 value, int reason) {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void c0(int first, int second) {
            }

            @Override
            public final void e(d6.s_2 value) {
            }

            @Override
            public final void e0(y5.j_2 value) {
            }

            @Override
            public final void g() {
            }

            @Override
            public final void j(List list) {
            }

            @Override
            public final void k(v4.a_2 value) {
            }

            @Override
            public final void k0(boolean value) {
            }

            @Override
            public final void m(int value) {
            }

            @Override
            public final void n(u1_2.a_2 value) {
            }

            @Override
            public final void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public final void q(boolean value) {
            }

            @Override
            public final void r(int value) {
            }

            @Override
            public final void t(boolean value) {
            }

            @Override
            public final void v(u1_2.e first, u1_2.e second, int reason) {
            }

            @Override
            public final void x(float value) {
            }

            @Override
            public final void y(int playbackState) {
                // 4: playback ended
                if (playbackState == 4) {
                    PlayStreamEPGActivity.onPlaybackStopped(PlayStreamEPGActivity.this);
                }
            }
        });
    }

    public final void loadStream(String streamUrl) {
        currentMode = "";
        // Labels are refreshed only when the stream id changes, so reloading the same stream keeps
        // the current text.
        if (!streamId.equals(lastChannelId)) {
            lastChannelId = streamId;
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                categoryText.setText(episodeLabel);
            }
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                categoryText.setText(episodeLabel);
                channelNameText.setText(channelName);
            }
        }
        currentMediaSource = createMediaSource(Uri.parse(streamUrl), dataSourceFactory);
        player.g0(currentMediaSource);
        player.prepare();
        // TV and FAV just start playing, with no resume lookup or progress updates. Any other
        // category stops after prepare.
        switch (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV")) {
            case "TV":
            case "FAV":
                player.s(true);
                break;
            case "VOD":
                categoryText.setText(episodeLabel);
                if (forceStart.equals("no")) {
                    StringBuilder builder = new StringBuilder();
                    android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", builder, "-");
                    // resumePosition is assigned even when the lookup returns 0 or less, so the
                    // old value never survives.
                    if ((resumePosition = cacheHelper.getResumePosition(builder.append(streamId).toString())) > 0) {
                        hasSavedPosition = true;
                        if (alreadyRetried.equals("no")) {
                            player.s(true);
                            player.s(false);
                            StringBuilder deleteBuilder = new StringBuilder();
                            android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", deleteBuilder, "-");
                            // The saved position is removed as soon as it is read, so it lives
                            // only in resumePosition until saveWatchPosition writes it again.
                            cacheHelper.deleteResumePosition(deleteBuilder.append(streamId).toString());
                            showResumeDialog();
                        } else {
                            // The flag is cleared here so that the following load offers the
                            // resume dialog again.
                            alreadyRetried = "no";
                            togglePlayPause();
                        }
                    } else {
                        togglePlayPause();
                    }
                } else {
                    // A forced start still marks hasSavedPosition, just as a found position does.
                    hasSavedPosition = true;
                    togglePlayPause();
                }
                startProgressUpdates();
                break;
            case "SERIES":
                categoryText.setText(episodeLabel);
                StringBuilder builder = new StringBuilder();
                android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", builder, "-");
                // Series resume lookup uses the per-episode key "<profile id>-<stream id>", not
                // the series group under which it was saved.
                if ((resumePosition = cacheHelper.getResumePosition(builder.append(streamId).toString())) > 0) {
                    hasSavedPosition = true;
                    if (alreadyRetried.equals("no")) {
                        player.s(true);
                        player.s(false);
                        StringBuilder deleteBuilder = new StringBuilder();
                        android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), "ORT_PROFILE_ID", "", deleteBuilder, "-");
                        cacheHelper.deleteResumePosition(deleteBuilder.append(streamId).toString());
                        showResumeDialog();
                    } else {
                        alreadyRetried = "no";
                        togglePlayPause();
                    }
                } else {
                    togglePlayPause();
                }
                startProgressUpdates();
                break;
        }
    }
}
