/*
 * Plays live channels, VOD titles and series episodes full screen on either ExoPlayer or libVLC,
 * with a side channel list and an EPG panel for the live categories. onCreate reads the launching
 * intent and stored preferences, binds the views, and for live categories fills categoryIds,
 * categoryNames and channelList through CategoryChannelsLoadTask before starting the first stream.
 * Channel keys, list pages, episode changes and remote broadcasts then rebuild a stream URL and
 * restart the chosen engine. EPG text comes either from a local cache (showEpgForChannel) or from
 * a server reply parsed by parseEpg. Timers are main-looper Handler and Runnable field pairs that
 * clearPendingCallbacks cancels, and releasePlayers frees the engine named by the settings plus
 * the ad player before most exits.
 */
package com.galvalio.xciptvx;

import actions.ChannelDownClickListener;
import actions.ChannelUpClickListener;
import actions.ForwardClickListener;
import actions.PlayClickListener;
import actions.RecordClickListener;
import adapters.ItemClickListener;
import adapters.ItemLongClickListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import audio.VolumeHelper;
import bb.HideControlsRunnable;
import bb.DialogNoListener;
import bb.DialogYesListener;
import bb.EpgListAdapter;
import bb.EpgSource;
import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;
import data.ChannelRepository;
import database.ChannelCache;
import database.ChannelDao;
import database.ChannelDatabase;
import database.ChannelRequest;
import database.DatabaseHelper;
import database.LocalCache;
import database.RecordingsDao;
import dialogs.DialogHelper;
import eb.PlayerUtils;
import epg.EpgAdapter;
import epg.EpgData;
import events.PlayerEventListener;
import handlers.RewindClickListener;
import helpers.ReceiverDispatch;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import listeners.ChannelSelectListener;
import listeners.ControlFocusListener;
import listeners.EpisodeBackClickListener;
import listeners.LeftCategoryClickListener;
import listeners.NextEpisodeClickListener;
import listeners.TrackClickListener;
import listeners.VideoZoomClickListener;
import locator.ServiceLocator;
import m7.ReminderScheduler;
import model.ServerInfo;
import model.ChannelItem2;
import network.VolleyGetStringRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;
import playback.ChannelListRefreshRunnable;
import playback.SelectionConfig;
import playback.TrackSelector;
import settings.SettingsStore;
import tasks.ActivityTask;
import tasks.StatusRunnable;
import ui.DialogDismissClickListener;
import ui.EpgItemClickListener;

    /**
     * Player screen for live channels and series episodes that shows the EPG for the current
     * channel. Playback runs on either ExoPlayer or libVLC, chosen by the
     * ORT_WHICH_PLAYER setting.
     */
