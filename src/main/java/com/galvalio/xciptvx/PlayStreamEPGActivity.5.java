package com.galvalio.xciptvx;

import actions.ChannelDownClickListener;
import actions.ChannelUpClickListener;
import actions.ForwardClickListener;
import actions.PlayClickListener;
import actions.RecordClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import callbacks.ChannelSelectListener;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import data.ChannelRepository;
import locator.ServiceLocator;

import database.ChannelCache;
import database.ChannelDao;
import database.ChannelRequest;
import data.LockedCategoryDao;

import handlers.PlayFocusListener;
import handlers.RecordFocusListener;
import handlers.RewindClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import listeners.AudioButtonFocusListener;
import listeners.BackFocusListener;
import listeners.CategoryVideoFocusListener;
import listeners.CustomSubtitleFocusListener;
import listeners.EpisodeBackClickListener;
import listeners.ForwardFocusListener;
import listeners.LeftCategoryClickListener;
import listeners.NextEpisodeClickListener;
import listeners.RewindFocusListener;
import listeners.SeekBarFocusListener;
import listeners.SubtitleFocusListener;
import listeners.TrackClickListener;
import listeners.VideoZoomClickListener;
import listeners.ZoomFocusListener;

import media.PlayerHelper;
import model.ServerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

import playback.DeferredAction;
import playback.SelectionConfig;
import playback.TrackSelector;

import player.BasePlayer;
import player.PlayerImpl;


