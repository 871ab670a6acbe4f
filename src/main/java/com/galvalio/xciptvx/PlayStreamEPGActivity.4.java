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
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.i1_2;
import bb.ActivityRunnable;
import bb.EpgSource;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;
import e5.s0_2;
import e5.v_2;
import java.util.List;
import java.util.Objects;

import lb.ChannelSelectListener;
import locator.ServiceLocator;

import org.json.JSONArray;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {

    public TextView titleView;
    public v_2 currentMediaSource;
    public TextView categoryNameText;
    public y5.c_2.c_3 selectedTrack;
    public ImageButton backButton;
    public TextView descriptionText;

    // Controls
    public FrameLayout bufferLayout;
    public FrameLayout infoLayout;
    public FrameLayout bottomLayout;
    public ImageButton playPauseButton;
    public FrameLayout controlsLayout;
    public ImageButton forwardButton;
    public cb.ChannelDatabase channelDatabase;
    public ImageButton forwardButton2;
    public database.ChannelDao cacheHelper;
    public ImageButton settingsButton;
    public cb.CacheHelper cacheHelper2;
    public ImageButton audioButton;
    public model.ServerInfo epgManager;
    public ImageButton customSubtitleButton;
    public ImageButton aspectButton;
    public ImageButton audioTrackButton;
    public ImageButton chapterButton;
    public Handler uiHandler;
    public FrameLayout epgPanel;
    public Handler backgroundHandler;
    public TextView clockView;
    public TextView endTimeText;
    public i1_2 menuPopup;
    public int screenHeight;
    public int screenWidth;
    public SeekBar seekBar;
    public SeekBar seekBar2;
    public Handler hideHandler2;
    public StyledPlayerView exoPlayerView;
    public Handler autoHandler;
    public EpgSource controllerHider;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ActivityRunnable hideRunnable;
    public String streamId;
    public Runnable pendingRunnable;
    public String streamUrl;
    public String lastChannelId;
    public String categoryId;
    public String categoryName;
    public String channelName;
    public String channelKey;
    public JSONArray epgList;
    public JSONArray categoryArray;
    public ListView channelListView;
    public String[] categoryIds;
    public String[] categoryNames;
    public FrameLayout channelInfoLayout;
    public FrameLayout surfaceLayout;
    public FrameLayout bufferingLayout;
    public FrameLayout customSubtitleHolder;

    // Player state variables
    public d2_2 player;
    public a6.j_2.a_2 dataSourceFactory;
    public float density;
    public y5.c_2 trackInfo;
    public ProgressBar progressBar;
    public y5.a_2.b_2 bandwidthMeter;
    public a4.m_2 loadControl;
    public final PlayStreamEPGActivity activity = this;
    public String statusText = "";
    public boolean firstLoad = true;
    public String playbackState = "stopped";
    public int resumePosition = 0;
    public int aspectMode = 0;
    public int bufferMaxMs = 40000;
    public String defaultTimeout = "300";
    public MediaPlayer vlcPlayer = null;
    public String currentMode = "";
    public String userAgent = Config.defaultUserAgent;
    public boolean controlsShown = false;
    public boolean showLoading = true;
    public String lastChannelId2 = "";
    public boolean hasSavedPosition = false;
    public boolean controlsVisible = false;
    public boolean playerInitialized = false;

    public final void startExoPlayer(String url) {
        if (playerInitialized) {
            loadStream(url);
        } else {
            releasePlayers();
            playerInitialized = true;

            y5.c_2.d_2 parametersBuilder = new y5.c_2.d_2(activity);
            selectedTrack = new y5.c_2.c_3(parametersBuilder);

            dataSourceFactory = eb.DataSourceFactories.create(activity, userAgent);
            bandwidthMeter = new y5.a_2.b_2();

            trackInfo = new y5.c_2(activity, bandwidthMeter);
            trackInfo.d(selectedTrack);

            // Buffer: 5 s minimum, bufferMaxMs maximum, 2.5 s to start, 5 s after a rebuffer
            a6.n allocator = new a6.n();
            androidx.activity.k_2.n(true);
            androidx.activity.k_2.n(true);
            int maxBufferMs = bufferMaxMs;
            androidx.activity.k_2.n(true);
            a4.k_2.j(2500, 0, "bufferForPlaybackMs", "0");
            a4.k_2.j(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            a4.k_2.j(5000, 2500, "minBufferMs", "bufferForPlaybackMs");
            a4.k_2.j(5000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            a4.k_2.j(maxBufferMs, 5000, "maxBufferMs", "minBufferMs");
            androidx.activity.k_2.n(true);
            androidx.activity.k_2.n(true);
            a4.k_2 control = new a4.k_2(allocator, 5000, maxBufferMs, 2500, 5000, -1, true);

            a4.m_2 renderersFactory = new a4.m_2(this);
            renderersFactory.d = true;
            renderersFactory.c = 2;
            loadControl = renderersFactory;

            e5.i_2 mediaSourceFactory =
                    new e5.i_2(dataSourceFactory);

            mediaSourceFactory.d = exoPlayerView;

            a4.r_2.b_2 builder = new a4.r_2.b_2(this);
            builder.d(loadControl);
            builder.c(mediaSourceFactory);
            builder.e(trackInfo);
            builder.b(control);
            player = (d2_2) builder.a();

            player.x(new u1_2.d_2() {
                @Override
                public final void S(r1_2 error) {
                    Log.d(NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}));

                    String mode = currentMode;
                    Objects.requireNonNull(mode);
                    String firstMode = NativeBridge.decrypt(new byte[]{});
                    String secondMode = NativeBridge.decrypt(new byte[]{});

                    // Switch to the next playback mode after an error
                    if (mode.equals("")) {
                        currentMode = firstMode;
                    } else if (mode.equals(firstMode)) {
                        currentMode = secondMode;
                    } else if (mode.equals(secondMode)) {
                        currentMode = firstMode;
                    }

                    player.k0();
                    currentMediaSource = createMediaSource(Uri.parse(streamUrl), dataSourceFactory);

                    player.g0(currentMediaSource);

                    settings.SettingsStore settings = (settings.SettingsStore) ServiceLocator.getSettings();
                    String settingKey = NativeBridge.decrypt(new byte[]{});
                    String settingDefault = NativeBridge.decrypt(new byte[]{});
                    if (settings.getString(settingKey, settingDefault).equals(settingDefault)
                            || ((settings.SettingsStore) ServiceLocator.getSettings()).getString(settingKey, settingDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                        player.setRepeatMode(2);
                    }

                    player.prepare();
                    player.s(true);
                }

                @Override
                public final void y(int i) {
                    if (i == 2) {
                        if (showLoading) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        playbackState = NativeBridge.decrypt(new byte[]{});
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        playbackState = NativeBridge.decrypt(new byte[]{});
                    }
                }

                @Override
                public final void A(boolean b) {

                }

                @Override
                public final void B(g1 g1) {

                }

                @Override
                public final void C(r1_2 r1_2) {
                    Log.d(NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}));
                }

                @Override
                public final void H(t1_2 t1_2) {

                }

                @Override
                public final void J(int i, boolean b) {

                }

                @Override
                public final void K(i2_2 i2_2) {

                }

                @Override
                public final void L(boolean b, int i) {

                }

                @Override
                public final void P(s0_2 trackGroupArray, y5.h_2 h2) {

                }

                @Override
                public final void Q(e1_2 e1_2, int i) {

                }

                @Override
                public final void V(u1_2.c_2 c2) {

                }

                @Override
                public final void X(boolean b, int i) {

                }

                @Override
                public final void Z(a4.o_2 o_2) {

                }

                @Override
                public final void a(boolean b) {

                }

                @Override
                public final void a0(h2_2 h2, int i) {

                }

                @Override
                public final void b() {

                }

                @Override
                public final void c0(int i, int i1) {

                }

                @Override
                public final void e(d6.s_2 s_2) {

                }

                @Override
                public final void e0(y5.j_2 j2) {

                }

                @Override
                public final void g() {

                }

                @Override
                public final void j(List list) {

                }

                @Override
                public final void k(v4.a_2 a_2) {

                }

                @Override
                public final void k0(boolean b) {

                }

                @Override
                public final void m(int i) {

                }

                @Override
                public final void n(u1_2.a_2 a_2) {

                }

                @Override
                public final void onRepeatModeChanged(int repeatMode) {
                    Log.d(NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}));
                }

                @Override
                public final void q(boolean b) {

                }

                @Override
                public final void r(int i) {

                }

                @Override
                public final void t(boolean b) {

                }

                @Override
                public final void v(u1_2.e e, u1_2.e e1, int i) {

                }

                @Override
                public final void x(float v) {

                }
            });

            float volume = 90 / 100.0f;
            boolean hasLastVolume = prefs.contains("last_volume");
            int v = 90; // default volume percent

            if(hasLastVolume) {
                Object lastVolume1 = prefs.getString("last_volume", null);
                boolean valueOfLastVolume = prefs.getString("last_volume", null) != null;
                if (valueOfLastVolume) {
                    try {
                        v = Integer.parseInt((String) lastVolume1);
                        volume = v / 100f;
                    } catch (Exception e) {
                        v = 90; // default volume percent
                    }
                }
            }

            exoPlayerView.setPlayer(player);

            exoPlayerView.setResizeMode(aspectMode);

            player.j0(volume);//set default volume

            if ((((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "").equals("")) || (((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "").equals(""))) {
                player.setRepeatMode(2);
            }

            seekBar2.setProgress(v);

            // Load stream
            loadStream(url);
        }
    }

    public final void resetHideTimer() {
        if (hideRunnable != null) {
            autoHandler.removeCallbacks(hideRunnable);
            autoHandler.removeCallbacks(null);
        }
        autoHandler = new Handler(Looper.getMainLooper());
        hideRunnable = new ActivityRunnable(this, 1);

        autoHandler.postDelayed(hideRunnable, 4000);
    }


    public final void hideControls() {

        seekBar.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        clockView.setVisibility(View.GONE);

        playPauseButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        forwardButton2.setVisibility(View.INVISIBLE);
    }


    public final void showControls2() {
        seekBar.setVisibility(View.VISIBLE);

        endTimeText.setVisibility(View.VISIBLE);
        clockView.setVisibility(View.VISIBLE);

        playPauseButton.setVisibility(View.VISIBLE);

        forwardButton.setVisibility(View.VISIBLE);
        forwardButton2.setVisibility(View.VISIBLE);
    }


    public final void togglePlayPause() {
        if (Config.useResume) {
            if (hasSavedPosition) {
                //RESUME
                if ((((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "").equals(""))) {
                    player.s(true);
                } else if ((((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "").equals(""))) {
                    vlcPlayer.play();
                }
            } else {
                //START PLAYBACK
                setupPlayer(true, false);
            }
        } else {
            if ((((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "").equals(""))) {
                player.s(true);
            } else if ((((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "").equals(""))) {
                vlcPlayer.play();
            }

        }
    }


    public final void startProgressUpdates() {
        hideHandler2 = new Handler(Looper.getMainLooper());
        controllerHider = new EpgSource(this);
        hideHandler2.postDelayed(controllerHider, 0);
    }


    @Override
    public final void onChannelSelected(String currentChannelId, String epgChannelId) {
        if ("".equals(epgChannelId)) {
            try {
                loadEpg(currentChannelId);
            } catch (Exception e) {
                Log.d("", "PlayStreamEPGActivity -- getEPGEZS");
            }
        }
    }

    public final void layoutControls() {
        controlsShown = true;
        bufferLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        epgPanel.setVisibility(View.VISIBLE);

        int bSize;
        if (Methods.isTvMode(activity) || Methods.isLargeScreen()) {
            float buttonSizeDp = (screenWidth * 0.5f);
            bSize = (int) buttonSizeDp / 12;
        } else {
            bSize = (screenHeight) / 8;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playPauseButton.getLayoutParams();
        lp.height = lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        playPauseButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) forwardButton.getLayoutParams();
        lp.height = lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        forwardButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) forwardButton2.getLayoutParams();
        lp.height = lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        forwardButton2.setLayoutParams(lp);


        lp = (FrameLayout.LayoutParams) audioButton.getLayoutParams();
        lp.height = bSize - (bSize / 8);
        lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        audioButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 7);
        lp.setMargins((int) (10 * density), 0, (int) (15 * density), 0);
        backButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) chapterButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 5);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        chapterButton.setLayoutParams(lp);


        lp = (FrameLayout.LayoutParams) customSubtitleButton.getLayoutParams();
        lp.height = lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        customSubtitleButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) aspectButton.getLayoutParams();
        lp.height =  lp.width = bSize - (bSize / 5);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        aspectButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) audioTrackButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 6);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        audioTrackButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) settingsButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 5);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        settingsButton.setLayoutParams(lp);

        updateControlButtons();

        String contentType = ((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "");
        Objects.requireNonNull(contentType);
        int hashCode = contentType.hashCode();
        int section;
        if (hashCode == -1852509577 && contentType.equals("SERIES")) {
            section = 0;
        } else if (hashCode == 2690 && contentType.equals("")) {
            section = 1;
        } else if (hashCode == 69371 && contentType.equals("")) {
            section = 2;
        } else if (hashCode == 85163 && contentType.equals("")) {
            section = 3;
        } else {
            section = -1;
        }

        switch (section) {

            case 0:
                customSubtitleHolder.setVisibility(View.GONE);
                playPauseButton.requestFocus();
                break;


            case 1:
            case 2:
                settingsButton.requestFocus();
                if (Methods.isTvMode(activity) || Methods.isLargeScreen()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                customSubtitleHolder.setVisibility(View.GONE);
                break;

            case 3:
                customSubtitleHolder.setVisibility(View.VISIBLE);
                playPauseButton.requestFocus();
                break;

            default:
                break;
        }
    }


}