public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {
    public static final String THEME = "yes";
    /**
     * Filled once by the static initializer from Methods.getLogoIcon(), so every instance of this
     * screen shares the same value.
     */
    public static final String logoIcon;
    public TextView headerText;
    public TextView subHeaderText;
    public ImageButton lockButton;
    public TextView statusText;
    public SurfaceView surfaceView;
    public FrameLayout topFrame;
    public FrameLayout bottomFrame;
    public FrameLayout leftFrame;
    public FrameLayout infoFrame;
    public ImageButton playPauseButton;
    public FrameLayout playerFrame;
    public ImageButton forwardButton;
    public ImageButton videoTrackButton;
    public ImageButton subtitleButton;
    public String currentDateTime;
    /**
     * Server record for the ORT_PROFILE setting, loaded in onCreate. playNextEpisode, loadEpg and
     * ReopenSavedChannelTask decrypt its fields with Encrypt each time they build an address.
     */
    public ServerInfo serverInfo;
    /**
     * Row of the playing channel in channelList. onCreate sets it from the intent's "position"
     * extra. playNextChannel and playPreviousChannel move it by one, never below 0 or past
     * channelList.length() - 1. CategoryChannelsLoadTask reads the logo at this row after each
     * reload.
     */
    public int channelIndex;
    public ImageButton subtitleTrackButton;
    public GestureDetector gestureDetector;
    public ImageButton favoriteButton;
    public Handler handler;
    public ImageButton backButton;
    public Handler hideHandler;
    public FrameLayout controlsFrame;
    public Button actionButton;
    public Handler statusHandler;
    public TextView clockText;
    public FrameLayout messageFrame;
    public VolumeHelper volumeHelper;
    public TextView durationText;
    /**
     * HideControlsRunnable that scheduleControlsHide posts on hideHandler 10 s ahead.
     * clearPendingCallbacks removes it from whatever handler hideHandler holds at that moment.
     */
    public HideControlsRunnable controlsHideRunnable;
    public TextView positionText;
    public StatusRunnable statusRunnable;
    public TextView fastForwardText;
    /**
     * Registered in onCreate for the "PlayStreamEPGActivity_finish_alert" action and unregistered
     * in onDestroy, so those two calls must stay paired.
     */
    public PlaybackActionReceiver finishReceiver;
    /**
     * Real display size in pixels, read in onCreate with the system bar areas included. The layout
     * fractions in showEpgPanel, layoutControls, applyVideoLayout, hideSideList and the panel
     * slide are all taken of screenWidth or screenHeight.
     */
    public int screenHeight;
    public TextView epgHeaderText;
    public int screenWidth;
    public SeekBar brightnessSeekBar;
    public SeekBar seekBar;
    public SeekBar volumeSeekBar;
    public Handler seekHandler;
    public StyledPlayerView adPlayerView;
    public Handler controlHandler;
    public ImageView channelIconView;
    public Handler progressHandler;
    public Runnable controlRunnable;
    public ArrayList<HashMap<String, String>> channelItems;
    public String channelName;
    public Handler zapHandler;
    public Runnable zapRunnable;
    public String streamId;
    /**
     * A two-value string, not a boolean: "1" while the channel panel is on screen and "0" once it
     * has slid away. playNextChannel and playPreviousChannel step only on "0".
     * loadNextChannelPage, loadPreviousChannelPage and the left and right keys page through
     * categories only on "1". It stays null until onCreate's category switch sets it.
     */
    public String sidePanelState;
    public float brightness;
    public String streamUrl;
    public String streamType;
    public String message;
    public ArrayList<HashMap<String, String>> channelEntries;
    /**
     * Programme rows shown by epgListView, each a map with "title", "description", "start" and
     * "end". loadEpg replaces it with an empty list before parseEpg appends to it, and
     * showEpgForChannel builds a fresh one. Both hand the list to a new EpgAdapter.
     */
    public ArrayList<HashMap<String, String>> epgEntries;
    /**
     * Channels of the current category as JSON objects, rebuilt in the background by
     * CategoryChannelsLoadTask. playNextChannel and playPreviousChannel read "name",
     * "stream_icon", "stream_id", "epg_channel_id" and "direct_source" from the row at
     * channelIndex.
     */
    public JSONArray channelList;
    public ListView channelListView;
    public ListView epgListView;
    /**
     * Parallel to categoryNames. onCreate sizes both arrays to categoriesJson and both are indexed
     * by categoryIndex. A category whose JSON lacks a key leaves a null slot.
     */
    public String[] categoryIds;
    public String[] categoryNames;
    public FrameLayout epgFrame;
    public FrameLayout infoPanel;
    public EpgAdapter epgAdapter;
    public FrameLayout epgContainer;
    public TextView programNameText;
    public FrameLayout overlayFrame;
    public FrameLayout loadingFrame;
    /**
     * Display density factor from the resources. Margins are written as density times a number, so
     * 2.0F gives 2 px at density 1.0 and 4 px at density 2.0.
     */
    public float density;
    public ProgressBar progressBar;
    public ImageView recordingLogoView;
    /**
     * Self reference used as the Context for Glide, dialogs, preferences and database helpers,
     * including from inner classes where this would name the inner object.
     */
    public final PlayStreamEPGActivity activity = this;
    public String channelNameDefault = "";
    public boolean firstRun = true;
    public boolean overlayEnabled = true;
    /**
     * Seek target in ms taken from the seek bar, whose progress counts seconds: a progress of 90
     * gives 90000.
     */
    public int seekTimeMs = 0;
    /**
     * Index into categoryIds and categoryNames. onCreate picks it from the stored category name,
     * or sets 1 for a "recent search" category. The page loaders then move it by one within 0 to
     * categoriesJson.length() - 1.
     */
    public int categoryIndex = 0;
    public ArrayList<ChannelItem2> channelsDefault = new ArrayList<>();
    /**
     * Saved resume position read from channelDao by loadStream and startVlcPlayer; a value above 0
     * means the stream had one. playNextEpisode, through resetPlayerState, sets it back to 0.
     */
    public int resumePosition = 0;
    /**
     * Zoom mode. The ExoPlayer path passes it to exoPlayerView.setResizeMode, while
     * applyAspectRatio maps the values 0 to 4 onto VLC aspect and scale. onCreate loads it from
     * video_resize_exo or video_resize_vlc, using 3 or 4 when no value is stored.
     */
    public int aspectMode = 0;
    /**
     * Largest buffer in ms for the main ExoPlayer's load control. startExoPlayer asserts it is at
     * least the 5000 ms minimum, so a stored plyer_exo_buffer below 5000 makes player creation
     * throw.
     */
    public int bufferMaxMs = 40000;
    /**
     * LibVLC arguments passed by startVlcPlayer. When plyer_vlc_buffer is stored, onCreate
     * replaces both with full --live-caching= and --file-caching= options carrying that value, for
     * example "--live-caching=1500".
     */
    public String liveCaching = "300";
    public String fileCaching = "300";
    /**
     * A media option, not a LibVLC argument: startVlcPlayer adds it to each Media. onCreate turns
     * it into ":network-caching=<value>" when plyer_vlc_buffer is stored.
     */
    public String defaultTimeout = "300";
    /**
     * Either "epg" (the split view from showEpgPanel) or "full" (set by toggleSidePanel and
     * hideSideList). startVlcPlayer reads it to choose between the small EPG window and the
     * full-screen one.
     */
    public String displayMode = "epg";
    public ArrayList<ChannelItem2> allChannelsDefault = new ArrayList<>();
    public String listType = "default";
    // VLC player
    public MediaPlayer vlcPlayer = null;
    /**
     * Set by both page loaders before they start a reload. parseEpg and showEpgForChannel each
     * clear it on their next run and then delay the list work instead of doing it at once.
     */
    public boolean pageChangePending = false;
    /**
     * While true, every volume step method returns at once without changing the volume.
     * playNextEpisode clears it.
     */
    public boolean isLocked = false;
    /**
     * Stream id whose labels loadStream last wrote. The VOD and SERIES header text is rewritten
     * only when streamId differs from it.
     */
    public String lastExoStreamId = "";
    public String defaultOption = Config.defaultOption;
    /**
     * Count of programmes parseEpg has kept. Values 0 and 1 pick the current and next programme,
     * and the loop stops once the count passes 15, so at most 16 rows are kept. A count of 0 at
     * the end adds the not-available row. loadEpg resets it.
     */
    public int epgCount = 0;
    /**
     * Current and next programme times and titles. parseEpg fills them from its first two kept
     * programmes and joins them into programDescText.
     */
    public String currentProgramTime = "";
    public String nextProgramTime = "";
    public String nextProgramTitle = "";
    public String currentProgramTitle = "";
    /**
     * When true, startVlcPlayer duplicates the output to the display and to an MP4 file, and logs
     * the file in recordingsDao.
     */
    public boolean recordEnabled = false;
    public boolean isFullScreen = false;
    public String lastStreamUrl = "";
    public String pendingMessage = "";
    public boolean isBuffering = false;
    public int retryAttempts = 0;
    public String selectedCategory = "";
    public boolean autoPlay = true;
    public String catchupStart = "";
    public String catchupEnd = "";
    public String catchupTitle = "";
    public String catchupDescription = "";
    public String catchupStreamId = "";
    public String catchupUrl = "";
    public String catchupDuration = "";
    public String catchupChannel = "";
    public int trackIndex = 0;
    public int catchupDays = 7;
    public int maxCatchupDays = 7;
    public int pageSize = 20;
    public boolean isPaused = false;
    public boolean isSeeking = false;
    public boolean playerReleased = false;
    /**
     * Forwards touches on overlayLayout to gestureDetector, whose GestureTapListener chooses
     * between toggling the panel and showing the controls. The detector's result becomes the touch
     * result.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };
    /**
     * Local-broadcast receiver registered in onResume for
     * "PlayStreamEPGActivityProgramAndMessageReceiver" and unregistered in onDestroy. It moves
     * each intent onto the UI thread through ReceiverDispatch with code 1.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        public static final int receiverId = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity host = PlayStreamEPGActivity.this;
            if (host == null) return;
            host.runOnUiThread(new ReceiverDispatch(PlayStreamEPGActivity.this, intent, 1));
        }
    };

    /**
     * Main ExoPlayer. It stays null until the first startExoPlayer builds it. releasePlayers
     * releases it and sets it and its factories back to null. resumePlayer, the seek methods and
     * the volume methods use it without a null check, so they need the ExoPlayer setting and a
     * built player.
     */
    public SimpleExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    public DefaultTrackSelector trackSelector;
    public DefaultTrackSelector.Parameters trackSelectorParameters;

    /**
     * Volume shared by the four volume step methods. On ExoPlayer it is a 0 to 1 fraction stepped
     * by 0.1; on VLC it is a 0 to 100 integer stepped by 10. Each method reloads it from the
     * player first.
     */
    public float volumeLevel;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * EpgSource runnable that startProgressUpdates posts on progressUpdateHandler for VOD and
     * series. playNextEpisode and clearPendingCallbacks remove it.
     */
    public EpgSource progressUpdater;
    /**
     * Posted 100 ms ahead on handler by the back button's return-to-EPG branch;
     * clearPendingCallbacks removes it.
     */
    public Runnable listRefreshRunnable;
    public b4.v_2 menuHelper;
    /**
     * Set true by layoutControls each time the control bar is laid out. While it is true, every
     * volume step method returns without changing the volume.
     */
    public boolean controlsShown = false;
    /**
     * Ad-tag URL prefixes that onCreate reads from preferences when ads are on. startAdPlayer
     * appends adRequestUrl to the prefix matching the category, the resume state and the retry
     * flag.
     */
    public String vodResumeAdUrl = "";
    public String seriesResumeAdUrl = "";
    /**
     * True from showAd, pauseVlcAndShowAd or startAdPlayer until closeSecondaryPlayer clears it.
     * While it is true, the center, play/pause, stop, rewind and fast-forward keys and the
     * broadcast seek and play actions do nothing. The back button also returns early when ads are
     * enabled.
     */
    public boolean adShowing = false;

    /**
     * Last source given to the main ExoPlayer. loadStream and the error listener both replace it
     * through createMediaSource.
     */
    public MediaSource currentMediaSource;
    public TextView categoryNameText;
    public TextView announceText;
    /**
     * Second ExoPlayer that plays ads in adPlayerView. startAdPlayer builds a new one on each
     * call. closeSecondaryPlayer and releasePlayers release it and set it to null.
     */
    public SimpleExoPlayer secondaryPlayer;
    public FrameLayout adOverlayLayout;
    public ChannelDao channelDao;
    public TextView programDescText;
    public SeekBar audioVolumeSeekBar;
    public StyledPlayerView exoPlayerView;
    /**
     * Announcement display time in minutes, held as a string. PlaybackActionReceiver parses it and
     * multiplies by 60000, so "5" keeps the text up for 300000 ms.
     */
    public String announcementMinutes;
    /**
     * Text shown in programDescText for VOD and series. At start it is the intent's
     * "program_desc"; playNextEpisode replaces it with "<season label>: <season> <episode label>:
     * <number>".
     */
    public String episodeLabel;
    public String currentGroup;
    public FrameLayout customSubtitleHolder;
    public FrameLayout channelInfoLayout;
    public h4.c_2 adsLoader;
    public FrameLayout epgHolderLayout;
    /**
     * Channel name sent as ch_name in loadEpg's request. CategoryChannelsLoadTask sets it from
     * channelName, on the first list load only.
     */
    public String currentChannel = "";
    public boolean firstChannelListLoad = true;
    /**
     * Any value other than "no" makes loadStream skip the resume dialog for a stream with a saved
     * position. loadStream then sets it back to "no" and calls startPlayback.
     */
    public String alreadyRetried = "no";
    /**
     * VOD only: the intent's "isTrailer" extra. "no" turns on the saved-position lookup and
     * position saving on Back. Any other value starts playback with hasSavedPosition set and skips
     * the lookup.
     */
    public String forceStart = "no";
    /**
     * Source type for ExoPlayer. "" lets createMediaSource infer the type, while "hls" or "other"
     * pins the builder. loadStream clears it for each new stream, and the error listener moves it
     * on so the retry can build a different kind of source.
     */
    public String currentMode = "";
    /**
     * Sent to ExoPlayer's data sources and to VLC as :http-user-agent. onCreate may replace the
     * default from the "agent" preference.
     */
    public String userAgent = Config.defaultUserAgent;
    /**
     * Full ad tag for the next ad: a prefix chosen in startAdPlayer followed by adRequestUrl. For
     * TV and FAV it keeps its earlier value.
     */
    public String adTagUrl = "";
    public String vodAdUrl = "";
    public String vodRetryUrl = "";
    public String seriesAdUrl = "";
    public String seriesRetryUrl = "";
    /**
     * Query tail built once in onCreate when ads are on. It holds the Unix time in seconds, the
     * stored external_ip, the app bundle id, the URL-encoded app name, the stored device ad id and
     * the channel name.
     */
    public String adRequestUrl = "";
    /**
     * Chooses startPlayback's path when Config.useResume is on. false runs startAdPlayer(true,
     * false) first, which sets it to true; true goes straight to the engine branches. loadStream
     * and startVlcPlayer set it when a saved position exists or a trailer is forced, and
     * playNextEpisode clears it.
     */
    public boolean hasSavedPosition = false;

    // Controls
    public FrameLayout audioVolumeLayout;
    public FrameLayout videoVolumeLayout;
    public FrameLayout channelUpDownLayout;
    public ImageButton rewindButton;
    public ImageButton audioButton;
    public ImageButton customSubtitleButton;
    public ImageButton zoomButton;
    public FrameLayout mediaControlLayout;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * progressUpdateHandler carries progressUpdater, and the autoHandler below carries
     * hideRunnable. startProgressUpdates and resetHideTimer create a new handler on each call.
     */
    public Handler progressUpdateHandler;
    public Handler autoHandler;
    public HideControlsRunnable hideRunnable;
    public Runnable pendingRunnable;
    public String categoryName;

    // Player state variables
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public DefaultRenderersFactory renderersFactory;
    public String statusMessage = "";
    public boolean firstLoad = true;
    public boolean showLoading = true;
    /**
     * Set by the first startExoPlayer call. Afterwards startExoPlayer only calls loadStream, so
     * one ExoPlayer instance serves each stream in turn.
     */
    public boolean playerInitialized = false;

    public FrameLayout announceLayout;
    public ChannelCache channelCache;
    public ImageButton recordButton;
    public Button nextEpisodeButton;
    public FrameLayout nextEpisodeLayout;
    public SimpleExoPlayer playerHelper;
    public TextView descriptionView;
    public TextView whichChannelText;
    public SeekBar videoVolumeSeekBar;
    public ArrayList<HashMap<String, String>> cachedFavorites;
    public JSONArray channelsJson;
    public JSONArray categoriesJson;
    public FrameLayout sideListLayout;
    public TextView channelNameView;
    public TextView epgProgramTitleText;
    public FrameLayout overlayLayout;
    public TextView epgProgramTimeText;
    public String firstFavChannel = "";
    public int adIntervalA = 7;
    public int adIntervalB = 7;
    /**
     * Replaced in onCreate by Integer.parseInt of the "prsa" preference when ads are enabled, so a
     * missing or non-numeric value throws there.
     */
    public int adPrefetchCount = 20;

    public DatabaseHelper dbHelper;
    public RecordingsDao recordingsDao;
    public boolean controlsHidden = true;
    /**
     * Play state string. The media keys treat "paused" as paused and any other value as playing.
     * The ExoPlayer state listener overwrites it on every state change, and resetPlayerState sets
     * "stopped".
     */
    public String playbackState = "stopped";
    /**
     * Set to "no" by hideStatusText. While it is "yes", the play/pause and stop keys only call
     * hideStatusText.
     */
    public String statusTextShown = "no";
    /**
     * VLC counterpart of lastExoStreamId: startVlcPlayer rewrites the VOD and series labels only
     * when streamId differs from it.
     */
    public String lastVlcStreamId = "";

        /**
         * Logo URL of the current channel. It is loaded into channelIconView through Glide, with a
         * TV drawable shown on error.
         */
        public String channelLogoUrl;
        public boolean errorShown = false;
        public boolean exoPlaybackEnabled = false;

    public String epgChannelId;

        public Handler autoPlayHandler;
        public Runnable autoPlayRunnable;
    
        /**
         * Position last reported by ItemSelectedListener; it is -1 until the list has selected
         * something.
         */
        public int selectedIndex = -1;

    /**
     * ActivityTask posted by PlaybackActionReceiver to end an announcement. A new announcement
     * removes the pending one first.
     */
    public ActivityTask hideTask;

    public ChannelDatabase channelDatabase;

    /**
     * Filled by ChannelLoadTask from ChannelDao.getChannels for listType. Each ChannelItem2
     * becomes one map in Config.allChannelsJson.
     */
    public ArrayList<ChannelItem2> allChannels = new ArrayList<>();

    /**
     * Channels of the current category. CategoryChannelsLoadTask reloads them before turning them
     * into displayedItems rows.
     */
    public ArrayList<ChannelItem2> channels = new ArrayList<>();
    /**
     * Rows given to EpgListAdapter for channelListView and turned into channelList. In the
     * favourites case it is the cached favourites list itself.
     */
    public ArrayList<HashMap<String, String>> displayedItems;
    public ArrayList<HashMap<String, String>> allCategories;
    public Handler controllerHideHandler;

    public String currentId;
    /**
     * Kept so the SurfaceHolder callback is added only once; startVlcPlayer checks it before
     * adding.
     */
    public VideoSurfaceCallback surfaceCallback;

    static {
        new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        logoIcon = Methods.getLogoIcon();
    }

    /**
     * Called by the ad player's error and ended callbacks to drop the ad and bring the main player
     * back. It undoes startAdPlayer: it hides adPlayerView and the overlay, shows playerFrame
     * again and resumes whichever engine ORT_WHICH_PLAYER names. On VLC, the 1 x 1 window that
     * startAdPlayer set goes back to full screen.
     */
    public static void closeSecondaryPlayer(PlayStreamEPGActivity activity) {
        activity.adShowing = false;
        if (activity.secondaryPlayer != null) {
            if (activity.secondaryPlayer.isPlaying()) {
                activity.secondaryPlayer.stop();
            }
            // Released after the stop and then nulled, so releasePlayers later finds no ad player
            // to release again.
            activity.secondaryPlayer.release();
            activity.secondaryPlayer = null;
        }
        if (activity.adsLoader != null) {
            activity.adsLoader.release();
        }
        activity.adPlayerView.setVisibility(View.GONE);
        activity.adOverlayLayout.setVisibility(View.GONE);
        activity.playerFrame.setVisibility(View.VISIBLE);
        // Resume the main player
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            activity.player.setPlayWhenReady(true);
        } else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
            activity.vlcPlayer.getVLCVout().setWindowSize(activity.screenWidth, activity.screenHeight);
            activity.applyAspectRatio(true);
            activity.vlcPlayer.setScale(0.0F);
            activity.vlcPlayer.play();
        }
    }

    /**
     * Debounces channel-list selection. ItemSelectedListener calls this for every row the
     * selection passes. Each call cancels the pending zap and status tasks and posts a new
     * StatusRunnable 1.5 s ahead, so only the row where the selection stops reaches it.
     */
    public static void schedulePlayStatus(PlayStreamEPGActivity activity) {
        if (activity.zapRunnable != null) {
            activity.zapHandler.removeCallbacks(activity.zapRunnable);
            // removeCallbacksAndMessages(null) empties the whole handler, not only this runnable.
            activity.zapHandler.removeCallbacksAndMessages(null);
        }
        if (activity.statusRunnable != null) {
            activity.statusHandler.removeCallbacks(activity.statusRunnable);
            activity.statusHandler.removeCallbacksAndMessages(null);
        }
        activity.statusHandler = new Handler(Looper.getMainLooper());
        activity.statusRunnable = new StatusRunnable(activity, 3);
        activity.statusHandler.postDelayed(activity.statusRunnable, 1500L);
    }

    /**
     * Shows the activity's message field in a one-button dialog over a translucent background; the
     * OK button only dismisses it.
     */
    public static void showMessageDialog(PlayStreamEPGActivity activity, String target) {
        View view = LayoutInflater.from(activity.activity).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(activity.activity).create();
        ((TextView) DialogHelper.setupDialog(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, view,
                R.id.txt_title_xd))
                .setText(new StringBuilder("Message!\n").append(activity.message).toString());
        Button button = (Button) view.findViewById(R.id.button_yes);
        button.setText("OK");
        button.setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Turns the overlay flag off, queues the 10 s controlsHideRunnable task and restarts the 5 s
     * HideControlsRunnable, replacing any one still pending.
     */
    public final void startHideTimers() {
        overlayEnabled = false;
        scheduleControlsHide();
        if (controlRunnable != null) {
            controlHandler.removeCallbacks(controlRunnable);
            controlHandler.removeCallbacksAndMessages(null);
        }
        controlHandler = new Handler(Looper.getMainLooper());
        controlRunnable = new HideControlsRunnable(this, 0);
        controlHandler.postDelayed(controlRunnable, 5000L);
    }

    /**
     * Posts controlsHideRunnable after 10 s on a new main-looper handler, replacing one still pending.
     */
    public final void scheduleControlsHide() {
        if (controlsHideRunnable != null) {
            hideHandler.removeCallbacks(controlsHideRunnable);
        }
        hideHandler = new Handler(Looper.getMainLooper());
        controlsHideRunnable = new HideControlsRunnable(this, 1);
        hideHandler.postDelayed(controlsHideRunnable, 10000L);
    }

    /**
     * Puts focus back on the channel list and selects channelIndex, so the highlighted row matches
     * the playing channel after a zap or page change. epgAdapter is null until the first EPG load,
     * which is why it is checked before its rows are redrawn.
     */
    public final void refreshChannelList() {
        channelListView.clearFocus();
        channelListView.requestFocus();
        channelListView.setSelection(channelIndex);
        if (epgAdapter != null) {
            epgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when the category setting is "TV" or "FAV", and a missing setting counts as "TV".
     * pageChangePending is set even when no page loads, so the next parseEpg posts the zap task.
     */
    public final void loadNextChannelPage() {
        if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") ||
                ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {

            pageChangePending = true;


            // Pages only while the panel is shown; with "0", only pageChangePending changes.
            if (sidePanelState.equals("1")) {
                // categoryIndex stays within 0 to categoriesJson.length() - 1. At the last category
                // nothing is reloaded.
                if (categoryIndex < categoriesJson.length() - 1) {
                    categoryIndex = categoryIndex + 1;
                    // CategoryChannelsLoadTask reloads channelList for the new index in the
                    // background and then refreshes the EPG panel, which in turn consumes
                    // pageChangePending.
                    new CategoryChannelsLoadTask().execute();
                }
            }
        }
    }

    /**
     * Pauses only the ExoPlayer; VLC callers pause vlcPlayer themselves. It does nothing when the
     * player is null.
     */
    public final void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Builds the split EPG layout: the channel list takes the left 30%, the player and info panel
     * share the top of the rest, and the EPG list sits under them. With ORT_LIVE_TV_EPG_MODE off,
     * only the list is shown and the sizes are left alone. Either way, focus returns to the
     * channel list.
     */
    public final void showEpgPanel() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        displayMode = "epg";
        channelListView.setVisibility(View.VISIBLE);
        // controlsFrame and infoFrame are aliases of mediaControlLayout and videoVolumeLayout set
        // in onCreate, so the control bar and the video volume bar close here.
        controlsFrame.setVisibility(View.GONE);
        infoFrame.setVisibility(View.GONE);
        isFullScreen = false;
        if (ServiceLocator.getSettings().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
            channelListView.setVisibility(View.VISIBLE);
            epgFrame.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.VISIBLE);
            // Player sits to the right of the channel list
            FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerFrame.getLayoutParams();
            // The player box is 45% of the width, and its height is that width times 0.56 for a
            // roughly 16:9 frame; at 1920 px wide that is 864 x 483.
            playerParams.width = (int) (screenWidth * 0.45);
            playerParams.height = (int) (screenWidth * 0.45 * 0.56);
            playerParams.gravity = Gravity.LEFT;
            // The left margin clears the 30% list plus 2 density units: 576 + 4 = 580 px at 1920
            // px wide and density 2.0.
            playerParams.setMargins((int) (screenWidth * 0.3) + (int) (density * 2.0F), (int) (density * 2.0F), 0, 0);
            playerFrame.setLayoutParams(playerParams);
            // Info panel sits to the right of the player
            LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) infoPanel.getLayoutParams();
            // The info panel takes the remaining 25% at the player's height. Its left margin adds
            // the player width and 6 density units: 576 + 864 + 12 = 1452 px in the same example.
            infoParams.width = (int) (screenWidth * 0.25);
            infoParams.height = (int) (screenWidth * 0.45 * 0.56);
            infoParams.setMargins((int) (screenWidth * 0.3) + (int) (screenWidth * 0.45) + (int) (6.0F * density),
                    (int) (density * 2.0F), (int) (density * 2.0F), 0);
            infoPanel.setLayoutParams(infoParams);
            // The EPG list uses the player's left offset (30% plus 2 density units) and a 2-unit
            // right margin.
            LinearLayout.LayoutParams epgListParams = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            epgListParams.setMargins((int) (screenWidth * 0.3) + (int) (density * 2.0F), (int) (density * 2.0F),
                    (int) (density * 2.0F), 0);
            epgListView.setLayoutParams(epgListParams);
            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) epgHeaderText.getLayoutParams();
            headerParams.setMargins((int) (screenWidth * 0.3), 0, 0, 0);
            epgHeaderText.setLayoutParams(headerParams);
            // VLC's output window is sized in pixels rather than following playerFrame, so it is
            // shrunk to the same box here.
            if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                applyVideoLayout();
            }
        }
        refreshChannelList();
    }

    /**
     * Mirror of loadNextChannelPage. It stops at category 0 and sets pageChangePending the same way.
     */
    public final void loadPreviousChannelPage() {
        if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV")
                || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            pageChangePending = true;
            if (sidePanelState.equals("1")) {
                if (categoryIndex > 0) {
                    categoryIndex = categoryIndex - 1;
                    new CategoryChannelsLoadTask().execute();
                }
            }
        }
    }

    /**
     * Parses the plain-text EPG reply into epgEntries and the header texts. Each programme is a
     * block of four lines: starttime=, stoptime=, title= and description=. Ended programmes are
     * skipped; the first kept one fills the current fields and the second fills the next ones. For
     * example, three blocks where only the first has ended give two rows, with the second block as
     * current and the third as next.
     */
    public final void parseEpg(String epgData) {
        try {
            // Each programme starts with a "starttime=" line
            String[] programmes = epgData.replaceAll("starttime=", "epg--starttime=").split("epg--");
            // Index 0 holds whatever came before the first "starttime=", so parsing starts at 1.
            for (int index = 1; index < programmes.length; index++) {
                // A block needs at least four lines. A shorter one throws out of the loop into the
                // catch, and the rows added so far are kept.
                String[] lines = programmes[index].split("\\n");
                String start = Methods.parseEpgTime(lines[0].replaceAll("starttime=", ""));
                String stop = Methods.parseEpgTime(lines[1].replaceAll("stoptime=", ""));
                // Skip programmes that have already ended
                if (!Methods.compareDates(stop, currentDateTime).equals("larger")) {
                    continue;
                }
                // Stops after 16 kept programmes (epgCount 0 to 15).
                if (epgCount > 15) {
                    break;
                }
                if (epgCount == 0) {
                    currentProgramTitle = lines[2].replaceAll("title=", "");
                    descriptionView.setText(lines[3].replaceAll("description=", ""));
                    // When ORT_TIME_FORMAT is "24", times go through formatDateTime with the
                    // yyyyMMddHHmmss source pattern; any other value uses formatTime. The row
                    // fields below always use formatTime.
                    if (ServiceLocator.getSettings().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                        currentProgramTime = Methods.formatDateTime(activity, start, "yyyyMMddHHmmss") + " - "
                                + Methods.formatDateTime(activity, stop, "yyyyMMddHHmmss");
                    } else {
                        currentProgramTime = Methods.formatTime(start) + " - " + Methods.formatTime(stop);
                    }
                }
                if (epgCount == 1) {
                    if (ServiceLocator.getSettings().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                        nextProgramTime = Methods.formatDateTime(activity, start, "yyyyMMddHHmmss") + " - "
                                + Methods.formatDateTime(activity, stop, "yyyyMMddHHmmss");
                    } else {
                        nextProgramTime = Methods.formatTime(Methods.parseEpgTime(lines[0].replaceAll("starttime=", ""))) + " - "
                                + Methods.formatTime(Methods.parseEpgTime(lines[1].replaceAll("stoptime=", "")));
                    }
                    nextProgramTitle = lines[2].replaceAll("title=", "");
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("title", lines[2].replaceAll("title=", ""));
                map.put("description", lines[3].replaceAll("description=", ""));
                map.put("start", Methods.formatTime(Methods.parseEpgTime(lines[0].replaceAll("starttime=", ""))));
                map.put("end", Methods.formatTime(Methods.parseEpgTime(lines[1].replaceAll("stoptime=", ""))));
                epgEntries.add(map);
                epgCount++;
            }
        } catch (Exception e) {
            // Any parse error ends the loop; the rows and header fields gathered so far are still
            // shown below.
            Log.d("XCIPTV_TAG", String.valueOf(e));
        }
        // When nothing was kept (no blocks, all ended, or an early error), one row saying EPG is
        // not available is still added.
        if (epgCount == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", activity.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("description", activity.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("start", activity.getString(R.string.xc_unavailable));
            map.put("end", "");
            epgEntries.add(map);
        }
        // Current programme in green and next in orange, each after its time range, on two lines.
        programDescText.setText(Html.fromHtml(currentProgramTime + "<font color=\"#08BF61\"> " + currentProgramTitle + "</font><br>" + nextProgramTime
                + "<font color=\"#F6A607\"> " + nextProgramTitle + "</font><br>"));
        programNameText.setText(channelName);
        epgProgramTitleText.setText(currentProgramTitle);
        epgProgramTimeText.setText(currentProgramTime);
        // Falls back to the TV drawable when the logo fails to load.
        Glide.with(activity).load(channelLogoUrl).centerCrop()
                .error(R.drawable.xciptv_tv).into(channelIconView);
        if (epgEntries.size() == 0) {
            programNameText.setText(channelName);
            epgProgramTitleText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
            epgProgramTimeText.setText("");
            programDescText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
            descriptionView.setVisibility(View.GONE);
        }
        // A new adapter is made on every parse. setFocusable(false) keeps D-pad focus off the EPG
        // list.
        epgAdapter = new EpgAdapter(this, epgEntries);
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new EpgItemClickListener(this));
        // Any zap task still pending from an earlier parse or a list selection is cancelled before
        // the choice below.
        if (zapRunnable != null) {
            zapHandler.removeCallbacks(zapRunnable);
            zapHandler.removeCallbacksAndMessages(null);
        }
        // pageChangePending is set by the page loaders. The first parse after a page change clears it,
        // stores the channel name and posts the zap task after 10 s. Otherwise the list is
        // refreshed at once.
        if (pageChangePending) {
            pageChangePending = false;
            channelNameDefault = channelName;
            if (zapRunnable != null) {
                zapHandler.removeCallbacks(zapRunnable);
                zapHandler.removeCallbacksAndMessages(null);
            }
            zapHandler = new Handler(Looper.getMainLooper());
            zapRunnable = new ChannelListRefreshRunnable(this, 6);
            zapHandler.postDelayed(zapRunnable, 10000L);
        } else {
            refreshChannelList();
        }
    }

    /**
     * Frees the main engine named by ORT_WHICH_PLAYER, then the ad player and the ads loader.
     * Callers run it before finish, before startVlcPlayer builds a new VLC instance, before
     * startExoPlayer's first build and on a new intent.
     */
    public final void releasePlayers() {
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (player != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");
                player.release();
                // The ExoPlayer and its track selector, data source, selection factory and renderers
                // factory are all set to null together.
                player = null;
                trackSelector = null;
                dataSourceFactory = null;
                trackSelectionFactory = null;
                renderersFactory = null;
            }
        } else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.release();
            }
        }
        // The ad player is released whichever engine is set, so an ad still playing ends here too.
        if (secondaryPlayer != null) {
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
        if (adsLoader != null) {
            adsLoader.release();
        }
    }

    /**
     * Cancels the six runnables it knows, each on the handler it was posted with. In this class
     * each of these runnables is created right after its handler, so checking the runnable for
     * null is enough.
     */
    public final void clearPendingCallbacks() {
        if (progressUpdater != null) progressUpdateHandler.removeCallbacks(progressUpdater);
        if (hideRunnable != null) autoHandler.removeCallbacks(hideRunnable);
        if (listRefreshRunnable != null) handler.removeCallbacks(listRefreshRunnable);
        if (controlsHideRunnable != null) hideHandler.removeCallbacks(controlsHideRunnable);
        if (controlRunnable != null) controlHandler.removeCallbacks(controlRunnable);
        if (statusRunnable != null) statusHandler.removeCallbacks(statusRunnable);
    }

    /**
     * Clears the status-text flag and hides fastForwardText, so the next play/pause key acts on
     * the player again.
     */
    public final void hideStatusText() {
        statusTextShown = "no";
        fastForwardText.setVisibility(View.GONE);
    }

    /**
     * Asks whether to resume playback. loadStream and startVlcPlayer call it with the player
     * prepared but held and the saved entry already deleted, so while the dialog is open the
     * position exists only in resumePosition.
     */
    public final void showResumeDialog() {
        LayoutInflater li = LayoutInflater.from(activity);
        View dialogView = li.inflate(R.layout.xciptv_dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        Window window = alertDialog.getWindow();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#4f000000"));
        window.setBackgroundDrawable(colorDrawable);
        alertDialog.setView(dialogView);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.txt_title_xd);
        dialogTitle.setText("Do you want to Resume Playback?");

        Button yesButton = (Button) dialogView.findViewById(R.id.button_yes);
        yesButton.setText("Resume");
        yesButton.setOnClickListener(new DialogYesListener(this, alertDialog, 1));

        Button noButton = (Button) dialogView.findViewById(R.id.button_no);
        noButton.setText("From Start");
        noButton.setOnClickListener(new DialogNoListener(this, alertDialog, 1));

        alertDialog.show();
    }

    /**
     * Switches to full display and slides the channel panel out or back in. sidePanelState records the
     * outcome: "0" for hidden, "1" for shown.
     */
    public final void toggleSidePanel() {

        // Change Player Display Mode ----------------------------------------------
        displayMode = "full";
        // Full-screen params replace the split-view box that showEpgPanel gave playerFrame, before
        // either branch below runs.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        playerFrame.setLayoutParams(param);

        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyAspectRatio(true);
            }
        }

        // --------------------------------------------------------------------------
        layoutControls();
        Rect rectangle = new Rect();
        beforePanelToggle();
        sideListLayout.getLocalVisibleRect(rectangle);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + rectangle.left);

        // Panel visible: slide it out -----------------------------------------------
        if (rectangle.left == 0) {
            sidePanelState = "0";
            // Slides 40% of the width to the left while the panel is only 30% wide (set in
            // onCreate), so it ends fully off screen, fading out over 600 ms.
            sideListLayout.animate().translationX(-(int) (screenWidth * 0.4)).alpha(0).setDuration(600).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.GONE);
                            sideListLayout.setVisibility(View.GONE);
                        }
                    });
            // The EPG holder layout is hidden immediately, not after the animation ends.
            epgHolderLayout.setVisibility(View.GONE);
        } else {
            // Panel hidden: slide it back in -----------------------------------------
            sidePanelState = "1";
            // A slide-out left the list and panel GONE: they show again before they slide in.
            channelListView.setVisibility(View.VISIBLE);
            sideListLayout.setVisibility(View.VISIBLE);
            // Slide-in is much shorter (100 ms), and showEpgPanel runs at once without waiting for
            // onAnimationEnd.
            sideListLayout.animate().translationX(0).alpha(1).setDuration(100).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.VISIBLE);
                            sideListLayout.setVisibility(View.VISIBLE);
                        }
                    });
            showEpgPanel();
        }
    }

    public final void showAd() {
        // Both show paths set adShowing and reveal adPlayerView and the overlay before
        // startAdPlayer runs.
        adShowing = true;
        // The main ExoPlayer is paused rather than released, so closeSecondaryPlayer can resume it
        // where it stopped.
        player.setPlayWhenReady(false);
        adPlayerView.setVisibility(View.VISIBLE);
        adOverlayLayout.setVisibility(View.VISIBLE);
        startAdPlayer(false, false);
    }

    public final void pauseVlcAndShowAd(boolean isRetrying) {
        adShowing = true;
        // VLC counterpart of showAd. isRetrying picks the retry ad-tag prefix in startAdPlayer.
        vlcPlayer.pause();
        adPlayerView.setVisibility(View.VISIBLE);
        adOverlayLayout.setVisibility(View.VISIBLE);
        startAdPlayer(false, isRetrying);
    }

    /**
     * ExoPlayer counterpart of pausePlayer; it needs a built player.
     */
    public final void resumePlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Moves to the next channel in channelList, builds its stream URL and starts it on the chosen
     * player.
     */
    public final void playNextChannel() {
        // Credentials come from the profile settings, decrypted and then URL-encoded because they
        // sit in path segments; URLEncoder turns a space into "+".
        String userName = Encrypt.decrypt(ServiceLocator.getSettings().getString("ORT_PROFILE_USERNAME",""));
        String password = Encrypt.decrypt(ServiceLocator.getSettings().getString("ORT_PROFILE_PASSWORD",""));
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Stepping only happens while sidePanelState is "0", which toggleSidePanel sets when it slides
        // the channel panel out. While the panel is shown ("1"), this call does nothing. The last
        // usable index is channelList.length() - 1, and there is no wrap-around at the end of the
        // list.
        if ( channelIndex < channelList.length() - 1 && sidePanelState.equals("0")){
            channelIndex++;

            try {
                channelName = channelList.getJSONObject(channelIndex).getString("name");
                channelLogoUrl = channelList.getJSONObject(channelIndex).getString("stream_icon");
                streamId = channelList.getJSONObject(channelIndex).getString("stream_id");
                // The value is discarded, but getString throws JSONException when "epg_channel_id"
                // is absent, so such an entry aborts the switch here. channelIndex stays advanced,
                // and channelName, channelLogoUrl and streamId keep their new values.
                channelList.getJSONObject(channelIndex).getString("epg_channel_id");
                String dSource = channelList.getJSONObject(channelIndex).getString("direct_source");
                // An empty direct_source builds
                // "<server>/live/<user>/<password>/<stream_id>.<streamFormat>". For example,
                // stream 123 with format "ts" ends in "/live/<user>/<password>/123.ts". Any other
                // value is used as the whole URL.
                if (dSource.equals("")) {
                    streamUrl =  Encrypt.decrypt(ServiceLocator.getSettings().getString("ORT_PROFILE_SERVER","")) + "/live/" + userName + "/" + password + "/" + streamId + "." + prefs.getString("streamFormat", null);
                }
                else {
                    streamUrl = channelList.getJSONObject(channelIndex).getString("direct_source");
                }

                // The engine follows ORT_WHICH_PLAYER. With ExoPlayer already built,
                // startExoPlayer only loads the new source.
                if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                    startExoPlayer(streamUrl);
                else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                    startVlcPlayer(streamUrl);

                // layoutControls brings up the control bar after each zap.
                layoutControls();

                channelNameView.setText(""+channelName);
                programNameText.setText("" + channelName);
                // selectedCategory follows categoryIndex, which channel stepping does not change.
                selectedCategory = categoryNames[categoryIndex];

            } catch (JSONException e) {
                Log.d("XCIPTV_TAG","JSON Error ----");
            }

            // The EPG refresh runs even when the JSON block above failed, using whatever streamId
            // then holds. The first two panel values read the local cache, and only when
            // ORT_PROCESS_STATUS is 0. The third panel value asks the server through loadEpg.
            if (ServiceLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes") || ServiceLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (ServiceLocator.getSettings().getInt("ORT_PROCESS_STATUS") == 0) {
                    showEpgForChannel(channelDao.getEpgChannelId(streamId),"no");
                }
            }
            else if (ServiceLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEpg();
            }
        }
    }

    /**
     * Mirror of playNextChannel: it steps channelIndex down by one, stopping at 0, under the same
     * sidePanelState "0" rule, and builds the URL and the EPG the same way.
     */
    public final void playPreviousChannel() {
        String userName = Encrypt.decrypt(ServiceLocator.getSettings().getString("ORT_PROFILE_USERNAME",""));
        String password = Encrypt.decrypt(ServiceLocator.getSettings().getString("ORT_PROFILE_PASSWORD",""));
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (channelIndex > 0 && sidePanelState.equals("0")) {
            channelIndex--;

            try {
                channelName = channelList.getJSONObject(channelIndex).getString("name");
                channelLogoUrl = channelList.getJSONObject(channelIndex).getString("stream_icon");
                streamId = channelList.getJSONObject(channelIndex).getString("stream_id");
                channelList.getJSONObject(channelIndex).getString("epg_channel_id");
                String dSource = channelList.getJSONObject(channelIndex).getString("direct_source");
                if (dSource.equals("")) {
                    streamUrl =  Encrypt.decrypt(ServiceLocator.getSettings().getString("ORT_PROFILE_SERVER","")) + "/live/" + userName + "/" + password + "/" + streamId + "." + prefs.getString("streamFormat", null);
                }
                else {
                    streamUrl = channelList.getJSONObject(channelIndex).getString("direct_source");
                }

                if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                    startExoPlayer(streamUrl);
                else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                    startVlcPlayer(streamUrl);

                layoutControls();

                channelNameView.setText(""+channelName);
                programNameText.setText("" + channelName);
                selectedCategory = categoryNames[categoryIndex];

            } catch (JSONException e) {
                Log.d("XCIPTV_TAG","JSON Error ----");
            }

            if (ServiceLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes") || ServiceLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (ServiceLocator.getSettings().getInt("ORT_PROCESS_STATUS") == 0) {
                    showEpgForChannel(channelDao.getEpgChannelId(streamId), "no");
                }
            }
            else if (ServiceLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEpg();
            }
        }
    }

    /**
     * Stores renderer indices from ExoPlayer's mapped track info as tags on the audio, video and
     * subtitle buttons. layoutControls calls it after sizing those buttons.
     */
    public final void updateTrackButtons() {
        if (player == null) return;

        // Only player and trackSelector.currentMappedTrackInfo are null-checked, so trackSelector must be set before this runs.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.currentMappedTrackInfo;
        if (mappedTrackInfo == null) return;

        for (int i = 0; i < mappedTrackInfo.rendererCount; i++) {
            // Renderers with no track groups are skipped and set no tag.
            if (mappedTrackInfo.rendererTrackGroups[i].length == 0) continue;

            player.verifyApplicationThread();
            int trackType = player.player.renderers[i].getTrackType();
            switch (trackType) {
                case C.TRACK_TYPE_AUDIO:
                    audioButton.setTag(i);
                    break;
                case C.TRACK_TYPE_VIDEO:
                    videoTrackButton.setTag(i);
                    // A video renderer tags the subtitle button 0, and a text renderer later in
                    // the loop overwrites that tag.
                    subtitleTrackButton.setTag(0);
                    break;
                case C.TRACK_TYPE_TEXT:
                    subtitleTrackButton.setTag(i);
                    break;
            }

        }
    }

    public final void loadTrackSelection() {
        if (trackSelector != null) {
            // With no trackSelector, trackSelectorParameters keeps its previous value.
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Volume down for the video volume bar. ExoPlayer steps by 0.1 on a 0 to 1 scale and saves a
     * percentage under last_volume. VLC steps by 10 on a 0 to 100 scale and saves under
     * last_volume_vlc: 50 becomes 40 and "40" is saved. Only the VLC path checks
     * Methods.isVolumeControlDisabled.
     */
    public final void decreaseVolume() {
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {

            if (controlsShown || isLocked) {
                return;
            } else {
                volumeLevel = player.audioVolume;
                // The bar is shown even at 0, when the step below is skipped.
                videoVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                videoVolumeLayout.setVisibility(View.VISIBLE);

                if (volumeLevel > 0) {
                    // Each step restarts the 4 s hide timer.
                    resetHideTimer();
                    volumeLevel -= 0.1f;
                    player.setVolume(volumeLevel);
                    videoVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    // commit writes the preference synchronously on the calling thread.
                    prefsEditor.commit();
                }
            }
        }
        else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    volumeLevel = vlcPlayer.getVolume();
                    videoVolumeSeekBar.setProgress((int) volumeLevel);
                    videoVolumeLayout.setVisibility(View.VISIBLE);

                    if (volumeLevel > 0) {
                        resetHideTimer();
                        volumeLevel -= 10;
                        vlcPlayer.setVolume((int) volumeLevel);
                        videoVolumeSeekBar.setProgress((int) volumeLevel);
                        prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                        prefsEditor.commit();
                    }
                }
            }
        }
    }

    /**
     * Same stepping as decreaseVolume, but it drives audioVolumeSeekBar and audioVolumeLayout. It acts only when
     * ORT_WHICH_CAT is "TV" or "FAV"; any other category leaves the volume unchanged.
     */
    public final void decreaseChannelVolume() {
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {

            if (controlsShown || isLocked) {
                return;
            } else {
                if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    volumeLevel = player.audioVolume;
                    audioVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                    audioVolumeLayout.setVisibility(View.VISIBLE);

                    if (volumeLevel > 0) {
                        resetHideTimer();
                        volumeLevel -= 0.1f;
                        player.setVolume(volumeLevel);
                        audioVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                } else {
                    return;
                }
            }
        }
        else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        volumeLevel = vlcPlayer.getVolume();
                        audioVolumeSeekBar.setProgress((int) volumeLevel);
                        audioVolumeLayout.setVisibility(View.VISIBLE);

                        if (volumeLevel > 0) {
                            resetHideTimer();
                            volumeLevel -= 10;
                            vlcPlayer.setVolume((int) volumeLevel);
                            audioVolumeSeekBar.setProgress((int) volumeLevel);
                            prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                            prefsEditor.commit();
                        }
                    } else {
                        return;
                    }
                }
            }

        }
    }

    /**
     * Same stepping as increaseVolume, using audioVolumeSeekBar and audioVolumeLayout, and only for the "TV" and
     * "FAV" categories.
     */
    public final void increaseChannelVolume() {
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (controlsShown || isLocked) {
                return;
            } else {
                if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    volumeLevel = player.audioVolume;
                    audioVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                    audioVolumeLayout.setVisibility(View.VISIBLE);

                    if (volumeLevel < 1) {
                        resetHideTimer();
                        volumeLevel += 0.1f;
                        player.setVolume(volumeLevel);
                        audioVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
                } else {
                    return;
                }
            }
        } else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        volumeLevel = vlcPlayer.getVolume(); // can only get whole number volume
                        Log.d("XCIPTV_TAG", "VLC current volume ----------------------------" + String.valueOf(volumeLevel));

                        audioVolumeSeekBar.setProgress((int) (volumeLevel));

                        audioVolumeLayout.setVisibility(View.VISIBLE);

                        if (volumeLevel < 100) {
                            resetHideTimer();
                            volumeLevel += 10;
                            vlcPlayer.setVolume((int) volumeLevel);
                            audioVolumeSeekBar.setProgress((int) volumeLevel);
                            prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                            prefsEditor.commit();
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Volume-up counterpart of decreaseVolume: +0.1 while below 1 on ExoPlayer and +10 while below
     * 100 on VLC. It uses videoVolumeSeekBar and videoVolumeLayout and saves under the same keys.
     */
    public final void increaseVolume() {

        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    volumeLevel = player.audioVolume;
                    videoVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                    videoVolumeLayout.setVisibility(View.VISIBLE);

                    if (volumeLevel < 1) {
                        resetHideTimer();
                        volumeLevel += 0.1f;
                        player.setVolume(volumeLevel);
                        videoVolumeSeekBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                }

        }
        else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                    if (controlsShown || isLocked) {
                        return;
                    } else {
                        volumeLevel = vlcPlayer.getVolume(); // can only get whole number volume
                        videoVolumeSeekBar.setProgress((int) (volumeLevel));
                        videoVolumeLayout.setVisibility(View.VISIBLE);

                        if (volumeLevel < 100) {
                            resetHideTimer();
                            volumeLevel += 10;
                            vlcPlayer.setVolume((int) volumeLevel);
                            videoVolumeSeekBar.setProgress((int) volumeLevel);
                            prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                            prefsEditor.commit();
                        }
                    }
            }
        }
    }

    /**
     * Stores or drops the resume point of the stream under "<profile id>-<stream id>". A position
     * past 15 s and before the last 119 s is saved. In the last 120 s it is deleted and, for
     * series, the key is marked watched. Any other position is deleted. For a 3600000 ms episode,
     * 30000 is saved, 3500000 is deleted and marked watched, and 10000 is deleted.
     */
    public final void saveWatchPosition() {
        // Resume key: "<profile id>-<stream id>"
        StringBuilder builder = new StringBuilder();
        builder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
        String key = builder.append(streamId).toString();
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            SimpleExoPlayer player = this.player;
            if (player != null) {
                String position = String.valueOf(player.getCurrentPosition());
                if (Integer.parseInt(position) > 15000 && this.player.getCurrentPosition() < this.player.getDuration() - 119000L) {
                    if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        StringBuilder seriesBuilder = new StringBuilder();
                        seriesBuilder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
                        // Series entries are filed under "<profile id>-<series id>" from
                        // SeriesActivity.seriesId, and other categories under the channel name.
                        // The key and the position are the same either way.
                        channelDao.saveResumePosition(seriesBuilder.append(SeriesActivity.seriesId).toString(), key, position);
                    } else {
                        channelDao.saveResumePosition(channelName, key, position);
                    }
                } else if (this.player.getCurrentPosition() > this.player.getDuration() - 120000L) {
                    // Close to the end: forget the position
                    channelDao.deleteResumePosition(key);
                    if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        channelDatabase.markWatched(key);
                    }
                } else {
                    channelDao.deleteResumePosition(key);
                }
            }
        } else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            MediaPlayer vlcPlayer = this.vlcPlayer;
            if (vlcPlayer != null) {
                String position = String.valueOf(vlcPlayer.getTime());
                // Same windows on VLC, where getTime and getLength are in ms.
                if (this.vlcPlayer.getTime() > 15000L && this.vlcPlayer.getTime() < this.vlcPlayer.getLength() - 119000L) {
                    if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        StringBuilder seriesBuilder = new StringBuilder();
                        seriesBuilder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
                        channelDao.saveResumePosition(seriesBuilder.append(SeriesActivity.seriesId).toString(), key, position);
                    } else {
                        channelDao.saveResumePosition(channelName, key, position);
                    }
                } else if (this.vlcPlayer.getTime() > this.vlcPlayer.getLength() - 120000L) {
                    channelDao.deleteResumePosition(key);
                    if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        channelDatabase.markWatched(key);
                    }
                } else {
                    channelDao.deleteResumePosition(key);
                }
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_DOWN && event.isLongPress()) {
            // Swallow long presses of the centre key
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Plays one ad on a second ExoPlayer over the hidden main player. The media item carries only
     * an ad tag, and the listener below calls closeSecondaryPlayer when the ad errors or ends.
     * isResuming sets hasSavedPosition, so startPlayback's next call goes to the engine instead of
     * coming back here.
     */
    public final void startAdPlayer(boolean isResuming, boolean isRetrying) {
        playerFrame.setVisibility(View.GONE);
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            // VLC output shrinks to 1 x 1 while the ad plays; closeSecondaryPlayer sets it back to
            // full screen.
            vlcPlayer.getVLCVout().setWindowSize(1, 1);
            applyAspectRatio(true);
            vlcPlayer.setScale(0.0f);
        }
        adShowing = true;

        // Resuming uses the vodResumeAdUrl/seriesResumeAdUrl prefixes and ignores isRetrying. For TV and
        // FAV no branch matches, so adTagUrl keeps its previous value.
        if (isResuming) {
            hasSavedPosition = true;

            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                adTagUrl = vodResumeAdUrl + adRequestUrl;
            } else if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                adTagUrl = seriesResumeAdUrl + adRequestUrl;
            }
        } else {
            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                if (isRetrying) {
                    adTagUrl = vodRetryUrl + adRequestUrl;
                } else {
                    adTagUrl = vodAdUrl + adRequestUrl;
                }
            } else if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                if (isRetrying) {
                    adTagUrl = seriesRetryUrl + adRequestUrl;
                } else {
                    adTagUrl = seriesAdUrl + adRequestUrl;
                }
            }
        }

        adOverlayLayout.setVisibility(View.VISIBLE);
        adPlayerView.setVisibility(View.VISIBLE);

        // Ad buffers are 15 s minimum, 40 s maximum, 2.5 s before play starts and 5 s after a
        // rebuffer. The asserts below require 0 <= 2500, 0 <= 5000, 2500 <= 15000, 5000 <= 15000
        // and 15000 <= 40000, and these constants meet all of them.
        int minBuffer = 15000;
        int maxBuffer = 40000;
        int bufferForPlayback = 2500;
        int bufferAfterRebuffer = 5000;

        DefaultAllocator allocator = new DefaultAllocator();
        DefaultLoadControl.assertGreaterOrEqual(bufferForPlayback, 0, "bufferForPlaybackMs", "0");
        DefaultLoadControl.assertGreaterOrEqual(bufferAfterRebuffer, 0, "bufferForPlaybackAfterRebufferMs", "0");
        DefaultLoadControl.assertGreaterOrEqual(minBuffer, bufferForPlayback, "minBufferMs", "bufferForPlaybackMs");
        DefaultLoadControl.assertGreaterOrEqual(minBuffer, bufferAfterRebuffer, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        DefaultLoadControl.assertGreaterOrEqual(maxBuffer, minBuffer, "maxBufferMs", "minBufferMs");
        // The last argument lets the time thresholds take priority over the byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, minBuffer, maxBuffer, bufferForPlayback, bufferAfterRebuffer, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Decoder fallback lets a failing decoder hand over to another one, and extension
        // renderers are preferred over the platform ones.
        renderersFactory.enableDecoderFallback = true;
        renderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;

        DataSource.Factory dataSourceFactory = PlayerUtils.buildDataSourceFactory(activity, userAgent);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        // Every ads configuration gets the same adsLoader, and ad UI is laid over adPlayerView.
        mediaSourceFactory.adsLoaderProvider = adsConfiguration -> adsLoader;
        mediaSourceFactory.adViewProvider = adPlayerView;

        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(activity);
        // Fresh default track parameters; nothing is copied from the main player's
        // trackSelectorParameters.
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, trackSelectionFactory);
        trackSelector.setParameters(parameters);

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        playerBuilder.setRenderersFactory(renderersFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setLoadControl(loadControl);

        ExoPlayer builtPlayer = playerBuilder.build();
        secondaryPlayer = (SimpleExoPlayer) builtPlayer;
        adPlayerView.setPlayer(builtPlayer);

        // Attach the player to the ads loader; both must live on the main looper
        SimpleExoPlayer newPlayer = secondaryPlayer;
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkState(newPlayer == null || newPlayer.player.applicationLooper == Looper.getMainLooper());
        adsLoader.j = newPlayer;
        adsLoader.i = true;

        // The stream URL is handed over as the ad tag; the content URI is left empty
        Uri uri = Uri.parse(adTagUrl);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.uri = Uri.parse("");
        MediaItem.AdsConfiguration.Builder adsConfigBuilder = new MediaItem.AdsConfiguration.Builder(uri);
        adsConfigBuilder.adTagUri = uri;
        mediaItemBuilder.adsConfiguration = new MediaItem.AdsConfiguration(adsConfigBuilder);
        MediaItem mediaItem = mediaItemBuilder.build();
        // The single item is prepared with playWhenReady set, so the ad starts as soon as it is
        // ready.
        secondaryPlayer.setMediaItems(Collections.singletonList(mediaItem));
        secondaryPlayer.prepare();
        secondaryPlayer.setPlayWhenReady(true);

        // Restore the last volume (stored as a percentage)
        float volume = 0.9f;
        // Ad volume follows the last ExoPlayer level: "75" gives 0.75, and a missing or
        // non-numeric value keeps 0.9.
        if (prefs.contains("last_volume")) {
            String lastVolume = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                try {
                    volume = Integer.parseInt(lastVolume) / 100.0f;
                } catch (Exception ignored) {
                }
            }
        }
        secondaryPlayer.setVolume(volume);

        // Only the two callbacks taking PlaybackException and the ended state in onPlaybackStateChanged() call closeSecondaryPlayer. Every
        // other callback is a no-op.
        secondaryPlayer.addListener(new Player.Listener() {
            @Override
            public final void A(boolean value) {
            }

            @Override
            public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            }

            @Override
            public final void onPlayerErrorChanged(PlaybackException error) {
                PlayStreamEPGActivity.closeSecondaryPlayer(PlayStreamEPGActivity.this);
            }

            @Override
            public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public final void onDeviceVolumeChanged(int volume, boolean muted) {
            }

            @Override
            public final void onTracksChanged(Tracks tracks) {
            }

            @Override
            public final void L(boolean flag, int value) {
            }

            @Override
            public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
            }

            @Override
            public final void onPlayerError(PlaybackException error) {
                PlayStreamEPGActivity.closeSecondaryPlayer(PlayStreamEPGActivity.this);
            }

            @Override
            public final void V(Player.c_2 value) {
            }

            @Override
            public final void X(boolean flag, int value) {
            }

            @Override
            public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            }

            @Override
            public final void a(boolean value) {
            }

            @Override
            public final void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public final void onVideoSizeChanged(VideoSize videoSize) {
            }

            @Override
            public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
            }

            @Override
            public final void g() {
            }

            @Override
            public final void onCues(List list) {
            }

            @Override
            public final void onMetadata(Metadata metadata) {
            }

            @Override
            public final void k0(boolean value) {
            }

            @Override
            public final void m(int value) {
            }

            @Override
            public final void n(Player.a_2 value) {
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
            public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }

            @Override
            public final void onVolumeChanged(float volume) {
            }

            @Override
            public final void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    PlayStreamEPGActivity.closeSecondaryPlayer(PlayStreamEPGActivity.this);
                }
            }
        });
    }

    /**
     * Loads a URL into the built main ExoPlayer and decides how playback begins from
     * ORT_WHICH_CAT. TV and FAV play at once. VOD and SERIES look up a saved position under
     * "<profile id>-<stream id>", then either hold the player for the resume dialog or go through
     * startPlayback, and start progress updates. Any other category is prepared with playWhenReady
     * left as it was.
     */
    public final void loadStream(String streamUrl) {
        // Clearing currentMode lets createMediaSource infer the type of each new URL instead of
        // reusing the previous stream's choice.
        currentMode = "";
        if (!streamId.equals(lastExoStreamId)) {
            lastExoStreamId = streamId;
            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                programDescText.setText(episodeLabel);
            }
            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                programDescText.setText(episodeLabel);
                programNameText.setText(channelName);
            }
        }
        // createMediaSource throws IllegalStateException for a type it cannot build, before the
        // player is touched.
        currentMediaSource = createMediaSource(Uri.parse(streamUrl), dataSourceFactory);
        player.setMediaSource(currentMediaSource);
        player.prepare();
        switch (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV")) {
            case "TV":
            case "FAV":
                player.setPlayWhenReady(true);
                break;
            case "VOD":
                programDescText.setText(episodeLabel);
                if (forceStart.equals("no")) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
                    if ((resumePosition = channelDao.getResumePosition(builder.append(streamId).toString())) > 0) {
                        hasSavedPosition = true;
                        if (alreadyRetried.equals("no")) {
                            // Setting playWhenReady to true and then false leaves a prepared,
                            // paused player under the dialog.
                            player.setPlayWhenReady(true);
                            player.setPlayWhenReady(false);
                            StringBuilder deleteBuilder = new StringBuilder();
                            deleteBuilder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
                            // The saved entry is deleted before the dialog opens, so until
                            // saveWatchPosition writes it again the position exists only in
                            // resumePosition.
                            channelDao.deleteResumePosition(deleteBuilder.append(streamId).toString());
                            showResumeDialog();
                        } else {
                            // A retry has already answered the question, so the flag resets and
                            // playback starts without the dialog.
                            alreadyRetried = "no";
                            startPlayback();
                        }
                    } else {
                        startPlayback();
                    }
                } else {
                    // Trailers skip the lookup; setting hasSavedPosition makes startPlayback take
                    // its no-ad branch.
                    hasSavedPosition = true;
                    startPlayback();
                }
                // Progress updates start for VOD whichever path ran above.
                startProgressUpdates();
                break;
            case "SERIES":
                // SERIES repeats the VOD logic, except that forceStart is not checked.
                programDescText.setText(episodeLabel);
                StringBuilder builder = new StringBuilder();
                builder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
                if ((resumePosition = channelDao.getResumePosition(builder.append(streamId).toString())) > 0) {
                    hasSavedPosition = true;
                    if (alreadyRetried.equals("no")) {
                        player.setPlayWhenReady(true);
                        player.setPlayWhenReady(false);
                        StringBuilder deleteBuilder = new StringBuilder();
                        deleteBuilder.append(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")).append("-");
                        channelDao.deleteResumePosition(deleteBuilder.append(streamId).toString());
                        showResumeDialog();
                    } else {
                        alreadyRetried = "no";
                        startPlayback();
                    }
                } else {
                    startPlayback();
                }
                startProgressUpdates();
                break;
        }
    }

    /**
     * Builds the main ExoPlayer on the first call and loads the URL; later calls go straight to
     * loadStream. The build wires a data source with userAgent, an adaptive track selector, the
     * buffer settings and decoder fallback. It also adds the error and buffering listener,
     * restores the saved volume and attaches exoPlayerView.
     */
    public final void startExoPlayer(String url) {
        if (playerInitialized) {
            loadStream(url);
        } else {
            // releasePlayers first frees any earlier engine or ad player before the flag is set.
            releasePlayers();
            playerInitialized = true;

            DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(activity);
            trackSelectorParameters = new DefaultTrackSelector.Parameters(parametersBuilder);

            dataSourceFactory = PlayerUtils.buildDataSourceFactory(activity, userAgent);
            trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            trackSelector = new DefaultTrackSelector(activity, trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);

            // Buffer: 5 s minimum, bufferMaxMs maximum, 2.5 s to start, 5 s after a rebuffer
            DefaultAllocator allocator = new DefaultAllocator();
            Assertions.checkState(true);
            Assertions.checkState(true);
            int maxBufferMs = bufferMaxMs;
            Assertions.checkState(true);
            DefaultLoadControl.assertGreaterOrEqual(2500, 0, "bufferForPlaybackMs", "0");
            DefaultLoadControl.assertGreaterOrEqual(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            DefaultLoadControl.assertGreaterOrEqual(5000, 2500, "minBufferMs", "bufferForPlaybackMs");
            DefaultLoadControl.assertGreaterOrEqual(5000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            // bufferMaxMs must be at least 5000; a smaller stored plyer_exo_buffer makes this
            // assert throw IllegalArgumentException.
            DefaultLoadControl.assertGreaterOrEqual(maxBufferMs, 5000, "maxBufferMs", "minBufferMs");
            Assertions.checkState(true);
            Assertions.checkState(true);
            DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 5000, maxBufferMs, 2500, 5000, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            renderersFactory.enableDecoderFallback = true;
            renderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
            this.renderersFactory = renderersFactory;

            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory);

            // The main factory has no ads loader, only exoPlayerView as its ad view provider.
            mediaSourceFactory.adViewProvider = exoPlayerView;

            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            builder.setRenderersFactory(this.renderersFactory);
            builder.setMediaSourceFactory(mediaSourceFactory);
            builder.setTrackSelector(trackSelector);
            builder.setLoadControl(loadControl);
            player = (SimpleExoPlayer) builder.build();

            player.addListener(new Player.Listener() {
                @Override
                public final void onPlayerError(PlaybackException error) {
                    Log.d(NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}));

                    // On each error, currentMode moves from "" to the first of the two mode
                    // strings read here and then alternates between them; an unknown mode stays as
                    // it is. The retry rebuilds the source from the streamUrl field, not from the
                    // url this method was called with.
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

                    // Stop, new source, prepare and play restart the same stream at once after
                    // every error.
                    player.stop();
                    currentMediaSource = createMediaSource(Uri.parse(streamUrl), dataSourceFactory);

                    player.setMediaSource(currentMediaSource);

                    settings.SettingsStore settings = ServiceLocator.getSettings();
                    String settingKey = NativeBridge.decrypt(new byte[]{});
                    String settingDefault = NativeBridge.decrypt(new byte[]{});
                    if (settings.getString(settingKey, settingDefault).equals(settingDefault)
                            || ServiceLocator.getSettings().getString(settingKey, settingDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    }

                    player.prepare();
                    player.setPlayWhenReady(true);
                }

                @Override
                public final void onPlaybackStateChanged(int state) {
                    // The spinner shows during buffering only when showLoading is set, and any
                    // other state hides it. playbackState is overwritten on every change.
                    if (state == Player.STATE_BUFFERING) {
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
                public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

                }

                @Override
                public final void onPlayerErrorChanged(PlaybackException error) {
                    Log.d(NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}));
                }

                @Override
                public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public final void onDeviceVolumeChanged(int volume, boolean muted) {

                }

                @Override
                public final void onTracksChanged(Tracks tracks) {

                }

                @Override
                public final void L(boolean b, int i) {

                }

                @Override
                public final void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {

                }

                @Override
                public final void onMediaItemTransition(MediaItem mediaItem, int reason) {

                }

                @Override
                public final void V(Player.c_2 value) {

                }

                @Override
                public final void X(boolean b, int i) {

                }

                @Override
                public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {

                }

                @Override
                public final void a(boolean b) {

                }

                @Override
                public final void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public final void b() {

                }

                @Override
                public final void onSurfaceSizeChanged(int width, int height) {

                }

                @Override
                public final void onVideoSizeChanged(VideoSize videoSize) {

                }

                @Override
                public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

                }

                @Override
                public final void g() {

                }

                @Override
                public final void onCues(List list) {

                }

                @Override
                public final void onMetadata(Metadata metadata) {

                }

                @Override
                public final void k0(boolean b) {

                }

                @Override
                public final void m(int i) {

                }

                @Override
                public final void n(Player.a_2 value) {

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
                public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

                }

                @Override
                public final void onVolumeChanged(float volume) {

                }
            });

            // Initial volume is 0.9 unless last_volume holds a number: "55" gives 0.55 and moves
            // the audio bar to 55. A non-numeric value keeps 90.
            float volume = 90 / 100.0f;
            boolean hasLastVolume = prefs.contains("last_volume");
            int volumePercent = 90; // default volume percent

            if(hasLastVolume) {
                Object lastVolume = prefs.getString("last_volume", null);
                if (prefs.getString("last_volume", null) != null) {
                    try {
                        volumePercent = Integer.parseInt((String) lastVolume);
                        volume = volumePercent / 100f;
                    } catch (Exception e) {
                        volumePercent = 90; // default volume percent
                    }
                }
            }

            // exoPlayerView only displays the player; onCreate turned its own controller off.
            exoPlayerView.setPlayer(player);

            // aspectMode is handed to the view as its resize mode.
            exoPlayerView.setResizeMode(aspectMode);

            player.setVolume(volume);//set default volume

            if ((ServiceLocator.getSettings().getString("", "").equals("")) || (ServiceLocator.getSettings().getString("", "").equals(""))) {
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
            }

            audioVolumeSeekBar.setProgress(volumePercent);

            // Load stream
            loadStream(url);
        }
    }

    /**
     * Restarts a 4 s HideControlsRunnable on a fresh autoHandler. The volume steps, seeks and seek
     * bar call it, so the timer counts from the last action.
     */
    public final void resetHideTimer() {
        if (hideRunnable != null) {
            autoHandler.removeCallbacks(hideRunnable);
            autoHandler.removeCallbacks(null);
        }
        autoHandler = new Handler(Looper.getMainLooper());
        hideRunnable = new HideControlsRunnable(this, 1);

        autoHandler.postDelayed(hideRunnable, 4000);
    }


    /**
     * Hides the seek row and the transport buttons. The buttons become INVISIBLE and keep their
     * space in the bar, while the seek bar and the time texts become GONE.
     */
    public final void hideControls() {

        seekBar.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        startTimeText.setVisibility(View.GONE);

        playPauseButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Reverse of hideControls. onCreate calls it for SERIES and VOD, and for live categories when
     * their media controls are switched on.
     */
    public final void showControls() {
        seekBar.setVisibility(View.VISIBLE);

        endTimeText.setVisibility(View.VISIBLE);
        startTimeText.setVisibility(View.VISIBLE);

        playPauseButton.setVisibility(View.VISIBLE);

        forwardButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
    }


    /**
     * With Config.useResume on and no saved position, startAdPlayer(true, false) runs first and
     * sets hasSavedPosition for the next call. The other paths go to the engine branches chosen by
     * ORT_WHICH_PLAYER.
     */
    public final void startPlayback() {
        if (Config.useResume) {
            if (hasSavedPosition) {
                //RESUME
                if ((ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "").equals(""))) {
                    player.setPlayWhenReady(true);
                } else if ((ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "").equals(""))) {
                    vlcPlayer.play();
                }
            } else {
                //START PLAYBACK
                startAdPlayer(true, false);
            }
        } else {
            if ((ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "").equals(""))) {
                player.setPlayWhenReady(true);
            } else if ((ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "").equals(""))) {
                vlcPlayer.play();
            }

        }
    }


    /**
     * Posts EpgSource with no delay on a new handler. playNextEpisode removes the previous one
     * before the next episode starts.
     */
    public final void startProgressUpdates() {
        progressUpdateHandler = new Handler(Looper.getMainLooper());
        progressUpdater = new EpgSource(this);
        progressUpdateHandler.postDelayed(progressUpdater, 0);
    }


    /**
     * Request callback: a body whose tag matches goes to parseEpg, and a parse failure is only
     * logged.
     */
    @Override
    public final void onChannelSelected(String body, String tag) {
        if ("".equals(tag)) {
            try {
                parseEpg(body);
            } catch (Exception e) {
                Log.d("", "PlayStreamEPGActivity -- getEPGEZS");
            }
        }
    }

    /**
     * Sizes and shows the control bar, sets controlsShown, hides both volume bars and picks the
     * focused button. Buttons are one twelfth of half the width on TV or large screens and one
     * eighth of the height otherwise, so 1920 px wide gives 80 px and 1080 px high gives 135 px.
     */
    public final void layoutControls() {
        controlsShown = true;
        audioVolumeLayout.setVisibility(View.GONE);
        videoVolumeLayout.setVisibility(View.GONE);
        mediaControlLayout.setVisibility(View.VISIBLE);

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

        lp = (FrameLayout.LayoutParams) rewindButton.getLayoutParams();
        lp.height = lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        rewindButton.setLayoutParams(lp);


        lp = (FrameLayout.LayoutParams) audioButton.getLayoutParams();
        // Some buttons are shrunk by a fraction of bSize. At 80 px the audio height is 70, back is
        // 69, the video track button is 67, and zoom, record and subtitle are 64.
        lp.height = bSize - (bSize / 8);
        lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        audioButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 7);
        lp.setMargins((int) (10 * density), 0, (int) (15 * density), 0);
        backButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) zoomButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 5);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        zoomButton.setLayoutParams(lp);


        lp = (FrameLayout.LayoutParams) customSubtitleButton.getLayoutParams();
        lp.height = lp.width = bSize;
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        customSubtitleButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) recordButton.getLayoutParams();
        lp.height =  lp.width = bSize - (bSize / 5);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        recordButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) videoTrackButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 6);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        videoTrackButton.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) subtitleTrackButton.getLayoutParams();
        lp.height = lp.width = bSize - (bSize / 5);
        lp.setMargins((int) (2 * density), 0, (int) (5 * density), 0);
        subtitleTrackButton.setLayoutParams(lp);

        // Track tags are refreshed every time the bar is laid out.
        updateTrackButtons();

        String contentType = ServiceLocator.getSettings().getString("", "");
        Objects.requireNonNull(contentType);
        // The hash comparison only screens before equals; each section still needs the full string
        // to match.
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

            // SERIES: no custom subtitle holder, and focus goes to play/pause.
            case 0:
                customSubtitleHolder.setVisibility(View.GONE);
                playPauseButton.requestFocus();
                break;


            // Sections 1 and 2 focus the subtitle button. The channel up and down buttons show
            // only when the app is not in TV mode and the screen is not large.
            case 1:
            case 2:
                subtitleTrackButton.requestFocus();
                if (Methods.isTvMode(activity) || Methods.isLargeScreen()) {
                    channelUpDownLayout.setVisibility(View.GONE);
                } else {
                    channelUpDownLayout.setVisibility(View.VISIBLE);
                }
                customSubtitleHolder.setVisibility(View.GONE);
                break;

            // Section 3 shows the custom subtitle holder and focuses play/pause. An unmatched type
            // changes no focus.
            case 3:
                customSubtitleHolder.setVisibility(View.VISIBLE);
                playPauseButton.requestFocus();
                break;

            default:
                break;
        }
    }

    /**
     * Sets up the whole screen in order: display metrics and window flags, preferences and data
     * helpers, views, intent extras, optional ads, per-category state, the engine's view and
     * buffer settings, listeners, the user agent and finally the first stream. The extras "name",
     * "streamurl", "stream_id" and a numeric "position" are required.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force font scale to 1.0 so a changed system font scale does not enlarge the UI
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = (float) 1.0;

        DisplayMetrics metrics = new DisplayMetrics();
        // On API 30 and up the display's real metrics are read directly; below that,
        // getRealMetrics overwrites what getMetrics wrote.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }

        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_play_stream_epg);

        // Landscape is requested first and then locked, so rotation stays fixed during playback;
        // onDestroy sets it back to sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        // With no stored cutout preference, API 28 and up draw into short-edge cutouts; with a
        // stored value, that happens only when the value matches.
        if (prefs.contains("cutout")) {
            if (prefs.getString("cutout", null).equals("")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }

        IntentFilter intentFilter = new IntentFilter("PlayStreamEPGActivity_finish_alert");
        finishReceiver = new PlaybackActionReceiver();
        registerReceiver(finishReceiver, intentFilter);

        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ChannelRequest channelRequest = new ChannelRequest(this);
        channelDao = new ChannelDao(this);
        channelDatabase = new ChannelDatabase(this);
        channelCache = new ChannelCache(activity);

        serverInfo = channelRequest.getServerInfo(ServiceLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));

        DisplayMetrics screenMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(screenMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(screenMetrics);
        }
        screenHeight = screenMetrics.heightPixels;
        screenWidth = screenMetrics.widthPixels;
        density = getResources().getDisplayMetrics().density;
        channelIndex = 0;
        // Single taps on overlayLayout reach GestureTapListener through touchListener.
        gestureDetector = new GestureDetector(this, new GestureTapListener());

        // Initialize views
        channelNameView = (TextView) findViewById(R.id.txt_epg_channel_name);
        epgProgramTitleText = (TextView) findViewById(R.id.txt_epg_programe_title);
        epgProgramTimeText = (TextView) findViewById(R.id.txt_epg_programe_time);

        whichChannelText = (TextView) findViewById(R.id.txt_which_ch_epg);
        whichChannelText.setVisibility(View.GONE);

        categoryNameText = (TextView) findViewById(R.id.txt_cat_name_player);
        categoryNameText.setText(ServiceLocator.getSettings().getString("", "").toUpperCase());

        fastForwardText = (TextView) findViewById(R.id.txt_fastforward);
        fastForwardText.setVisibility(View.GONE);

        recordingLogoView = (ImageView) findViewById(R.id.img_recording_logo);
        recordingLogoView.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        audioVolumeSeekBar = (SeekBar) findViewById(R.id.seekBar_audio_volume);
        // Both volume bars run from 0 to 100, the percentage the volume methods write.
        audioVolumeSeekBar.setMax(100);

        videoVolumeSeekBar = (SeekBar) findViewById(R.id.seekBar_video_volume);
        videoVolumeSeekBar.setMax(100);

        playerFrame = (FrameLayout) findViewById(R.id.layout_playerview_holder);
        channelInfoLayout = (FrameLayout) findViewById(R.id.layout_tv_channel_info);

        epgHolderLayout = (FrameLayout) findViewById(R.id.layout_epg_holder);
        epgHolderLayout.setVisibility(View.GONE);

        sideListLayout = (FrameLayout) findViewById(R.id.layout_side_list_player);

        overlayLayout = (FrameLayout) findViewById(R.id.layout_player_top_layer);
        overlayLayout.setOnTouchListener(this.touchListener);

        announceLayout = (FrameLayout) findViewById(R.id.layout_ann_player);

        audioVolumeLayout = (FrameLayout) findViewById(R.id.layout_seekbar_holder);
        audioVolumeLayout.setVisibility(View.GONE);

        videoVolumeLayout = (FrameLayout) findViewById(R.id.layout_seekbar_holder_video);
        videoVolumeLayout.setVisibility(View.GONE);

        channelUpDownLayout = (FrameLayout) findViewById(R.id.layout_ch_up_down);
        channelUpDownLayout.setVisibility(View.GONE);

        announceText = (TextView) findViewById(R.id.txt_announce_player);
        // Selected so a long announcement can scroll as a marquee.
        announceText.setSelected(true);

        channelListView = (ListView) findViewById(R.id.listview_ch);
        epgListView = (ListView) findViewById(R.id.listview_epg);

        Button catUpDown = (Button) findViewById(R.id.btn_cat_up_down);

        playPauseButton = (ImageButton) findViewById(R.id.btn_p_play);
        forwardButton = (ImageButton) findViewById(R.id.btn_p_forward);
        rewindButton = (ImageButton) findViewById(R.id.btn_p_rewind);
        zoomButton = (ImageButton) findViewById(R.id.btn_p_zoom);
        subtitleTrackButton = (ImageButton) findViewById(R.id.btn_p_sub);

        customSubtitleButton = (ImageButton) findViewById(R.id.btn_p_cust_sub);
        customSubtitleButton.setVisibility(View.GONE);

        customSubtitleHolder = (FrameLayout) findViewById(R.id.btn_p_cust_sub_holder);
        customSubtitleHolder.setVisibility(View.GONE);

        audioButton = (ImageButton) findViewById(R.id.btn_p_audio);
        videoTrackButton = (ImageButton) findViewById(R.id.btn_p_video);

        recordButton = (ImageButton) findViewById(R.id.btn_p_rec);
        recordButton.setVisibility(View.GONE);

        ImageButton btnCast = (ImageButton) findViewById(R.id.btn_p_cast);
        btnCast.setVisibility(View.GONE);

        ImageButton chUp = (ImageButton) findViewById(R.id.btn_ch_up);
        ImageButton chDown = (ImageButton) findViewById(R.id.btn_ch_down);
        ImageButton leftCat = (ImageButton) findViewById(R.id.btn_left_cat);
        ImageButton rightCat = (ImageButton) findViewById(R.id.btn_right_cat);

        // The category buttons stay out of D-pad focus.
        catUpDown.setFocusable(false);
        leftCat.setFocusable(false);
        rightCat.setFocusable(false);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setVisibility(View.GONE);

        Button playEpisodeBack = (Button) findViewById(R.id.btn_play_episode_back);
        nextEpisodeButton = (Button) findViewById(R.id.btn_play_next_episode);

        nextEpisodeLayout = (FrameLayout) findViewById(R.id.layout_play_next_episode);
        nextEpisodeLayout.setVisibility(View.GONE);

        channelIconView = (ImageView) findViewById(R.id.img_mf_channel_icon);

        TextView debugTextView = (TextView) findViewById(R.id.debug_text_view);
        debugTextView.setVisibility(View.GONE);

        // listType chooses which channel list ChannelDao reads: "default" or
        // ChannelListActivity.listMode.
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
        catUpDown.setOnFocusChangeListener(new ControlFocusListener(this));

        mediaControlLayout = (FrameLayout) findViewById(R.id.layout_mediacontrol);
        startTimeText = (TextView) findViewById(R.id.txt_start_time);
        endTimeText = (TextView) findViewById(R.id.txt_end_time);
        programNameText = (TextView) findViewById(R.id.txt_program_name);
        programDescText = (TextView) findViewById(R.id.txt_program_desc);
        descriptionView = (TextView) findViewById(R.id.txt_program_desc2);

        seekBar = (SeekBar) findViewById(R.id.seekbar_video);
        // These aliases share views, so when showEpgPanel hides infoFrame it hides the video
        // volume bar, and epgHeaderText is whichChannelText.
        controlsFrame = mediaControlLayout; infoFrame = videoVolumeLayout; epgFrame = epgHolderLayout; epgContainer = sideListLayout;
        infoPanel = channelInfoLayout; epgHeaderText = whichChannelText; recordingsDao = new RecordingsDao(this);

        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
        mediaControlLayout.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sideListLayout.getLayoutParams();
        // The side panel takes 30% of the width, and showEpgPanel's margins and the 40% slide
        // distance assume that.
        params.width = (int) (screenWidth * 0.30);
        params.height = screenHeight;
        sideListLayout.setLayoutParams(params);

        Bundle bundle = getIntent().getExtras();
        // bundle must be present. For the first stream, name, streamurl and stream_id come only
        // from here.
        channelName = bundle.getString("name");
        streamUrl = bundle.getString("streamurl");
        streamId = bundle.getString("stream_id");
        bundle.getString("direct_source");

        // When "vadse" is "yes", ads and resume are turned on in the Config statics for the whole
        // app. The ad URL prefixes and counts are read, and adsLoader and adRequestUrl are built.
        if (prefs.contains("vadse")) {
            if (prefs.getString("vadse", null).equals("yes")) {
                Config.adsEnabled = true;
                Config.useResume = true;
                vodResumeAdUrl = prefs.getString("", null);
                vodAdUrl = prefs.getString("", null);
                vodRetryUrl = prefs.getString("vporu", null);
                seriesResumeAdUrl = prefs.getString("spru", null);

                seriesAdUrl = prefs.getString("", null);
                seriesRetryUrl = prefs.getString("sporu", null);
                adIntervalA = Integer.parseInt(prefs.getString("", null));
                adIntervalB = Integer.parseInt(prefs.getString("", null));
                adPrefetchCount = Integer.parseInt(prefs.getString("prsa", null));
                Context applicationContext = getApplicationContext();
                TrackSelector.Factory selectionFactory = new TrackSelector.Factory();
                adsLoader = new TrackSelector(applicationContext, new SelectionConfig.Limits(10000L, -1, -1, true, true, -1), selectionFactory);

                String current_App_Name = "";
                try {
                    // URLEncoder gives "+" for a space, which is swapped for %20 here: an app name
                    // "My App" becomes "My%20App".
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
            // A stored whichPanel preference overrides ORT_WHICH_PANEL for every later panel
            // check.
            ServiceLocator.getSettings().putString("ORT_WHICH_PANEL", prefs.getString("whichPanel", null));
        }

        String selectedPanel = ServiceLocator.getSettings().getString("", "");

        switch (selectedPanel) {
            case "SERIES":
                // Series start full screen with the panel hidden, and the intent's position
                // becomes SeriesActivity.episodePosition.
                sidePanelState = "0";
                hideSideList();
                programNameText.setText(channelName);
                episodeLabel = bundle.getString("program_desc");
                sideListLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                SeriesActivity.episodePosition = Integer.parseInt(bundle.getString("position"));
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_series")) {
                    if (prefs.getString("whichplayer_series", null).equals("")) {
                        ServiceLocator.getSettings().putString("ORT_WHICH_PLAYER", "");
                    } else {
                        ServiceLocator.getSettings().putString("ORT_WHICH_PLAYER", "");
                    }
                }
                showControls();
                String iconSeries = bundle.getString("movie_poster_from_list");
                Glide.with(activity).load(iconSeries).centerCrop().error(R.drawable.xciptv_vod).into(channelIconView);
                break;
            case "TV":
            case "FAV":
            case "RADIO":
            case "CATCHUP":
                // Live categories: the channel and category lists are loaded, categoryIndex is
                // chosen and the panel's first state is set. CategoryChannelsLoadTask is then
                // started, which fills channelList.
                channelIndex = Integer.parseInt(bundle.getString("position"));
                seekBar.setFocusable(false);
                if (prefs.contains("whichplayer_tv")) {
                    if (prefs.getString("whichplayer_tv", null).equals("")) {
                        ServiceLocator.getSettings().putString("ORT_WHICH_PLAYER", "");
                    } else {
                        ServiceLocator.getSettings().putString("ORT_WHICH_PLAYER", "");
                    }
                }
                ArrayList exportDataList = new ArrayList<>();
                exportDataList = ChannelRepository.loadChannels(activity, false, "all", "default", ServiceLocator.getSettings().getString("", ""));
                channelsJson = new JSONArray(exportDataList);
                ArrayList categoryList = ChannelRepository.loadCategories(activity);
                categoriesJson = new JSONArray(categoryList);
                categoryIds = new String[categoriesJson.length()];
                categoryNames = new String[categoriesJson.length()];
                // A category missing either key is skipped without a message, leaving null slots.
                for (int i = 0; i < categoriesJson.length(); i++) {
                    try {
                        JSONObject categoryObj = categoriesJson.getJSONObject(i);
                        categoryNames[i] = categoryObj.getString("category_name");
                        categoryIds[i] = categoryObj.getString("category_id");
                    } catch (JSONException e) {
                    }
                }
                if (ServiceLocator.getSettings().getString("", "").toLowerCase().equals("recent search")) {
                    // A "recent search" category opens at index 1 and caches the favourites list.
                    categoryIndex = 1;
                    cachedFavorites = Methods.getFavorites(activity);
                } else {
                    // A stored category that is no longer listed opens the first one
                    categoryIndex = Math.max(0, Arrays.asList(categoryNames).indexOf(ServiceLocator.getSettings().getString("", "")));
                }
                selectedCategory = categoryNames[categoryIndex];
                if (ServiceLocator.getSettings().getString("", "yes").equals("yes")) {
                    sidePanelState = "1";
                    // ORT_isLoadLastLiveTVChannel is used once: it is reset to false, and this
                    // start opens with the panel hidden.
                    if (ServiceLocator.getSettings().getBoolean("ORT_isLoadLastLiveTVChannel", false)) {
                        ServiceLocator.getSettings().putBoolean("ORT_isLoadLastLiveTVChannel", false);
                        sidePanelState = "0";
                        hideSideList();
                    }
                } else {
                    sidePanelState = "0";
                    hideSideList();
                }
                // Live media controls stay hidden unless livetv_mediacontrol is stored with a
                // value other than "off".
                if (prefs.contains("livetv_mediacontrol")) {
                    if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                        hideControls();
                    } else {
                        showControls();
                    }
                } else {
                    hideControls();
                }
                new CategoryChannelsLoadTask().execute();
                break;
            case "VOD":
                // VOD starts full screen like series, and forceStart takes the intent's
                // "isTrailer" value.
                sidePanelState = "0";
                hideSideList();
                programNameText.setText(channelName);
                episodeLabel = bundle.getString("program_desc");
                sideListLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                forceStart = bundle.getString("isTrailer");
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_vod")) {
                    if (prefs.getString("whichplayer_vod", null).equals("")) {
                        ServiceLocator.getSettings().putString("ORT_WHICH_PLAYER", "");
                    } else {
                        ServiceLocator.getSettings().putString("ORT_WHICH_PLAYER", "");
                    }
                }
                showControls();
                String iconVod = bundle.getString("movie_poster_from_list");
                Glide.with(activity).load(iconVod).centerCrop().error(R.drawable.xciptv_vod).into(channelIconView);
                break;
            default:
                break;
        }

        programNameText.setText(channelName);
        // channelIndex is read again for every category, so "position" must be a number even for
        // VOD.
        channelIndex = Integer.parseInt(bundle.getString("position"));

        exoPlayerView = (StyledPlayerView) findViewById(R.id.exo_player_view);

        adPlayerView = (StyledPlayerView) findViewById(R.id.exo_player_view_ad);
        // The ad view starts hidden, with no controller and no focus, until an ad shows.
        adPlayerView.setVisibility(View.GONE);
        adPlayerView.setUseController(false);
        adPlayerView.setFocusable(false);

        adOverlayLayout = (FrameLayout) findViewById(R.id.AdOverlayView);
        adOverlayLayout.setVisibility(View.GONE);

        String whichPlayer = ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "");

        if (Objects.requireNonNull(whichPlayer).equals("")) {
            subtitleTrackButton.setVisibility(View.VISIBLE);
            customSubtitleHolder.setVisibility(View.VISIBLE);
            videoTrackButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);

            exoPlayerView.setUseController(false);
            if (prefs.contains("video_resize_exo")) {
                // ExoPlayer branch: zoom comes from video_resize_exo or defaults to 3, and
                // bufferMaxMs comes from plyer_exo_buffer.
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
                    // VLC branch: zoom comes from video_resize_vlc or defaults to 4. A stored
                    // plyer_vlc_buffer value becomes the live, file and network caching options,
                    // and the record button shows.
                    liveCaching = "--live-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    fileCaching = "--file-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    defaultTimeout = ":network-caching=" + prefs.getString("plyer_vlc_buffer", null);
                }
            }
            recordButton.setVisibility(View.VISIBLE);
            exoPlayerView.setVisibility(View.GONE);
        }

        // The announcement bar stays transparent until PlaybackActionReceiver sets its alpha to 1.
        announceLayout.setAlpha(0.0F);

        leftCat.setOnClickListener(new LeftCategoryClickListener(this, 2));
        rightCat.setOnClickListener(new NextEpisodeClickListener(this, 1));
        subtitleTrackButton.setOnClickListener(new EpisodeBackClickListener(this, 1));
        customSubtitleButton.setOnClickListener(new TrackClickListener(this, 1));
        videoTrackButton.setOnClickListener(new VideoZoomClickListener(this, 1));
        audioButton.setOnClickListener(new TrackClickListener(this, 0));
        zoomButton.setOnClickListener(new VideoZoomClickListener(this, 0));
        forwardButton.setOnClickListener(new ForwardClickListener(this, 1));
        rewindButton.setOnClickListener(new RewindClickListener(this, 2));
        playPauseButton.setOnClickListener(new PlayClickListener(this, 2));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back is ignored while an ad plays with ads enabled. One branch leaves the screen
                // after stopping a trailer, saving the position and releasing the players. The
                // other returns to the split EPG view, posts a list refresh 100 ms ahead, sets
                // sidePanelState and slides the panel back in over 600 ms.
                if (Config.adsEnabled && adShowing) return;
                settings.SettingsStore store = ServiceLocator.getSettings();
                String stateKey = NativeBridge.decrypt(new byte[]{});
                String stateDefault = NativeBridge.decrypt(new byte[]{});
                if (!store.getString(stateKey, stateDefault).equals(stateDefault)
                        && !ServiceLocator.getSettings().getString(stateKey, stateDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                    if (forceStart.equals(NativeBridge.decrypt(new byte[]{}))) {
                        stopTrailer();
                    }
                    saveWatchPosition();
                    releasePlayers();
                    clearPendingCallbacks();
                    finish();
                } else {
                    Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    autoPlay = false;
                    showEpgPanel();
                    if (listRefreshRunnable != null) {
                        handler.removeCallbacks(listRefreshRunnable);
                        handler.removeCallbacksAndMessages(null);
                    }
                    handler = new Handler(Looper.getMainLooper());
                    listRefreshRunnable = new ChannelListRefreshRunnable(PlayStreamEPGActivity.this, 7);
                    handler.postDelayed(listRefreshRunnable, 100);

                    refreshInfoBar();
                    sidePanelState = NativeBridge.decrypt(new byte[]{});
                    channelListView.setVisibility(View.VISIBLE);
                    sideListLayout.setVisibility(View.VISIBLE);
                    sideListLayout.animate().translationX(0).alpha(1).setDuration(600).setListener(new SideListAnimatorListener());
                }
            }
        });

        recordButton.setOnClickListener(new RecordClickListener(this, 1));
        subtitleTrackButton.setOnFocusChangeListener(new ControlFocusListener(this));
        customSubtitleButton.setOnFocusChangeListener(new ControlFocusListener(this));
        videoTrackButton.setOnFocusChangeListener(new ControlFocusListener(this));
        audioButton.setOnFocusChangeListener(new ControlFocusListener(this));
        zoomButton.setOnFocusChangeListener(new ControlFocusListener(this));
        forwardButton.setOnFocusChangeListener(new ControlFocusListener(this));
        rewindButton.setOnFocusChangeListener(new ControlFocusListener(this));
        playPauseButton.setOnFocusChangeListener(new ControlFocusListener(this));
        backButton.setOnFocusChangeListener(new ControlFocusListener(this));
        recordButton.setOnFocusChangeListener(new ControlFocusListener(this));
        seekBar.setOnFocusChangeListener(new ControlFocusListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar progress counts seconds, so a user drag to 90 seeks to 90000 ms on
                    // whichever engine is set.
                    seekTimeMs = seekBar.getProgress() * 1000;
                    settings.SettingsStore store = ServiceLocator.getSettings();
                    String stateKey = NativeBridge.decrypt(new byte[]{});
                    String stateDefault = NativeBridge.decrypt(new byte[]{});
                    if (store.getString(stateKey, stateDefault).equals(NativeBridge.decrypt(new byte[]{}))
                            || ServiceLocator.getSettings().getString(stateKey, stateDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                        settings.SettingsStore playerStore = ServiceLocator.getSettings();
                        String playerKey = NativeBridge.decrypt(new byte[]{});
                        String playerDefault = NativeBridge.decrypt(new byte[]{});
                        if (playerStore.getString(playerKey, playerDefault).equals(playerDefault)) {
                            SimpleExoPlayer basePlayer = player;
                            if (basePlayer != null) {
                                basePlayer.seekTo(seekTimeMs);
                            }
                        } else if (ServiceLocator.getSettings().getString(playerKey, playerDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                            if (vlcPlayer != null) {
                                vlcPlayer.setTime(seekTimeMs);
                            }
                        }
                        resetHideTimer();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            // Seeks again to the released position and restarts the hide timer.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                settings.SettingsStore store = ServiceLocator.getSettings();
                String playerKey = NativeBridge.decrypt(new byte[]{});
                String playerDefault = NativeBridge.decrypt(new byte[]{});
                if (store.getString(playerKey, playerDefault).equals(playerDefault)) {
                    player.seekTo(seekBar.getProgress() * 1000);
                } else if (ServiceLocator.getSettings().getString(playerKey, playerDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
                    int forwardToMillis = seekBar.getProgress() * 1000;
                    vlcPlayer.setTime(forwardToMillis);
                }
                resetHideTimer();
            }
        });

        audioVolumeSeekBar.setFocusable(true);
        audioVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarLoggerOne());
        videoVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarLoggerTwo());

        // For the agent preference, "http" uses the system http.agent property and any other
        // non-empty value is used as is. An absent or empty value keeps Config.defaultUserAgent.
        if (prefs.contains("agent")) {
            if (!prefs.getString("agent", null).equals("")) {
                if (prefs.getString("agent", null).equals("http")) {
                    userAgent = System.getProperty("http.agent");
                } else {
                    userAgent = prefs.getString("agent", null);
                }
            }
        }

        // startExoPlayer or startVlcPlayer starts the first stream, once every view and listener
        // above exists.
        String whichPlayerFinal = ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "");

        if (Objects.requireNonNull(whichPlayerFinal).equals("")) {
            startExoPlayer(streamUrl);
        } else if (whichPlayerFinal.equals("")) {
            startVlcPlayer(streamUrl);
        }
    }

    /**
     * Marks the screen hidden and the user offline, releases the players and timers, restores
     * sensor orientation and unregisters both receivers. For the TV category it also sets
     * CategoriesActivity.returnedFromPlayer and stores the profile and the channel name.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ServiceLocator.getSettings().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        ServiceLocator.getSettings().putBoolean("ORT_isUpdateUserInfoRequired", true);
        ServiceLocator.getSettings().putString("ORT_USER_ONLINE_STATUS", "no");

        Log.v("XCIPTV_TAG", "onDestroy()...");

        releasePlayers();
        clearPendingCallbacks();

        // The VLC player is released only after releasePlayers has run, and only if one was ever
        // created.
        if (vlcPlayer !=null){
            vlcPlayer.release();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        unregisterReceiver(finishReceiver);

        if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV")){
            CategoriesActivity.returnedFromPlayer = true;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_profile", ServiceLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
            editor.putString("last_channel_name", channelName);
            editor.apply();
            editor.commit();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * Maps remote keys to actions. Handled keys return true so the platform does not also act on
     * them, and unhandled ones go to the default handling.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Log.i("XCIPTV_TAG", "Keycode: "+keyCode);

        switch (keyCode){
            // The Back key works in layers: an open EPG panel is closed first; what comes next
            // depends on EPG mode, the category and sidePanelState.
            case KeyEvent.KEYCODE_BACK:
                channelUpDownLayout.setVisibility(View.GONE);
                if(ServiceLocator.getSettings().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")){
                    if(mediaControlLayout.isShown()) mediaControlLayout.setVisibility(View.GONE);
                    else {
                        if (!ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") && !ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                            // For VOD and SERIES the position is kept for the resume dialog of the
                            // next opening, unless playback was force-started (a trailer), and the
                            // activity finishes right after.
                            if (forceStart.equals("no")) saveWatchPosition();
                            clearPendingCallbacks(); releasePlayers(); finish();
                        }else{
                            // In EPG mode, sidePanelState "0" turns Back into a side-panel toggle
                            // instead of an exit; without EPG mode the roles swap, and "0" exits.
                            if (sidePanelState.equals("0")) { mediaControlLayout.setVisibility(View.GONE); toggleSidePanel(); }
                            else { clearPendingCallbacks(); releasePlayers(); finish(); }
                        }
                    }
                }else{
                    if(!ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") && !ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                        if(mediaControlLayout.isShown()) mediaControlLayout.setVisibility(View.GONE);
                        else {
                            if (forceStart.equals("no")) saveWatchPosition();
                            clearPendingCallbacks();
                            releasePlayers();
                            finish();
                        }
                    }else{
                        if (sidePanelState.equals("0")) { clearPendingCallbacks(); releasePlayers(); finish(); }
                        else { toggleSidePanel(); }
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // With sidePanelState "1", left and right move focus; otherwise they change volume,
                // and only while the EPG panel is hidden.
                if(sidePanelState.equals("1")) loadPreviousChannelPage();
                else { if(!mediaControlLayout.isShown()) decreaseChannelVolume(); }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(sidePanelState.equals("1")) loadNextChannelPage();
                else { if(!mediaControlLayout.isShown()) increaseChannelVolume(); }
                return true;

            // Center key: in EPG mode it shows the controls only when the panel is hidden; without
            // EPG mode it toggles the panel.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!adShowing) {
                    if(ServiceLocator.getSettings().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                        if(!sidePanelState.equals("1")) {
                            layoutControls();
                        }
                    }else {
                        toggleSidePanel();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (!adShowing) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    // While statusTextShown is "yes", play/pause only hides the status text and
                    // does not touch the player.
                    if (statusTextShown.equals("yes")) {
                        hideStatusText();
                    } else {
                        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            // ExoPlayer toggling relies on playbackState, while VLC asks
                            // isPlaying. Pausing also lays out the control bar.
                            if (playbackState.equals("paused")) {
                                resumePlayer();
                                playbackState = "playing";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                                startHideTimers();
                            } else {
                                layoutControls();
                                pausePlayer();
                                playbackState = "paused";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }else if(ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if(vlcPlayer.isPlaying()) {
                                layoutControls();
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                                playPauseButton.requestFocus();
                            }
                            else {
                                startHideTimers();
                                vlcPlayer.play();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }
                    }
                }
                return true;

            // Stop works as another play/pause toggle; pausing on ExoPlayer also focuses the
            // play/pause button.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (!adShowing) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (statusTextShown.equals("yes")) {
                        hideStatusText();
                    } else {
                        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (playbackState.equals("paused")) {
                                resumePlayer();
                                playbackState = "playing";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                                startHideTimers();
                            } else {
                                layoutControls();
                                pausePlayer();
                                playbackState = "paused";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                                playPauseButton.requestFocus();
                            }
                        }else if(ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if(vlcPlayer.isPlaying()) {
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                                playPauseButton.requestFocus();
                            }
                            else {
                                vlcPlayer.play();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                                startHideTimers();
                            }
                        }
                    }
                }
                return true;

            // Up and down zap for TV and FAV, only with the panel hidden, and change the video
            // volume for VOD and SERIES. Other categories do nothing.
            case KeyEvent.KEYCODE_DPAD_UP:
                if(ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                    playPreviousChannel();
                }else if(ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
                    increaseVolume();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                    playNextChannel();
                }else if(ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD") || ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
                    decreaseVolume();
                }
                return true;

            // Rewind and fast forward jump 15 s, except while an ad shows.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if(!adShowing) seekBackward();
                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if(!adShowing) seekForward();
                return true;

            default:
                return super.onKeyUp(keyCode, keyEvent);
        }
    }

    /**
     * Only releases the players and stores the new intent, which getIntent then returns.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        releasePlayers();
        setIntent(intent);
    }

    /**
     * onPause, onStart, onStop and onResume keep ORT_isPlayStreamEPGActivityVisible in step with
     * the screen's visibility.
     */
    @Override
    public final void onPause() {
        ServiceLocator.getSettings().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ServiceLocator.getSettings().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
        }else if(ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
        }
        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
        // Registers for local broadcasts with this action name each time the activity resumes,
        // once: a registration left from an earlier resume is dropped first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
        ServiceLocator.getSettings().putBoolean("ORT_isUpdateUserInfoRequired", true);
        // Marks the user online on each resume; onDestroy sets "no".
        ServiceLocator.getSettings().putString("ORT_USER_ONLINE_STATUS", "yes");

    }

    @Override
    public final void onStart() {
        super.onStart();
        ServiceLocator.getSettings().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    @Override
    public final void onStop() {
        super.onStop();
        ServiceLocator.getSettings().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onStop()...");
        playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
        Log.v("XCIPTV_TAG", "onDestroy()...");
        // Leaving the screen always finishes the activity, so onDestroy follows, and releasePlayers
        // and clearPendingCallbacks run again there.
        releasePlayers();
        clearPendingCallbacks();
        finish();
    }

    /**
     * Hides the system bars whenever the window gains focus, except on a TV build running in TV
     * mode. On API 30 and up a swipe brings them back briefly.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if(!Methods.isTvBuild() || !Methods.isTvMode(activity)){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    getWindow().setDecorFitsSystemWindows(false);
                    if (getWindow().getInsetsController() != null) {
                        getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                } else {
                    // Below API 30 the second call replaces the flags set by the first.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Sizes VLC's window to the EPG box from showEpgPanel: 45% of the width plus 1 density unit,
     * by 45% x 0.56, which is 866 x 483 at 1920 px and density 2. It uses a fixed 16:9 aspect and
     * fit scale and ignores aspectMode.
     */
    public final void applyVideoLayout() {

        if (vlcPlayer != null) {
            vlcPlayer.getVLCVout().setWindowSize( (int)(screenWidth*0.45) + (int) (1*density)  ,(int) (screenWidth*0.45*0.56));

            String ratio = "16:9";
            vlcPlayer.setAspectRatio(ratio);
            vlcPlayer.setScale(0);
        }

    }

    /**
     * Builds a new LibVLC and MediaPlayer for every stream after releasing the old ones and
     * attaches them to surfaceView. It then decides how playback begins: live plays at once, while
     * VOD and SERIES follow the same resume rules as loadStream.
     */
    public final void startVlcPlayer(String url) {

        if (!streamId.equals(lastVlcStreamId)) {
            lastVlcStreamId = streamId;

            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                programDescText.setText(episodeLabel);
            }
            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                programDescText.setText(episodeLabel);
                programNameText.setText(channelName);
            }
        }

        // Spaces are stripped from the URL, and the stripped form is stored in streamUrl.
        streamUrl = url.replaceAll(" ", "");

        releasePlayers();

        ArrayList<String> args = new ArrayList<>();

        args.add(liveCaching); // live
        args.add(fileCaching);  // vod/series

        args.add("--input-fast-seek");// Improves seeking performance with repeated seek requests.
        args.add("--http-reconnect");   // Attempt to reconnect in case the connection is dropped during playback.
        args.add("--repeat");   // Enables looping of the current media.

        // hardware decoder
        args.add("--avcodec-hw=any");
        // Audio output follows HWDecoderUtil's choice for the device: OpenSL ES or AudioTrack.
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            args.add("--aout=opensles");
        } else {
            args.add("--aout=android_audiotrack");
        }

        // always add
        args.add("--audio-time-stretch"); // time stretching
        args.add("--avcodec-skip-frame");    // skip decoding some B frames; try only if really needed: faster decoding
        args.add("--avcodec-skip-idct");     // increase performance with worse image; try only if really needed: faster decoding
        args.add("--no-ts-trust-pcr"); // fix ts streams, should have no effect with other streams
        args.add("--ts-seek-percent");


        LibVLC libVLC = new LibVLC(activity, args);
        // Create surface holder
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setKeepScreenOn(true);
        // The holder is the view's own, so its callback is added once, on the first start.
        if (surfaceCallback == null) {
            holder.addCallback(surfaceCallback = new VideoSurfaceCallback());
        }

        // Create media player
        vlcPlayer = new MediaPlayer(libVLC);
        vlcPlayer.setAudioDigitalOutputEnabled(true);

        // Create media
        Media media = new Media(libVLC, Uri.parse(streamUrl));

        // defaultTimeout holds a media option (":network-caching=..." when stored), so it is added
        // per media rather than to LibVLC.
        media.addOption(defaultTimeout);
        media.addOption(":no-sout-all"); // Do not stream extra tracks (when doing transcode+stream) - Do not stream subtitles
        media.addOption(":sout-keep"); // Keep stream output open (when doing transcode+stream)
        media.addOption(":http-user-agent="+ userAgent);

        if (recordEnabled) {

            String ProgramName = channelName;

            // The file name keeps only the ASCII letters and digits of the channel name: "News
            // 24/7" gives "News247", followed by the timestamp and ".mp4".
            ProgramName = ProgramName.replaceAll("[^a-zA-Z0-9]", "").replaceAll(" ", "");
            String outputFilePath = prefs.getString("rec_path", null) + "/" + ProgramName + Methods.getTimestamp() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + outputFilePath);

            recordingsDao.addRecording(outputFilePath, channelName, streamUrl, "Recorded", "0", Methods.getCurrentDate());

            // duplicate sends the output to the screen and to the MP4 file at the same time.
            media.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=" + outputFilePath + "}}");
        }


        // Hardware decoding is on unless vlc_hw is stored with a value other than "yes".
        if (prefs.contains("vlc_hw")) {
            if (prefs.getString("vlc_hw", null).equals("yes")) {
                media.setHWDecoderEnabled(true, false); //hw acc
            } else {
                media.setHWDecoderEnabled(false, false); //hw acc
            }

        } else {
            media.setHWDecoderEnabled(true, false); //hw acc
        }
        // Attach to MediaPlayer
        vlcPlayer.setMedia(media);

        // Set video output
        IVLCVout vout = vlcPlayer.getVLCVout();
        vout.setVideoView(surfaceView);
        vout.attachViews();

        // Force the correct dimensions after attaching views (in epg mode, set to small size immediately)
        if (displayMode.equals("epg")) {
            // EPG mode: set 45% x half height size immediately
            applyVideoLayout();
        } else {
            // Fullscreen mode: Full size
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyAspectRatio(true);
            }
        }

        vlcPlayer.setEventListener(new PlayerEventListener(this, 5));

        applyAspectRatio(true);

        // Non-live categories: VOD honours forceStart and the saved position as loadStream does,
        // and SERIES always checks the position. Both then start progress updates.
        if (!ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV") && !ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                programDescText.setText(episodeLabel);
                if (forceStart.equals("no")) {
                    resumePosition = channelDao.getResumePosition(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
                    if (resumePosition  > 0) {
                        hasSavedPosition = true;
                        channelDao.deleteResumePosition(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
                        // Play followed by pause leaves the media opened but held, and
                        // showResumeDialog is then called on the paused player.
                        vlcPlayer.play();
                        vlcPlayer.pause();
                        showResumeDialog();

                    } else {
                        startPlayback();
                    }
                } else {
                    hasSavedPosition = true;
                    startPlayback();
                }
                // Start monitoring progress
                startProgressUpdates();

            } else if (ServiceLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                programDescText.setText(episodeLabel);
                resumePosition = channelDao.getResumePosition(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
                if (resumePosition > 0) {
                    hasSavedPosition = true;
                    channelDao.deleteResumePosition(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", "") + "-" + streamId);

                    vlcPlayer.play();
                    vlcPlayer.pause();
                    showResumeDialog();

                } else {
                    startPlayback();
                }
                // Start monitoring progress
                startProgressUpdates();
            }
        }else{
            // TV and FAV play straight away.
            vlcPlayer.play();
        }
    }

    /**
     * Applies aspectMode to VLC: 0 best fit, 1 16:9, 2 4:3, 3 original size at scale 1, and 4 fill
     * using the screen's own ratio (1920:1080 on a 1920 x 1080 screen). ExoPlayer is left
     * untouched, and a value outside 0 to 4 changes nothing. A toast names the mode unless
     * silentToast is set.
     */
    public final void applyAspectRatio(boolean silentToast) {
        String modeName = "";

        if(vlcPlayer != null){
            switch (aspectMode) {
                case 0: // BEST FIT
                    vlcPlayer.setAspectRatio(null);
                    vlcPlayer.setScale(0);
                    modeName = "BEST FIT";
                    break;
                case 1: // 16:9 ZOOM
                    vlcPlayer.setAspectRatio("16:9");
                    vlcPlayer.setScale(0);
                    modeName = "16:9";
                    break;
                case 2: // 4:3 ZOOM
                    vlcPlayer.setAspectRatio("4:3");
                    vlcPlayer.setScale(0);
                    modeName = "4:3";
                    break;
                case 3: // ORIGINAL SIZE ZOOM
                    vlcPlayer.setAspectRatio(null);
                    vlcPlayer.setScale(1);
                    modeName = "ORIGINAL SIZE";
                    break;
                case 4: // FILL ZOOM
                    vlcPlayer.setAspectRatio(screenWidth + ":" + screenHeight);
                    vlcPlayer.setScale(0);
                    modeName = "FILL";
                    break;
            }
        }

        if (!silentToast) {
            Toast.makeText(this, "ZOOM: " + modeName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One-button dialog showing the given text; OK only dismisses it.
     */
    public final void showInfoDialog(String content) {
        LayoutInflater li = LayoutInflater.from(activity);
        View promptView = li.inflate(R.layout.xcip_dialog_single_btn, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        AlertDialog alertD = alertDialogBuilder.create();

        TextView txt_title_would_you_like_to = (TextView) DialogHelper.setupDialog(alertD.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), alertD, promptView, R.id.txt_title_xd);
        txt_title_would_you_like_to.setText(content);

        Button btn_ok = promptView.findViewById(R.id.button_yes);
        btn_ok.setText("OK");

        btn_ok.setOnClickListener(v -> alertD.dismiss());

        alertD.show();
    }

        /**
         * Builds the ExoPlayer source from the extension of the URL's last path segment: .mpd
         * gives DASH, .ism SmoothStreaming, .m3u8 HLS, and anything else, such as .ts, a
         * progressive source. For HLS and other URLs, currentMode can override that choice, which
         * is how the error listener's mode change makes a retry use a different builder. For
         * example, "123.m3u8" with mode "" becomes HLS and sets the mode to "hls".
         */
        public final MediaSource createMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
            Log.d("XCIPTV_TAG", "------------exoplayerTypeSource---------------" + currentMode);
            DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
            // Constant-bitrate seeking lets progressive streams without a seek index seek by a
            // byte estimate.
            extractors.setConstantBitrateSeekingEnabled(true);
            extractors.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
            extractors.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);
            int type = Util.inferContentType(uri.getLastPathSegment());
            switch (type) {
                case C.TYPE_DASH:
                    return (new DashMediaSource.Factory(dataSourceFactory)).createMediaSource(MediaItem.fromUri(uri));
                case C.TYPE_SS:
                    return (new SsMediaSource.Factory(dataSourceFactory)).createMediaSource(MediaItem.fromUri(uri));
                case C.TYPE_HLS:
                    // An empty mode is claimed here, so every later stream of TYPE_HLS or TYPE_OTHER is built
                    // as HLS.
                    if (currentMode.equals("") || currentMode.equals("hls")) {
                        currentMode = "hls";
                        Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                        // Chunkless preparation lets HLS start from the formats declared in the
                        // playlist without loading a chunk first.
                        factory.allowChunklessPreparation = true;
                        factory.extractorFactory = new DefaultHlsExtractorFactory(9, false);
                        return factory.createMediaSource(MediaItem.fromUri(uri));
                    }
                    // In "other" mode an HLS URL is built as a progressive source instead.
                    if (currentMode.equals("other")) {
                        Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                        currentMode = "other";
                        ProgressiveMediaExtractor.Factory extractorFactory = () -> new BundledExtractorsAdapter(extractors);
                        DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                        MediaItem mediaEntry = MediaItem.fromUri(uri);
                        Objects.requireNonNull(mediaEntry.localConfiguration);
                        Object tag = mediaEntry.localConfiguration.tag;
                        return new ProgressiveMediaSource(mediaEntry, dataSourceFactory, extractorFactory, drmProvider.get(mediaEntry), loadErrorPolicy, ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
                    }
                    // any other mode falls through to the checks below
                case C.TYPE_OTHER:
                    // Reached for TYPE_OTHER, or for TYPE_HLS when currentMode holds something other
                    // than "", "hls" or "other".
                    if (currentMode.equals("") || currentMode.equals("other")) {
                        currentMode = "other";
                        Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                        ProgressiveMediaExtractor.Factory extractorFactory = () -> new BundledExtractorsAdapter(extractors);
                        DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                        MediaItem mediaEntry = MediaItem.fromUri(uri);
                        Objects.requireNonNull(mediaEntry.localConfiguration);
                        Object tag = mediaEntry.localConfiguration.tag;
                        return new ProgressiveMediaSource(mediaEntry, dataSourceFactory, extractorFactory, drmProvider.get(mediaEntry), loadErrorPolicy, ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
                    }
                    if (currentMode.equals("hls")) {
                        currentMode = "hls";
                        Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                        factory.allowChunklessPreparation = true;
                        factory.extractorFactory = new DefaultHlsExtractorFactory(9, false);
                        return factory.createMediaSource(MediaItem.fromUri(uri));
                    }
                    // TYPE_OTHER with a mode other than "", "other" or "hls" leaves the switch and
                    // reaches the throw below.
                    break;
                default:
                    break;
            }
            // Reached for any type other than TYPE_DASH, TYPE_SS, TYPE_HLS or TYPE_OTHER. Also reached when currentMode holds an
            // unexpected value, because both the TYPE_HLS and TYPE_OTHER checks then fail.
            throw new IllegalStateException("Unsupported type: " + type);
        }

        /**
         * Consumes every long press, so none reaches the default handling.
         */
        @Override
        public final boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return true;
            }
            return true;
        }

        /**
         * Moves SeriesActivity.spareCounter to the next episode in SeriesActivity.episodeArray,
         * builds its URL, label and id, resets the player state and starts it. Past the last
         * episode it finishes the activity. The counter is raised before the bounds check, so
         * after finishing it stays one past the end.
         */
        public final void playNextEpisode() {
            isLocked = false;
            nextEpisodeLayout.setVisibility(View.GONE);
            SeriesActivity.spareCounter++;
            if (SeriesActivity.spareCounter < SeriesActivity.episodeArray.length()) {
                String userName = Encrypt.decrypt(serverInfo.username);
                String password = Encrypt.decrypt(serverInfo.password);
                try {
                    userName = URLEncoder.encode(userName, "UTF-8");
                    password = URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }

                try {
                    JSONObject jObj = SeriesActivity.episodeArray.getJSONObject(SeriesActivity.spareCounter);
                    // The base is ORT_SERIES_PORTAL unless that setting is "no", in which case the
                    // decrypted server URL is used.
                    streamUrl = ServiceLocator.getSettings().getString("ORT_SERIES_PORTAL", "no").equals("no") ? Encrypt.decrypt(serverInfo.url) : ServiceLocator.getSettings().getString("ORT_SERIES_PORTAL", "no");
                    streamUrl += "/series/" + userName + "/" + password + "/";
                    if (jObj.getString("direct_source").equals("")) {
                        // With an empty direct_source the path ends in
                        // "/series/<user>/<password>/<id>.<container_extension>", so id 987 with
                        // mkv gives ".../987.mkv". Otherwise direct_source replaces the whole URL.
                        streamUrl += jObj.getString("id") + "." + jObj.getString("container_extension");
                    } else {
                        streamUrl = jObj.getString("direct_source");
                    }
                    episodeLabel = activity.getString(R.string.xc_season) + ": " + jObj.getString("season") + " " + activity.getString(R.string.xc_episode_no) + ": " + jObj.getString("episode_num");
                    channelName = jObj.getString("title");
                    streamId = jObj.getString("id");
                    programNameText.setText(channelName);
                } catch (JSONException ignored) {
                }

                // State is reset and progress updates stopped before the new stream, so the resume
                // check starts clean.
                resetPlayerState();
                if (progressUpdater != null) {
                    progressUpdateHandler.removeCallbacks(progressUpdater);
                }
                // Clearing hasSavedPosition sends the next startPlayback through the ad path when
                // Config.useResume is on.
                hasSavedPosition = false;
                errorShown = false;

                // On ExoPlayer the built player is reused through loadStream; on VLC a new
                // instance is built.
                String whichPlayer = ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO");
                switch (whichPlayer) {
                    case "EXO":
                        exoPlaybackEnabled = false;
                        startExoPlayer(streamUrl);
                        break;
                    case "VLC":
                        startVlcPlayer(streamUrl);
                        break;
                }
            } else {
                finish();
            }
        }

        /**
         * Jumps 15 s ahead, or lands 2 s before the end when within 15 s of it. On ExoPlayer with
         * a 600000 ms duration, 590000 goes to 598000 and 300000 goes to 315000 with the seek bar
         * at 315. VLC only moves while playing.
         */
        public final void seekForward() {
            resetHideTimer();
            if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                if (player.getCurrentPosition() + 15000 > player.getDuration()) {
                    player.seekTo(player.getDuration() - 2000);
                    hideStatusText();
                    seekBar.setProgress(seekBar.getProgress());
                } else {
                    int position = (int) (player.getCurrentPosition() + 15000);
                    player.seekTo(position);
                    seekBar.setProgress((int) (player.getCurrentPosition() / 1000));
                }
            } else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                if (vlcPlayer.isPlaying()) {
                    // Within 15 s of the end, as on EXO, the seek goes to 2 s before the end.
                    if ((vlcPlayer.getTime() + 15000) > vlcPlayer.getLength()) {
                        vlcPlayer.setTime(vlcPlayer.getLength() - 2000);
                    } else {
                        vlcPlayer.setTime(vlcPlayer.getTime() + 15000);
                    }
                }
            }
        }

        /**
         * Jumps 15 s back, clamped near the start. On ExoPlayer, 10000 ms seeks to 1 ms and 40000
         * seeks to 25000 with the bar at 25. VLC goes to 0 below 15000 and only moves while
         * playing.
         */
        public final void seekBackward() {
            resetHideTimer();
            if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                if ((player.getCurrentPosition() - 15000) < 0) {
                    player.seekTo(1);
                    hideStatusText();
                } else {
                    int position = (int) (player.getCurrentPosition() - 15000);
                    player.seekTo(position);
                    seekBar.setProgress((int) (player.getCurrentPosition() / 1000));
                }
            } else if (ServiceLocator.getSettings().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                if (vlcPlayer.isPlaying()) {
                    if (vlcPlayer.getTime() < 15000) {
                        vlcPlayer.setTime(0);
                    } else {
                        vlcPlayer.setTime(vlcPlayer.getTime() - 15000);
                    }
                }
            }
        }

        /**
         * Requests the current month's EPG for currentChannel from the server using the stored
         * token. It first resets epgCount, the reference time and epgEntries, because parseEpg
         * compares against currentDateTime and appends to the list when the reply arrives.
         */
        public final void loadEpg() {
            epgCount = 0;
            currentDateTime = Methods.getCurrentDate();
            epgEntries = null;
            epgEntries = new ArrayList<>();

            String url = Encrypt.decrypt(serverInfo.url) + "/server/get_epg_info?token=" + Encrypt.decrypt(prefs.getString("token", null)) + "&ch_name=" + Uri.encode(currentChannel) + "&from_year=" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "&from_month=" + Methods.getCurrentMonth() + "&to_month=" + Methods.getCurrentMonth();
            // The channel name is percent-encoded; spaces elsewhere become %20. CR and LF anywhere
            // in the assembled URL, the token included, are stripped.
            url = url.replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
            try {
                // The request is built with this activity as both context and listener, under the
                // tag "getEPGEZS"; any exception while creating it is only logged.
                new VolleyGetStringRequest(this, this, "getEPGEZS", url);
            } catch (Exception ignored) {
                Log.d("XCIPTV_TAG", "XCUpdateContents -- VolleyGETStringRequest Error");
            }
        }

        /**
         * A failed request is only logged, so the EPG panel keeps its earlier rows.
         */
        @Override
        public final void onFailureJson(int statusCode, String responseString, String pageName) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- onFailureJson Error");
        }

        @Override
        public final void onRequestFinished() {
        }

        /**
         * Builds epgEntries from the local EPG cache for chId and fills the header texts. Rows
         * hold raw parsed times, which are formatted only for the header. Rows are not checked
         * against the clock, so their order and time window come from the cache query. Type "no"
         * also rewrites the channel name and the programme title and time views.
         */
        public final void showEpgForChannel(String chId, String Type) {
            Log.d("XCIPTV_TAG", "-------------------------Calling epgChannelID" + chId);
            epgEntries = new ArrayList<>();
            Methods.getCurrentDate();

            Glide.with(activity).load(channelLogoUrl).centerCrop().error(R.drawable.xciptv_tv).into(channelIconView);
            LocalCache sqlite = new LocalCache(activity);
            String epgIdTime = sqlite.getEpgRange(chId);

            List<EpgData.Program> epgLi = new ArrayList<EpgData.Program>();
            // Only a cached range longer than four characters is split into the bounds passed to
            // getEpgPrograms; a shorter one leaves the list empty.
            if (epgIdTime.length() > 4) {
                String[] epgArray = Methods.splitEpgRange(epgIdTime, 12);
                epgLi.clear();
                epgLi = sqlite.getEpgPrograms(epgArray[0], epgArray[1], chId);
            }

            if (epgLi.size() > 0) {
                for (int i = 0; i < epgLi.size(); i++) {
                    String startTime = Methods.parseEpgTime(epgLi.get(i).start);
                    String stopTime = Methods.parseEpgTime(epgLi.get(i).stop);
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("title", epgLi.get(i).title);
                    hm.put("description", epgLi.get(i).description);
                    hm.put("start", startTime);
                    hm.put("end", stopTime);
                    epgEntries.add(hm);
                }
            }
            if (epgEntries.size() == 0) {
                if (Type.equals("no")) {
                    channelNameView.setText(channelName.toUpperCase());
                    epgProgramTitleText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
                    epgProgramTimeText.setText("");
                    programDescText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
                    descriptionView.setVisibility(View.GONE);
                }
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("title", activity.getString(R.string.xc_epg_not_available_for_this_channel));
                hm.put("description", activity.getString(R.string.xc_epg_not_available_for_this_channel));
                hm.put("start", activity.getString(R.string.xc_unavailable));
                hm.put("end", "");
                epgEntries.add(hm);
            } else {
                // The first row is current and the second is next; with one row, next stays empty.
                String title = epgEntries.get(0).get("title");
                String currentTitle = epgEntries.get(0).get("title");
                String nextTitle = "";
                String currentTime;
                String nextTime = "";
                if (ServiceLocator.getSettings().getString("ORT_TIME_FORMAT", "12").equals("24"))
                    currentTime = Methods.formatDateTime(activity, epgEntries.get(0).get("start"), "yyyyMMddHHmmss") + " - " + Methods.formatDateTime(activity, epgEntries.get(0).get("end"), "yyyyMMddHHmmss");
                else
                    currentTime = Methods.formatTime(epgEntries.get(0).get("start")) + " - " + Methods.formatTime(epgEntries.get(0).get("end"));
                String desc = epgEntries.get(0).get("description");
                descriptionView.setText(desc);
                if (epgEntries.size() > 1) {
                    nextTitle = epgEntries.get(1).get("title");
                    if (ServiceLocator.getSettings().getString("ORT_TIME_FORMAT", "12").equals("24"))
                        nextTime = Methods.formatDateTime(activity, epgEntries.get(1).get("start"), "yyyyMMddHHmmss") + " - " + Methods.formatDateTime(activity, epgEntries.get(1).get("end"), "yyyyMMddHHmmss");
                    else
                        nextTime = Methods.formatTime(epgEntries.get(1).get("start")) + " - " + Methods.formatTime(epgEntries.get(1).get("end"));
                }
                // A single line: the current title and time in green, then "NEXT:" with the next
                // title and time in orange.
                programDescText.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + currentTitle + " </b>" + currentTime + "</font>"
                        + "  <font color=\"#F6A607\"> NEXT: <b>" + nextTitle + "</b> " + nextTime + "</font>"));

                if (Type.equals("no")) {
                    channelNameView.setText(channelName.toUpperCase());
                    epgProgramTitleText.setText(currentTitle);
                    epgProgramTimeText.setText(currentTime);
                }
                descriptionView.setVisibility(View.VISIBLE);
            }

            epgAdapter = new EpgAdapter(this, epgEntries);
            epgListView.setAdapter(epgAdapter);
            epgListView.setFocusable(false);
            epgListView.setOnItemClickListener(new EpgItemClickListener(this));
            // After a page change, the list refresh is delayed by 15 s on controlHandler. This
            // replaces any pending controlRunnable, including the 5 s hide task that
            // startHideTimers posts. Otherwise the split view is rebuilt at once.
            if (pageChangePending) {
                pageChangePending = false;
                if (controlRunnable != null) {
                    controlHandler.removeCallbacks(controlRunnable);
                    controlHandler.removeCallbacksAndMessages(null);
                }
                controlHandler = new Handler(Looper.getMainLooper());
                controlRunnable = new ChannelListRefreshRunnable(this, 2);
                controlHandler.postDelayed(controlRunnable, 15000L);
            } else {
                showEpgPanel();
            }
        }

    // Handles the volume, seek, play/pause and announcement actions sent as broadcasts
    public final class PlaybackActionReceiver extends BroadcastReceiver {
        /**
         * Reads the action-type extra and dispatches it: volume up or down (channel or video
         * volume, chosen by a setting), seek back or forward, play only, pause only, or show an
         * announcement. Seek and play/pause actions are ignored while an ad shows. Play only
         * resumes a paused player, and pause only pauses a playing one.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(NativeBridge.decrypt(new byte[]{})))
                return;
            String actionType = intent.getStringExtra(NativeBridge.decrypt(new byte[]{}));
            Objects.requireNonNull(actionType);
            String systemVolumeMode = NativeBridge.decrypt(new byte[]{});
            String streamVolumeMode = NativeBridge.decrypt(new byte[]{});
            String channelVolumeMode = NativeBridge.decrypt(new byte[]{});
            String pausedState = NativeBridge.decrypt(new byte[]{});
            String vlcPlayerType = NativeBridge.decrypt(new byte[]{});
            String defaultPlayerType = NativeBridge.decrypt(new byte[]{});
            String playerTypeKey = NativeBridge.decrypt(new byte[]{});
            String statusChannelKey = NativeBridge.decrypt(new byte[]{});
            String logTag = NativeBridge.decrypt(new byte[]{});
            String volumeModeKey = NativeBridge.decrypt(new byte[]{});
            String defaultVolumeMode = NativeBridge.decrypt(new byte[]{});
            if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(defaultVolumeMode) || ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(channelVolumeMode)) PlayStreamEPGActivity.this.increaseChannelVolume();
                else if (ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(streamVolumeMode) || ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(systemVolumeMode)) PlayStreamEPGActivity.this.increaseVolume();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(defaultVolumeMode) || ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(channelVolumeMode)) PlayStreamEPGActivity.this.decreaseChannelVolume();
                else if (ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(streamVolumeMode) || ServiceLocator.getSettings().getString(volumeModeKey, defaultVolumeMode).equals(systemVolumeMode)) PlayStreamEPGActivity.this.decreaseVolume();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.adShowing) PlayStreamEPGActivity.this.seekBackward();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.adShowing) PlayStreamEPGActivity.this.seekForward();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.adShowing) {
                    Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                    // As with the keys, a status text that is showing is hidden instead of
                    // playing.
                    if (PlayStreamEPGActivity.this.statusTextShown.equals(statusChannelKey)) PlayStreamEPGActivity.this.hideStatusText();
                    else {
                        if (ServiceLocator.getSettings().getString(playerTypeKey, defaultPlayerType).equals(defaultPlayerType)) {
                            if (PlayStreamEPGActivity.this.playbackState.equals(pausedState)) {
                                PlayStreamEPGActivity.this.resumePlayer();
                                PlayStreamEPGActivity.this.playbackState = NativeBridge.decrypt(new byte[]{});
                                PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        } else if (ServiceLocator.getSettings().getString(playerTypeKey, defaultPlayerType).equals(vlcPlayerType) && !PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                            PlayStreamEPGActivity.this.vlcPlayer.play();
                            PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                        }
                    }
                }
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{})) || actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.adShowing) {
                    Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                    if (PlayStreamEPGActivity.this.statusTextShown.equals(statusChannelKey)) PlayStreamEPGActivity.this.hideStatusText();
                    else {
                        if (ServiceLocator.getSettings().getString(playerTypeKey, defaultPlayerType).equals(defaultPlayerType)) {
                            if (!PlayStreamEPGActivity.this.playbackState.equals(pausedState)) {
                                PlayStreamEPGActivity.this.pausePlayer();
                                PlayStreamEPGActivity.this.playbackState = pausedState;
                                PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        } else if (ServiceLocator.getSettings().getString(playerTypeKey, defaultPlayerType).equals(vlcPlayerType) && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                            PlayStreamEPGActivity.this.vlcPlayer.pause();
                            PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                        }
                    }
                }
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                final String messageKey = NativeBridge.decrypt(new byte[]{});
                if (PlayStreamEPGActivity.this.prefs.contains(messageKey)) {
                    final String announcement = PlayStreamEPGActivity.this.prefs.getString(messageKey, null);
                    final String instructionStr = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), null);
                    final String numberStr = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), null);
                    final String defaultValue = NativeBridge.decrypt(new byte[]{});
                    final String timeoutStr = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), defaultValue);
                    PlayStreamEPGActivity.this.announcementMinutes = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), defaultValue);

                    if (instructionStr.equals(NativeBridge.decrypt(new byte[]{}))) {
                        PlayStreamEPGActivity.this.announceText.setSelected(true);
                        PlayStreamEPGActivity.this.announceText.setText("");
                        PlayStreamEPGActivity.this.announceText.setText(announcement);
                        PlayStreamEPGActivity.this.announceLayout.setAlpha(1f);
                        if (PlayStreamEPGActivity.this.hideTask != null)
                            PlayStreamEPGActivity.this.hideHandler.removeCallbacks(PlayStreamEPGActivity.this.hideTask);
                        // hideHandler is the same field that scheduleControlsHide reassigns, so
                        // whichever ran last holds it.
                        PlayStreamEPGActivity.this.hideHandler = new Handler(Looper.getMainLooper());
                        // Hides the announcement after the configured number of minutes
                        PlayStreamEPGActivity.this.hideHandler.postDelayed(PlayStreamEPGActivity.this.hideTask = new ActivityTask(PlayStreamEPGActivity.this, 2), Integer.parseInt(PlayStreamEPGActivity.this.announcementMinutes) * 60 * 1000);
                    }
                }
            }
        }
    }

    
    // Stores the saved channel's position in the list, then restarts this activity with its stream URL
    public final class ReopenSavedChannelTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Looks up the saved channel in its category's list and stores its row number in a
         * setting. With duplicates the last match wins, and with no match nothing is stored.
         */
        @Override
        public final Void doInBackground(Void[] voids) {
            String categoryId = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), "");
            ArrayList<HashMap<String, String>> categoryChannels = ReminderScheduler.getCategoryChannels(PlayStreamEPGActivity.this.activity, false, NativeBridge.decrypt(new byte[]{}), listType, categoryId);

            for (int i = 0; i < categoryChannels.size(); i++) {
                HashMap<String, String> hashMap = categoryChannels.get(i);
                String channelKey = NativeBridge.decrypt(new byte[]{});
                String channel = hashMap.get(channelKey);
                channel = categoryChannels.get(i).get(channelKey);
                if (channel.equals(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""))) {
                    ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), i);
                }
            }

            return null;
        }

        /**
         * Saves the position, releases everything and finishes this instance. It adjusts two
         * settings and may send a broadcast, then starts a fresh PlayStreamEPGActivity with the
         * URL, name, stream option and stored row. The URL is built from the server address and
         * the encoded credentials unless a custom URL setting is filled.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            String encoding = NativeBridge.decrypt(new byte[]{});
            String userName = Encrypt.decrypt(serverInfo.username);
            String password = Encrypt.decrypt(serverInfo.password);
            try {
                userName = URLEncoder.encode(userName, encoding);
                password = URLEncoder.encode(password, encoding);
            } catch (UnsupportedEncodingException e) {
            }

            saveWatchPosition();
            releasePlayers();
            clearPendingCallbacks();
            PlayStreamEPGActivity.this.finish();
            SettingsStore settings = ServiceLocator.getSettings();
            String stateKey = NativeBridge.decrypt(new byte[]{});
            String defaultState = NativeBridge.decrypt(new byte[]{});
            if (settings.getString(stateKey, defaultState).equals(NativeBridge.decrypt(new byte[]{})))
                PlayStreamEPGActivity.this.sendBroadcast(new Intent(NativeBridge.decrypt(new byte[]{})));
            ServiceLocator.getSettings().putString(stateKey, defaultState);
            SettingsStore settingsProvider = ServiceLocator.getSettings();
            String savedValue = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), "");
            settingsProvider.putString(NativeBridge.decrypt(new byte[]{}), savedValue);

            Intent intent = new Intent(PlayStreamEPGActivity.this.activity, PlayStreamEPGActivity.class);
            String customUrlKey = NativeBridge.decrypt(new byte[]{});
            boolean noCustomUrl = ServiceLocator.getSettings().getString(customUrlKey, "").equals("");
            String streamOptionKey = NativeBridge.decrypt(new byte[]{});
            String urlExtra = NativeBridge.decrypt(new byte[]{});
            if (noCustomUrl) {
                // Builds the stream URL from the server address and the encoded credentials
                String serverUrl = Encrypt.decrypt(serverInfo.url);
                String separator = NativeBridge.decrypt(new byte[]{});
                String paramSeparator = NativeBridge.decrypt(new byte[]{});
                StringBuilder builder = new StringBuilder(serverUrl + separator + userName + paramSeparator + password + paramSeparator);
                builder.append(ServiceLocator.getSettings().getString(streamOptionKey, "")).append(NativeBridge.decrypt(new byte[]{}));
                intent.putExtra(urlExtra, builder.append(PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), null)).toString());
            } else
                intent.putExtra(urlExtra, ServiceLocator.getSettings().getString(customUrlKey, ""));
            
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), ServiceLocator.getSettings().getString(streamOptionKey, ""));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), String.valueOf(ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{}))));
            PlayStreamEPGActivity.this.activity.startActivity(intent);
        }
    }

    /**
     * Loads the channels for listType in the background and publishes them as
     * Config.allChannelsJson, one map of twelve fields per channel; the UI-thread step only
     * redraws the channel list.
     */
    public final class ChannelLoadTask
            extends AsyncTask<Void, Object, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... params) {
            ChannelDao db = new ChannelDao(activity);
            ArrayList<HashMap<String, String>> baseList = new ArrayList<>();
            allChannels.clear();
            allChannels = db.getChannels(listType, ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""));
            for (int i = 0; i < allChannels.size(); i++) {
                HashMap<String, String> item = new HashMap<>();
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).number);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).streamId);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).name);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).streamType);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).logo);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).epgChannelId);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).added);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).customSid);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).contentId);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).categoryId);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).streamUrl);
                item.put(NativeBridge.decrypt(new byte[]{}), allChannels.get(i).archive);
                baseList.add(item);
            }
            Config.allChannelsJson = new JSONArray(baseList);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            channelListView.invalidateViews();
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Rebuilds channelList and displayedItems for categoryIds[categoryIndex] in the background.
     * Then, on the UI thread, it sets the category title, the list adapter and listeners, the logo
     * of the row at channelIndex and the EPG panel. Rows come from channelDao.getChannels for one
     * special id, from the saved favourites for another, and from channelDao.getChannelsByCategory
     * for any other id.
     */
    public final class CategoryChannelsLoadTask
            extends AsyncTask<Void, Object, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... params) {
            channelList = null;
            channelList = new JSONArray();
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}) + categoryIds[categoryIndex]);
            if (categoryIds[categoryIndex].equals(NativeBridge.decrypt(new byte[]{}))) {
                channels.clear();
                channels = channelDao.getChannels(listType, ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""));

                displayedItems = new ArrayList<>();
                for (int i = 0; i < channels.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).number);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).streamId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).name);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).streamType);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).logo);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).epgChannelId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).added);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).customSid);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).contentId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).categoryId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).streamUrl);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).archive);
                    displayedItems.add(item);
                }
                channelList = new JSONArray(displayedItems);
            } else if (categoryIds[categoryIndex].equals(NativeBridge.decrypt(new byte[]{}))) {
                cachedFavorites = Methods.getFavorites(activity);
                // Empty favourites give a new empty list and array instead of reusing the cached
                // object.
                if (cachedFavorites.size() > 0) {
                    displayedItems = cachedFavorites;
                    channelList = new JSONArray(displayedItems);
                } else {
                    displayedItems = null;
                    displayedItems = new ArrayList<>();
                    channelList = null;
                    channelList = new JSONArray();
                }
            } else {
                channels.clear();
                channels = channelDao.getChannelsByCategory(NativeBridge.decrypt(new byte[]{}), categoryIds[categoryIndex], listType);

                displayedItems = new ArrayList<>();
                for (int i = 0; i < channels.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).number);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).streamId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).name);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).streamType);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).logo);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).epgChannelId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).added);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).customSid);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).contentId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).categoryId);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).streamUrl);
                    item.put(NativeBridge.decrypt(new byte[]{}), channels.get(i).archive);
                    displayedItems.add(item);
                }
                channelList = new JSONArray(displayedItems);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            categoryNameText.setText(categoryNames[categoryIndex]);

            if (!ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                EpgListAdapter adapter = new EpgListAdapter(activity, displayedItems);
                channelListView.setAdapter((adapter));
                channelListView.setOnItemLongClickListener(new ItemLongClickListener(PlayStreamEPGActivity.this));
                channelListView.setOnItemClickListener(new ItemClickListener(PlayStreamEPGActivity.this, 0));
                channelListView.setOnItemSelectedListener(new ItemSelectedListener(PlayStreamEPGActivity.this));
            }

            try {
                // An out-of-range channelIndex throws JSONException here, which leaves
                // channelLogoUrl unchanged.
                channelLogoUrl = channelList.getJSONObject(channelIndex).getString(NativeBridge.decrypt(new byte[]{}));
            } catch (JSONException ignored) {
            }
            // Remember the channel that was playing when the list was first loaded
            if (firstChannelListLoad) {
                firstChannelListLoad = false;
                currentChannel = channelName;
            }
            // EPG refresh by panel type, as in playNextChannel. The cache path needs the process
            // status at 0, and the other path rebuilds the split view and requests EPG from the
            // server.
            if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))
                    || ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                if (ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{})) == 0) {
                    showEpgForChannel(channelDao.getEpgChannelId(streamId), NativeBridge.decrypt(new byte[]{}));
                }
            } else if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                showEpgPanel();
                loadEpg();
            }
        }
    }

    /**
     * Gesture callbacks for overlayLayout. onDown returns true so the detector keeps receiving the
     * gesture and can confirm single taps. Double taps, flings and scrolls are consumed without
     * any action.
     */
    public final class GestureTapListener
            extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        /**
         * A confirmed single tap toggles the panel or shows the controls, depending on the
         * settings and sidePanelState. When neither setting matches, it always toggles the panel.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (ServiceLocator.getSettings().getString(
                            NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}))
                    .equals(NativeBridge.decrypt(new byte[]{}))
                    || ServiceLocator.getSettings().getString(
                            NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}))
                    .equals(NativeBridge.decrypt(new byte[]{}))) {
                if (sidePanelState.equals(NativeBridge.decrypt(new byte[]{}))) {
                    toggleSidePanel();
                } else {
                    layoutControls();
                }

            } else if (ServiceLocator.getSettings().getString(
                            NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}))
                    .equals(NativeBridge.decrypt(new byte[]{}))) {
                if (sidePanelState.equals(NativeBridge.decrypt(new byte[]{}))) {
                    toggleSidePanel();
                } else {
                    layoutControls();
                }
            } else {
                toggleSidePanel();
            }
            return true;
        }

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }

    /** The side list has slid back in: it and its list show. */
    public final class SideListAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public final void onAnimationEnd(Animator animation) {
            channelListView.setVisibility(View.VISIBLE);
            sideListLayout.setVisibility(View.VISIBLE);
        }
    }

    /** LibVLC draws on the surface itself; nothing else is kept about it here. */
    public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /** Moving through the channel list shows the selected channel's programmes once it settles. */
    public final class ItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        /**
         * The argument is not kept; the listener works on the enclosing activity.
         */
        public ItemSelectedListener(PlayStreamEPGActivity activity) {
        }

        /**
         * Stores the row and reschedules the 1.5 s status task, so fast scrolling only triggers it
         * once the selection rests.
         */
        @Override
        public final void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
            schedulePlayStatus(PlayStreamEPGActivity.this);
        }

        @Override
        public final void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    }

    /**
     * toggleSidePanel has just put the player in full display; isFullScreen follows it, as
     * showEpgPanel clears it when the split view comes back.
     */
    public final void beforePanelToggle() {
        isFullScreen = true;
    }

    /**
     * Starts a screen with the channel panel out of sight, as toggleSidePanel leaves it after a
     * slide-out (sidePanelState "0"): full display, the panel moved left and transparent at once. It stays
     * VISIBLE: a GONE panel never laid out has no width, and toggleSidePanel would take it for shown.
     */
    public final void hideSideList() {
        displayMode = "full";
        sideListLayout.setTranslationX(-(int) (screenWidth * 0.4));
        sideListLayout.setAlpha(0);
        channelListView.setVisibility(View.GONE);
    }

    /**
     * Puts the current channel's name on the channel-info bar.
     */
    public final void refreshInfoBar() {
        channelNameView.setText(channelName);
    }

    /**
     * A trailer ("isTrailer") stops at once when the screen is left, on whichever engine plays it.
     */
    public final void stopTrailer() {
        if (player != null) {
            player.stop();
        }
        if (vlcPlayer != null) {
            vlcPlayer.stop();
        }
    }

    /**
     * Before the next episode starts, the player state goes back to its starting values: no resume
     * position, the seek bar at 0 and the play state not paused.
     */
    public final void resetPlayerState() {
        resumePosition = 0;
        seekBar.setProgress(0);
        playbackState = "stopped";
        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
    }
}