public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {

    public static final String THEME;
    public TextView titleView;
    public TextView categoryNameText;
    public ImageButton backButton;
    public TextView descriptionText;
    public StyledPlayerView playerView;
    public SurfaceView surfaceView;
    public FrameLayout announceLayout;
    public FrameLayout bufferLayout;
    public FrameLayout adOverlayLayout;
    public FrameLayout infoLayout;
    public FrameLayout bottomLayout;
    public ImageButton playPauseButton;
    public FrameLayout holder;
    public ImageButton forwardButton;
    public ChannelDao cacheHelper;
    public ImageButton forwardButton2;
    public LockedCategoryDao channelDatabase;
    public ImageButton chapterButton;
    public ChannelCache cacheHelper2;
    public ImageButton settingsButton;
    public ServerInfo epgManager;
    public ImageButton customSubtitleButton;
    public int channelPosition;
    public ImageButton audioButton;
    public GestureDetector gestureDetector;
    public ImageButton audioTrackButton;
    public ImageButton backButtonChapter;
    public FrameLayout epgPanel;
    public Button nextEpisodeButton;
    public TextView clockView;
    public FrameLayout loadingLayout;
    public PlayerHelper playerHelper;
    public TextView endTimeText;
    public TextView channelNameText;
    public TextView categoryText;
    public TextView descriptionView;
    public ChannelReceiver finishReceiver;
    public int screenHeight;
    public TextView whichChannelText;
    public int screenWidth;
    public SeekBar seekBar;
    public SeekBar audioVolumeSeekBar;
    public SeekBar videoVolumeSeekBar;
    public StyledPlayerView exoPlayerView;
    public Handler handler;
    public ImageView channelIconView;
    public SharedPreferences prefs;
    public Runnable clockRunnable;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<HashMap<String, String>> cachedFavorites;
    public String channelName;
    public String streamUrl;
    public String episodeLabel;
    public String channelKey;
    public String streamId;
    public String categoryId;
    public String currentGroup;
    public JSONArray channelsJson;
    public JSONArray categoriesJson;
    public ListView channelListView;
    public ListView channelList;
    public String[] categoryIds;
    public String[] categoryNames;
    public FrameLayout sideListLayout;
    public FrameLayout channelInfoLayout;
    public TrackSelector playerController;
    public FrameLayout surfaceLayout;
    public TextView channelNameView;
    public FrameLayout customSubtitleHolder;
    public PlayerImpl player;
    public TextView epgProgramTitleText;
    public FrameLayout overlayLayout;
    public TextView epgProgramTimeText;
    public float density;
    public ProgressBar progressBar;
    public ImageView logoView;
    public final PlayStreamEPGActivity activity = this;
    public String firstFavChannel = "";
    public boolean autoPlay = true;
    public int seekTimeMs = 0;
    public int categoryIndex = 0;
    public int aspectMode = 0;
    public int bufferMaxMs = 40000;
    public String liveCaching = "300";
    public String fileCaching = "300";
    public String defaultTimeout = "300";
    public String listType = "default";
    public MediaPlayer vlcPlayer = null;
    public String forceStart = "";
    public String userAgent = Config.defaultUserAgent;
    public String selectedCategory = "";
    public String adConfigA = "";
    public String adConfigB = "";
    public String vodRetryUrl = "";
    public String lastChannelId2 = "";
    public String adConfigC = "";
    public String seriesRetryUrl = "";
    public String adRequestUrl = "";
    public int adIntervalA = 7;
    public int adIntervalB = 7;
    public int adPrefetchCount = 20;
    public boolean controlsVisible = false;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            return PlayStreamEPGActivity.this.gestureDetector.onTouchEvent(event);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force font scale to 1.0 so a changed system font scale does not enlarge the UI
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = (float) 1.0;

        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 30) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }

        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_play_stream_epg);

        setRequestedOrientation(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        if (prefs.contains("cutout")) {
            if (prefs.getString("cutout", null).equals("")) {
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }

        IntentFilter intentFilter = new IntentFilter("PlayStreamEPGActivity_finish_alert");
        finishReceiver = new ChannelReceiver();
        registerReceiver(finishReceiver, intentFilter);

        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ChannelRequest cacheHelper5 = new ChannelRequest(this);
        cacheHelper = new ChannelDao(this);
        channelDatabase = new LockedCategoryDao(this);
        cacheHelper2 = new ChannelCache(activity);

        epgManager = cacheHelper5.getServerInfo(((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE", "Default (XC)"));

        DisplayMetrics screenMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 30) {
            getDisplay().getRealMetrics(screenMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(screenMetrics);
        }
        screenHeight = screenMetrics.heightPixels;
        screenWidth = screenMetrics.widthPixels;
        density = getResources().getDisplayMetrics().density;
        channelPosition = 0;
        gestureDetector = new GestureDetector(this, new PlayerGestureListener());

        // Initialize views
        channelNameView = (TextView) findViewById(R.id.txt_epg_channel_name);
        epgProgramTitleText = (TextView) findViewById(R.id.txt_epg_programe_title);
        epgProgramTimeText = (TextView) findViewById(R.id.txt_epg_programe_time);

        whichChannelText = (TextView) findViewById(R.id.txt_which_ch_epg);
        whichChannelText.setVisibility(View.GONE);

        categoryNameText = (TextView) findViewById(R.id.txt_cat_name_player);
        categoryNameText.setText(((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "").toUpperCase());

        descriptionText = (TextView) findViewById(R.id.txt_fastforward);
        descriptionText.setVisibility(View.GONE);

        logoView = (ImageView) findViewById(R.id.img_recording_logo);
        logoView.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        audioVolumeSeekBar = (SeekBar) findViewById(R.id.seekBar_audio_volume);
        audioVolumeSeekBar.setMax(100);

        videoVolumeSeekBar = (SeekBar) findViewById(R.id.seekBar_video_volume);
        videoVolumeSeekBar.setMax(100);

        holder = (FrameLayout) findViewById(R.id.layout_playerview_holder);
        channelInfoLayout = (FrameLayout) findViewById(R.id.layout_tv_channel_info);

        surfaceLayout = (FrameLayout) findViewById(R.id.layout_epg_holder);
        surfaceLayout.setVisibility(View.GONE);

        sideListLayout = (FrameLayout) findViewById(R.id.layout_side_list_player);

        overlayLayout = (FrameLayout) findViewById(R.id.layout_player_top_layer);
        overlayLayout.setOnTouchListener(this.touchListener);

        announceLayout = (FrameLayout) findViewById(R.id.layout_ann_player);

        bufferLayout = (FrameLayout) findViewById(R.id.layout_seekbar_holder);
        bufferLayout.setVisibility(View.GONE);

        infoLayout = (FrameLayout) findViewById(R.id.layout_seekbar_holder_video);
        infoLayout.setVisibility(View.GONE);

        bottomLayout = (FrameLayout) findViewById(R.id.layout_ch_up_down);
        bottomLayout.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.txt_announce_player);
        titleView.setSelected(true);

        channelListView = (ListView) findViewById(R.id.listview_ch);
        channelList = (ListView) findViewById(R.id.listview_epg);

        Button catUpDown = (Button) findViewById(R.id.btn_cat_up_down);

        playPauseButton = (ImageButton) findViewById(R.id.btn_p_play);
        forwardButton = (ImageButton) findViewById(R.id.btn_p_forward);
        forwardButton2 = (ImageButton) findViewById(R.id.btn_p_rewind);
        chapterButton = (ImageButton) findViewById(R.id.btn_p_zoom);
        settingsButton = (ImageButton) findViewById(R.id.btn_p_sub);

        customSubtitleButton = (ImageButton) findViewById(R.id.btn_p_cust_sub);
        customSubtitleButton.setVisibility(View.GONE);

        customSubtitleHolder = (FrameLayout) findViewById(R.id.btn_p_cust_sub_holder);
        customSubtitleHolder.setVisibility(View.GONE);

        audioButton = (ImageButton) findViewById(R.id.btn_p_audio);
        audioTrackButton = (ImageButton) findViewById(R.id.btn_p_video);

        backButtonChapter = (ImageButton) findViewById(R.id.btn_p_rec);
        backButtonChapter.setVisibility(View.GONE);

        ImageButton btnCast = (ImageButton) findViewById(R.id.btn_p_cast);
        btnCast.setVisibility(View.GONE);

        ImageButton chUp = (ImageButton) findViewById(R.id.btn_ch_up);
        ImageButton chDown = (ImageButton) findViewById(R.id.btn_ch_down);
        ImageButton leftCat = (ImageButton) findViewById(R.id.btn_left_cat);
        ImageButton rightCat = (ImageButton) findViewById(R.id.btn_right_cat);

        catUpDown.setFocusable(false);
        leftCat.setFocusable(false);
        rightCat.setFocusable(false);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setVisibility(View.GONE);

        Button playEpisodeBack = (Button) findViewById(R.id.btn_play_episode_back);
        nextEpisodeButton = (Button) findViewById(R.id.btn_play_next_episode);

        loadingLayout = (FrameLayout) findViewById(R.id.layout_play_next_episode);
        loadingLayout.setVisibility(View.GONE);

        channelIconView = (ImageView) findViewById(R.id.img_mf_channel_icon);

        TextView debugTextView = (TextView) findViewById(R.id.debug_text_view);
        debugTextView.setVisibility(View.GONE);

        if (Methods.isDefaultListType(activity)) {
            listType = "default";
        } else {
            listType = ChannelListActivity.listMode;
        }

        playEpisodeBack.setOnClickListener(new EpisodeBackClickListener(this, 0));

        nextEpisodeButton.setOnClickListener(new NextEpisodeClickListener(this, 0));

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        chUp.setOnClickListener(new ChannelUpClickListener(this, 4));
        chDown.setOnClickListener(new ChannelDownClickListener(this, 2));
        catUpDown.setOnFocusChangeListener(new CategoryVideoFocusListener(this, 1));

        epgPanel = (FrameLayout) findViewById(R.id.layout_mediacontrol);
        clockView = (TextView) findViewById(R.id.txt_start_time);
        endTimeText = (TextView) findViewById(R.id.txt_end_time);
        channelNameText = (TextView) findViewById(R.id.txt_program_name);
        categoryText = (TextView) findViewById(R.id.txt_program_desc);
        descriptionView = (TextView) findViewById(R.id.txt_program_desc2);

        seekBar = (SeekBar) findViewById(R.id.seekbar_video);

        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
        epgPanel.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sideListLayout.getLayoutParams();
        params.width = (int) ((double) screenWidth * 0.30);
        params.height = screenHeight;
        sideListLayout.setLayoutParams(params);

        Bundle bundle = getIntent().getExtras();
        channelName = bundle.getString("name");
        streamUrl = bundle.getString("streamurl");
        streamId = bundle.getString("stream_id");
        bundle.getString("direct_source");

        if (prefs.contains("vadse")) {
            if (prefs.getString("vadse", null).equals("yes")) {
                Config.adsEnabled = true;
                adConfigA = prefs.getString("", null);
                adConfigB = prefs.getString("", null);
                vodRetryUrl = prefs.getString("vporu", null);
                lastChannelId2 = prefs.getString("spru", null);

                adConfigC = prefs.getString("", null);
                seriesRetryUrl = prefs.getString("sporu", null);
                adIntervalA = Integer.parseInt(prefs.getString("", null));
                adIntervalB = Integer.parseInt(prefs.getString("", null));
                adPrefetchCount = Integer.parseInt(prefs.getString("prsa", null));
                Context applicationContext = getApplicationContext();
                TrackSelector.Factory selectionFactory = new TrackSelector.Factory();
                playerController = new TrackSelector(applicationContext, new SelectionConfig.Limits(10000L, -1, -1, true, true, -1), selectionFactory);

                String current_App_Name = "";
                try {
                    current_App_Name = URLEncoder.encode(getString(R.string.app_name), "UTF-8").replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                }
                Log.d("", "------------UserAgent----" + new WebView(activity).getSettings().getUserAgentString());

                adRequestUrl = "" + System.currentTimeMillis() / 1000
                        + "" + prefs.getString("external_ip", null)
                        + "&app_bundle=" + Config.BUNDLE_ID
                        + "&app_name=" + current_App_Name
                        + "&did=" + prefs.getString("device_ad_id", null)
                        + "&content_title=" + channelName;
            }
        }

        refreshInfoBar();

        if (prefs.contains("whichPanel")) {
            ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PANEL", prefs.getString("whichPanel", null));
        }

        String selectedPanel = ((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "");

        switch (selectedPanel) {
            case "SERIES":
                channelKey = "0";
                hideSideList();
                channelNameText.setText(channelName);
                episodeLabel = bundle.getString("program_desc");
                sideListLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                backButtonChapter.setVisibility(View.GONE);
                SeriesActivity.episodePosition = Integer.parseInt(bundle.getString("position"));
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_series")) {
                    if (prefs.getString("whichplayer_series", null).equals("")) {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PLAYER", "");
                    } else {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PLAYER", "");
                    }
                }
                showMediaControls();
                String iconSeries = bundle.getString("movie_poster_from_list");
                Glide.with(activity).load(iconSeries).h().g(R.drawable.xciptv_vod).into(channelIconView);
                break;
            case "TV":
            case "FAV":
            case "RADIO":
            case "CATCHUP":
                channelPosition = Integer.parseInt(bundle.getString("position"));
                seekBar.setFocusable(false);
                if (prefs.contains("whichplayer_tv")) {
                    if (prefs.getString("whichplayer_tv", null).equals("")) {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PLAYER", "");
                    } else {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PLAYER", "");
                    }
                }
                ArrayList exportDataList = new ArrayList<>();
                exportDataList = ChannelRepository.loadChannels(activity, false, "all", "default", ((settings.SettingsStore) ServiceLocator.getSettings()).getString("", ""));
                channelsJson = new JSONArray(exportDataList);
                ArrayList categoryList = ChannelRepository.loadCategories(activity);
                categoriesJson = new JSONArray(categoryList);
                categoryIds = new String[categoriesJson.length()];
                categoryNames = new String[categoriesJson.length()];
                for (int i = 0; i < categoriesJson.length(); i++) {
                    try {
                        JSONObject categoryObj = categoriesJson.getJSONObject(i);
                        categoryNames[i] = categoryObj.getString("category_name");
                        categoryIds[i] = categoryObj.getString("category_id");
                    } catch (JSONException e) {
                    }
                }
                if (((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "").toLowerCase().equals("recent search")) {
                    categoryIndex = 1;
                    cachedFavorites = Methods.getRecentSearches(activity);
                } else {
                    categoryIndex = Arrays.asList(categoryNames).indexOf(((settings.SettingsStore) ServiceLocator.getSettings()).getString("", ""));
                }
                selectedCategory = categoryNames[categoryIndex];
                if (((settings.SettingsStore) ServiceLocator.getSettings()).getString("", "yes").equals("yes")) {
                    channelKey = "1";
                    if (((settings.SettingsStore) ServiceLocator.getSettings()).getBoolean("ORT_isLoadLastLiveTVChannel", false)) {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isLoadLastLiveTVChannel", false);
                        channelKey = "0";
                        hideSideList();
                    }
                } else {
                    channelKey = "0";
                    hideSideList();
                }
                if (prefs.contains("livetv_mediacontrol")) {
                    if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                        hideMediaControls();
                    } else {
                        showMediaControls();
                    }
                } else {
                    hideMediaControls();
                }
                new EpgLoadTask2().execute();
                break;
            case "VOD":
                channelKey = "0";
                hideSideList();
                channelNameText.setText(channelName);
                episodeLabel = bundle.getString("program_desc");
                sideListLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                backButtonChapter.setVisibility(View.GONE);
                forceStart = bundle.getString("isTrailer");
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_vod")) {
                    if (prefs.getString("whichplayer_vod", null).equals("")) {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PLAYER", "");
                    } else {
                        ((settings.SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_PLAYER", "");
                    }
                }
                showMediaControls();
                String iconVod = bundle.getString("movie_poster_from_list");
                Glide.with(activity).load(iconVod).h().g(R.drawable.xciptv_vod).into(channelIconView);
                break;
            default:
                break;
        }

        channelNameText.setText(channelName);
        channelPosition = Integer.parseInt(bundle.getString("position"));

        exoPlayerView = (StyledPlayerView) findViewById(R.id.exo_player_view);

        playerView = (StyledPlayerView) findViewById(R.id.exo_player_view_ad);
        playerView.setVisibility(View.GONE);
        playerView.setUseController(false);
        playerView.setFocusable(false);

        adOverlayLayout = (FrameLayout) findViewById(R.id.AdOverlayView);
        adOverlayLayout.setVisibility(View.GONE);

        String whichPlayer = ((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "");

        if (Objects.requireNonNull(whichPlayer).equals("")) {
            settingsButton.setVisibility(View.VISIBLE);
            customSubtitleHolder.setVisibility(View.VISIBLE);
            audioTrackButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);

            exoPlayerView.setUseController(false);
            if (prefs.contains("video_resize_exo")) {
                aspectMode = Integer.parseInt(prefs.getString("video_resize_exo", null));
            } else {
                aspectMode = 3;
            }
            if (prefs.contains("plyer_exo_buffer")) {
                if (prefs.getString("plyer_exo_buffer", null) != null) {
                    bufferMaxMs = Integer.parseInt(prefs.getString("plyer_exo_buffer", null));
                    int bufferMinMs = bufferMaxMs / 2;
                }
            }
        } else if (whichPlayer.equals("")) {
            if (prefs.contains("video_resize_vlc")) {
                aspectMode = Integer.parseInt(prefs.getString("video_resize_vlc", null));
            } else {
                aspectMode = 4;
            }
            if (prefs.contains("plyer_vlc_buffer")) {
                if (prefs.getString("plyer_vlc_buffer", null) != null) {
                    liveCaching = "--live-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    fileCaching = "--file-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    defaultTimeout = ":network-caching=" + prefs.getString("plyer_vlc_buffer", null);
                }
            }
            backButtonChapter.setVisibility(View.VISIBLE);
            exoPlayerView.setVisibility(View.GONE);
        }

        announceLayout.setAlpha(0.0F);

        leftCat.setOnClickListener(new LeftCategoryClickListener(this, 2));
        rightCat.setOnClickListener(new NextEpisodeClickListener(this, 1));
        settingsButton.setOnClickListener(new EpisodeBackClickListener(this, 1));
        customSubtitleButton.setOnClickListener(new TrackClickListener(this, 1));
        audioTrackButton.setOnClickListener(new VideoZoomClickListener(this, 1));
        audioButton.setOnClickListener(new TrackClickListener(this, 0));
        chapterButton.setOnClickListener(new VideoZoomClickListener(this, 0));
        forwardButton.setOnClickListener(new ForwardClickListener(this, 1));
        forwardButton2.setOnClickListener(new RewindClickListener(this, 2));
        playPauseButton.setOnClickListener(new PlayClickListener(this, 2));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Config.adsEnabled && controlsVisible) return;
                settings.SettingsStore store = (settings.SettingsStore) ServiceLocator.getSettings();
                String stateKey = NativeBridge.decrypt(new byte[]{});
                String stateDefault = NativeBridge.decrypt(new byte[]{});
                if (!store.getString(stateKey, stateDefault).equals(stateDefault)
                        && !((settings.SettingsStore) ServiceLocator.getSettings()).getString(stateKey, stateDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                    if (forceStart.equals(NativeBridge.decrypt(new byte[]{}))) {
                        stopTrailer();
                    }
                    stopPlayback();
                    releaseResources();
                    finish();
                } else {
                    Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    autoPlay = false;
                    showListMode();
                    if (clockRunnable != null) {
                        handler.removeCallbacks(clockRunnable);
                        handler.removeCallbacksAndMessages(null);
                    }
                    handler = new Handler(Looper.getMainLooper());
                    clockRunnable = new DeferredAction(this, 7);
                    handler.postDelayed(clockRunnable, 100);

                    refreshInfoBar();
                    channelKey = NativeBridge.decrypt(new byte[]{});
                    channelListView.setVisibility(View.VISIBLE);
                    sideListLayout.animate().translationX(0).alpha(1).setDuration(600).setListener(new SideListAnimatorListener());
                }
            }
        });

        backButtonChapter.setOnClickListener(new RecordClickListener(this, 1));
        settingsButton.setOnFocusChangeListener(new SubtitleFocusListener(this));
        customSubtitleButton.setOnFocusChangeListener(new CustomSubtitleFocusListener(this, 1));
        audioTrackButton.setOnFocusChangeListener(new CategoryVideoFocusListener(this, 0));
        audioButton.setOnFocusChangeListener(new AudioButtonFocusListener(this));
        chapterButton.setOnFocusChangeListener(new ZoomFocusListener(this));
        forwardButton.setOnFocusChangeListener(new ForwardFocusListener(this));
        forwardButton2.setOnFocusChangeListener(new RewindFocusListener(this));
        playPauseButton.setOnFocusChangeListener(new PlayFocusListener(this, 1));
        backButton.setOnFocusChangeListener(new BackFocusListener(this));
        backButtonChapter.setOnFocusChangeListener(new RecordFocusListener(this, 1));
        seekBar.setOnFocusChangeListener(new SeekBarFocusListener(this, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekTimeMs = seekBar.getProgress() * 1000;
                    settings.SettingsStore store = (settings.SettingsStore) ServiceLocator.getSettings();
                    String stateKey = NativeBridge.decrypt(new byte[]{});
                    String stateDefault = NativeBridge.decrypt(new byte[]{});
                    if (store.getString(stateKey, stateDefault).equals(NativeBridge.decrypt(new byte[]{}))
                            || ((settings.SettingsStore) ServiceLocator.getSettings()).getString(stateKey, stateDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                        settings.SettingsStore playerStore = (settings.SettingsStore) ServiceLocator.getSettings();
                        String playerKey = NativeBridge.decrypt(new byte[]{});
                        String playerDefault = NativeBridge.decrypt(new byte[]{});
                        if (playerStore.getString(playerKey, playerDefault).equals(playerDefault)) {
                            BasePlayer basePlayer = player;
                            if (basePlayer != null) {
                                basePlayer.seekTo(seekTimeMs);
                            }
                        } else if (((settings.SettingsStore) ServiceLocator.getSettings()).getString(playerKey, playerDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                            if (vlcPlayer != null) {
                                vlcPlayer.setTime(seekTimeMs);
                            }
                        }
                        restartHideTimer();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                settings.SettingsStore store = (settings.SettingsStore) ServiceLocator.getSettings();
                String playerKey = NativeBridge.decrypt(new byte[]{});
                String playerDefault = NativeBridge.decrypt(new byte[]{});
                if (store.getString(playerKey, playerDefault).equals(playerDefault)) {
                    player.seekTo(seekBar.getProgress() * 1000);
                } else if (((settings.SettingsStore) ServiceLocator.getSettings()).getString(playerKey, playerDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                    int forwardToMillis = seekBar.getProgress() * 1000;
                    vlcPlayer.setTime(forwardToMillis);
                }
                restartHideTimer();
            }
        });

        audioVolumeSeekBar.setFocusable(true);
        audioVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarLoggerOne());
        videoVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarLoggerTwo());

        if (prefs.contains("agent")) {
            if (!prefs.getString("agent", null).equals("")) {
                if (prefs.getString("agent", null).equals("http")) {
                    userAgent = System.getProperty("http.agent");
                } else {
                    userAgent = prefs.getString("agent", null);
                }
            }
        }

        String whichPlayerFinal = ((settings.SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "");

        if (Objects.requireNonNull(whichPlayerFinal).equals("")) {
            playWithExo(streamUrl);
        } else if (whichPlayerFinal.equals("")) {
            playWithVlc(streamUrl);
        }
    }
}
