/*
 * Plays up to four live streams at once in on-screen panes, using ExoPlayer or LibVLC according to
 * a stored preference. onCreate restores the last session's URLs and channel names for the current
 * playlist from a local table. It then reads preferences for the pane limit, user agent and
 * engine, sizes every control from the display metrics, and wires the listeners for each pane's
 * add, zoom, play-pause, sound and close buttons. D-pad keys, focus changes and taps on a pane
 * show that pane's button row, one row at a time. The add buttons open a channel selector filled
 * by CategoryLoadTask, which starts ChannelLoadTask when it finishes, and the sound buttons keep
 * only one pane audible.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bb.AddButtonP1FocusListener;
import bb.BackgroundSetter;
import bb.CategoryListAdapter;
import bb.EpgListAdapter;
import bb.PlayPauseP3ClickListener;
import bb.PlayPauseP4ClickListener;
import listeners.ExitButtonListener;
import ui.DialogDismissClickListener;

import database.ChannelDao;
import database.ChannelFilter;
import database.ChannelRequest;
import data.LockedCategoryDao;
import cb.MultiScreenDbHelper;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import eb.PlayerUtils;

import ib.Category;
import ib.LiveStream;
import ib.MultiScreenSession;
import model.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import locator.ServiceLocator;

import settings.SettingsStore;

import org.json.JSONArray;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

import z5.PlayPauseP1ClickListener;
import z5.PlayPauseP2ClickListener;

/**
 * All state lives in public fields, so listener classes in other packages that receive this
 * activity in their constructors (AddButtonP1FocusListener, the play-pause listeners,
 * ExitButtonListener) can read and change it directly. Every per-pane concept is written out four
 * times, with suffix 1 to 4 or P1 to P4. A change to one pane's behaviour therefore normally has
 * to be repeated for the other three to keep the panes consistent.
 */
public class MultiScreenActivityEXO extends Activity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Self reference used as the Context for preferences, DAOs, inflaters and player builders, and
     * as the argument handed to the static helpers. The two inner tasks keep their own activity
     * field, which points at the same instance.
     */
    public MultiScreenActivityEXO activity = this;
    /**
     * Start-up arguments for LibVLC. The constructor gives all three the same value from
     * NativeBridge.decrypt, and in VLC mode onCreate may rebuild each one from a prefix plus a
     * stored preference. vlcArg1 and vlcArg2 go into every pane's LibVLC option list; vlcArg3 is
     * added as an option on each Media.
     */
    public String vlcArg1, vlcArg2, vlcArg3;
    // urls
    public String url1, url2, url3, url4, userAgent;
    /**
     * ExoPlayer surfaces, one per pane. onCreate switches off their built-in controllers because
     * each pane has its own button row.
     */
    public StyledPlayerView exoPlayerView1, exoPlayerView2, exoPlayerView3, exoPlayerView4;
    /**
     * ExoPlayer instance per pane. playOnPlayerN builds it and releasePlayerN sets it back to
     * null, so null means the pane has no ExoPlayer. The sound handlers and resetVolumes check for
     * null before using it.
     */
    public SimpleExoPlayer exoPlayer1, exoPlayer2, exoPlayer3, exoPlayer4;
    /**
     * addAction is written by an add button just before the channel selector opens, so it records
     * which pane asked. touchZone is written by a pane's touch listener and read in
     * GestureHandler.onSingleTapConfirmed to decide which pane's button row to show.
     */
    public String addAction, touchZone;

    /**
     * Per-pane control buttons, plus the three layout choice buttons and the selector close
     * button. onCreate sets their sizes in pixels from the screen width, so they scale with the
     * display rather than with the density.
     */
    public ImageButton addButtonP1, addButtonP2, addButtonP3, addButtonP4, zoomButtonP1, zoomButtonP2,
            zoomButtonP3, zoomButtonP4, playPauseP1, playPauseP2, playPauseP3, playPauseP4, soundButtonP1,
            soundButtonP2, soundButtonP3, soundButtonP4, closeSelectorButton, closeButtonP1, closeButtonP2,
            closeButtonP3, closeButtonP4, layoutType1Button, layoutType2Button, layoutType3Button;
    /**
     * One focus target per pane. Focus or a click on one passes focus to that pane's add button
     * and shows only that pane's row. The layout methods size and place these buttons over their
     * panes.
     */
    public Button actionButtonP1, actionButtonP2, actionButtonP3, actionButtonP4;
    /**
     * playerFrameN holds pane N's video views, and buttonLayoutN is pane N's control row, with at
     * most one row visible at a time. selectorLayout holds the layout choice buttons, and
     * channelSelectorLayout holds the category and channel lists.
     */
    public FrameLayout selectorLayout, playerFrame1, playerFrame2, playerFrame3, playerFrame4,
            buttonLayout1, buttonLayout2, buttonLayout3, buttonLayout4, channelSelectorLayout;
    /**
     * Helper over the local table that stores the last multi-screen session per playlist name;
     * onCreate reads it once.
     */
    public MultiScreenDbHelper databaseHelper;

    /**
     * VLC drawing surfaces, shown instead of the ExoPlayer views when useExoPlayer is false.
     */
    public SurfaceView vlcSurface1, vlcSurface2, vlcSurface3, vlcSurface4;
    /**
     * VLC players and the LibVLC instances that made them. playVlcN creates a fresh pair for each
     * channel, and releasePlayerN releases the player before its library.
     */
    public MediaPlayer vlcPlayer1, vlcPlayer2, vlcPlayer3, vlcPlayer4;
    public LibVLC vlcLib1, vlcLib2, vlcLib3, vlcLib4;
    public TextView channelNameP1, channelNameP2, channelNameP3, channelNameP4;
    /**
     * Data source factory belonging to each pane's current ExoPlayer. It is kept so
     * buildMediaSource gets the same factory the player was built with, and it is cleared on
     * release.
     */
    public DataSource.Factory dataSourceFactory1, dataSourceFactory2, dataSourceFactory3, dataSourceFactory4;
    /**
     * List rows, each a map from a string key to a string value. The background tasks build them
     * and hand them straight to the list adapters.
     */
    public ArrayList<HashMap<String, String>> categoryItems, channelItems;
    public GestureDetector gestureDetector;
    public View.OnTouchListener touchListener1, touchListener2, touchListener3, touchListener4;
    /**
     * Screen metrics set in onCreate. density is densityDpi divided by 160 in integer arithmetic
     * and serves as a pixel multiplier for gaps and margins. layoutUnit is the screen height and
     * panelWidth the screen width. On a 1920 wide screen focusedButtonSize is 1920 / 12 = 160 and
     * buttonSize is 1920 / 14 = 137 pixels.
     */
    public int density, screenHeight, screenWidth, layoutUnit, panelWidth, focusedButtonSize, buttonSize;
    /**
     * Remembered ExoPlayer volume per pane, either 0 (muted) or 0.9 as set by the sound buttons.
     * playOnPlayerN applies it to each new player, so a pane keeps its mute state when its channel
     * changes.
     */
    public float volume1, volume2, volume3, volume4;
    /**
     * Remembered VLC volume per pane on libVLC's integer scale, 0 or 95. playVlcN applies it after
     * playback starts.
     */
    public int vlcVolume1, vlcVolume2, vlcVolume3, vlcVolume4;
    /**
     * Pane occupancy flags, where code in this class treats 1 as in use. The add buttons use them
     * in the pane limit check, and the sound buttons only change the volume of panes flagged 1.
     */
    public int paneInUse1, paneInUse2, paneInUse3, paneInUse4;
    /**
     * Count compared with paneLimit in the add button checks.
     */
    public int selectionCount;
    public ServerInfo playlistInfo;
    public MultiScreenSession savedSession;
    public ArrayList<Category> categories;
    public ChannelDao channelRepository;
    public ChannelFilter channelFilter;
    public LockedCategoryDao categoryLocks;
    public ArrayList<LiveStream> channelEntries;
    public ProgressBar progressBar;
    /**
     * Compared with a fixed value in CategoryLoadTask. On a match, only categories whose lock
     * state passes are listed.
     */
    public String categoryFilter;
    /**
     * Name and key of the category whose channels ChannelLoadTask loads.
     * CategoryLoadTask.onPostExecute sets both before it starts that task.
     */
    public String selectedCategoryName;
    public String selectedCategoryKey;
    /**
     * Playlist key passed to the channel repository for the favourites and per-category stream
     * queries.
     */
    public String playlistKey;
    /**
     * JSON copy of channelItems, rebuilt at the end of every ChannelLoadTask run.
     */
    public JSONArray jsonResult;
    public SharedPreferences prefs;
    public ListView categoryList, channelList;
    /**
     * Maximum number of panes in use. A value of 0 means no limit, because the add button check is
     * skipped when the limit is 0. onCreate loads it from preferences only when paneLimitEnabled
     * is true and a setting matches.
     */
    public int paneLimit;
    public boolean paneLimitEnabled;
    /**
     * Chooses the playback engine for the whole activity and is fixed in onCreate. It decides
     * which views are shown and which branch releasePlayerN and the sound buttons take. It must
     * not change once players exist, because release looks only at the engine it names.
     */
    public boolean useExoPlayer;

    /**
     * Runs before onCreate, so it only sets plain defaults and builds listener objects, without
     * touching views or preferences. The touch listeners call gestureDetector, which onCreate
     * creates before it attaches those listeners to the frames.
     */
    public MultiScreenActivityEXO() {
        // One value serves as the default for all three VLC arguments until onCreate replaces them
        // in VLC mode.
        String vlcArg = NativeBridge.decrypt(new byte[]{});
        vlcArg1 = vlcArg;
        vlcArg2 = vlcArg;
        vlcArg3 = vlcArg;
        touchZone = addAction = NativeBridge.decrypt(new byte[]{});
        volume1 = 0.0F;
        volume2 = 0.0F;
        volume3 = 0.0F;
        volume4 = 0.0F;
        vlcVolume1 = 0;
        vlcVolume2 = 0;
        vlcVolume3 = 0;
        vlcVolume4 = 0;
        paneInUse1 = 0;
        paneInUse2 = 0;
        paneInUse3 = 0;
        paneInUse4 = 0;
        selectionCount = 0;
        categories = new ArrayList<>();
        channelEntries = new ArrayList<>();
        categoryFilter = NativeBridge.decrypt(new byte[]{});
        selectedCategoryKey = selectedCategoryName = NativeBridge.decrypt(new byte[]{});
        playlistKey = NativeBridge.decrypt(new byte[]{});
        paneLimit = 0;
        // Pane limit loading is on by default, and ExoPlayer stays the engine unless a stored
        // preference says otherwise.
        paneLimitEnabled = true;
        useExoPlayer = true;
        userAgent = Config.defaultUserAgent;
        // Each pane's touch listener stores a marker for its pane in touchZone before passing the
        // event on. This lets the shared detector's callbacks, which get no view, tell which pane
        // was touched. The detector's result is returned; because GestureHandler.onDown returns
        // true, the rest of the gesture keeps coming to this listener.
        touchListener1 = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                exo.touchZone = NativeBridge.decrypt(new byte[]{});
                return exo.gestureDetector.onTouchEvent(event);
            }
        };
        // Same as touchListener1, but records pane 2 for onSingleTapConfirmed.
        touchListener2 = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                exo.touchZone = NativeBridge.decrypt(new byte[]{});
                return exo.gestureDetector.onTouchEvent(event);
            }
        };
        // Same as touchListener1, but records pane 3.
        touchListener3 = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                exo.touchZone = NativeBridge.decrypt(new byte[]{});
                return exo.gestureDetector.onTouchEvent(event);
            }
        };
        // Same as touchListener1, but records pane 4.
        touchListener4 = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                exo.touchZone = NativeBridge.decrypt(new byte[]{});
                return exo.gestureDetector.onTouchEvent(event);
            }
        };
    }

    /**
     * Builds the screen in a fixed order. It loads the playlist and saved session, reads the
     * preferences for the limit, user agent and engine, finds the views, restores the channel
     * names, measures the display, sizes the controls, attaches every listener, and lays out the
     * default grid. The engine must be known before the views are shown, and the metrics before
     * any size is set. No playback starts in this method.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen stays on while this activity is in front, since streams can play for a long
        // time without any input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_multiscreen_exo);
        // Requesting UNSPECIFIED and then LOCKED pins whatever orientation the device is in at
        // start. onDestroy hands control back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        channelRepository = new ChannelDao(activity);
        // The server info for the current playlist is looked up through ChannelRequest, using a
        // key read from the shared settings. Its name keys the session table, and its id is used
        // later by the filter and favourites queries.
        playlistInfo = new ChannelRequest(this)
                .getServerInfo(ServiceLocator.getSettings()
                        .getString(NativeBridge.decrypt(new byte[]{}),
                                NativeBridge.decrypt(new byte[]{})));
        channelFilter = new ChannelFilter(activity);
        categoryLocks = new LockedCategoryDao(activity);
        databaseHelper = new MultiScreenDbHelper(activity);
        String playlistName = playlistInfo.name;
        // The session row is first read directly from the table, with the playlist name as the
        // selection argument. With no matching row the session stays null.
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        MultiScreenSession session = null;
        Cursor cursor = null;
        try {
            cursor = readableDatabase.query(NativeBridge.decrypt(new byte[]{}), null,
                    NativeBridge.decrypt(new byte[]{}),
                    new String[]{playlistName}, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cursor.getString(0);
                cursor.getString(1);
                // Columns 2 to 5 hold the four pane URLs and columns 6 to 9 the four channel
                // names, in pane order.
                String sessionUrl1 = cursor.getString(2);
                String sessionUrl2 = cursor.getString(3);
                String sessionUrl3 = cursor.getString(4);
                String sessionUrl4 = cursor.getString(5);
                String sessionName1 = cursor.getString(6);
                String sessionName2 = cursor.getString(7);
                String sessionName3 = cursor.getString(8);
                String sessionName4 = cursor.getString(9);
                session = new MultiScreenSession(sessionUrl1, sessionUrl2, sessionUrl3, sessionUrl4,
                        sessionName1, sessionName2, sessionName3, sessionName4);
            }
        } catch (Throwable e) {
            session = databaseHelper.getSession(playlistName);
        }
        // The cursor is closed once, after both paths. It is still null if the query itself threw,
        // hence the null check.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        savedSession = session;
        // The limit loads only when the gate field is on and a setting holds the comparison value.
        // That same value is also the default passed to getString, so a missing setting counts as
        // a match. The stored limit string is then parsed as a decimal integer.
        if (paneLimitEnabled) {
            SettingsStore settingsStore = ServiceLocator.getSettings();
            String enabledValue = NativeBridge.decrypt(new byte[]{});
            if (settingsStore.getString(NativeBridge.decrypt(new byte[]{}), enabledValue)
                    .equals(enabledValue)) {
                paneLimit = Integer.parseInt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
            }
        }
        // A stored user agent replaces the default only when its key exists and its value differs
        // from a fixed value returned by NativeBridge.decrypt.
        String key = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(key) && !prefs.getString(key, null).equals(NativeBridge.decrypt(new byte[]{}))) {
            userAgent = prefs.getString(key, null);
        }
        // With no stored engine preference ExoPlayer stays selected. When one is stored, ExoPlayer
        // is used only if it equals one fixed value, and any other value selects VLC.
        String playerKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(playerKey)) {
            if (prefs.getString(playerKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                useExoPlayer = true;
            } else {
                useExoPlayer = false;
            }
        }
        // Both engines' views are looked up whichever engine is chosen; only the chosen set is
        // made visible below.
        exoPlayerView1 = findViewById(R.id.player_v1);
        exoPlayerView2 = findViewById(R.id.player_v2);
        exoPlayerView3 = findViewById(R.id.player_v3);
        exoPlayerView4 = findViewById(R.id.player_v4);
        // The player views' own controllers are switched off, so pane control happens only through
        // the button rows.
        exoPlayerView1.setUseController(false);
        exoPlayerView2.setUseController(false);
        exoPlayerView3.setUseController(false);
        exoPlayerView4.setUseController(false);
        vlcSurface1 = findViewById(R.id.player_vlc_1);
        vlcSurface2 = findViewById(R.id.player_vlc_2);
        vlcSurface3 = findViewById(R.id.player_vlc_3);
        vlcSurface4 = findViewById(R.id.player_vlc_4);
        // Only the selected engine's views are made visible here.
        if (useExoPlayer) {
            exoPlayerView1.setVisibility(View.VISIBLE);
            exoPlayerView2.setVisibility(View.VISIBLE);
            exoPlayerView3.setVisibility(View.VISIBLE);
            exoPlayerView4.setVisibility(View.VISIBLE);
        } else {
            vlcSurface1.setVisibility(View.VISIBLE);
            vlcSurface2.setVisibility(View.VISIBLE);
            vlcSurface3.setVisibility(View.VISIBLE);
            vlcSurface4.setVisibility(View.VISIBLE);
            // In VLC mode a stored preference value, when present and not null, is appended to
            // three prefixes to form the three VLC arguments. Without it, the constructor defaults
            // stay.
            String vlcKey = NativeBridge.decrypt(new byte[]{});
            if (prefs.contains(vlcKey) && prefs.getString(vlcKey, null) != null) {
                StringBuilder builder = new StringBuilder(NativeBridge.decrypt(new byte[]{}));
                vlcArg1 = builder.append(prefs.getString(vlcKey, null)).toString();
                StringBuilder builder1 = new StringBuilder(NativeBridge.decrypt(new byte[]{}));
                vlcArg2 = builder1.append(prefs.getString(vlcKey, null)).toString();
                StringBuilder builder2 = new StringBuilder(NativeBridge.decrypt(new byte[]{}));
                vlcArg3 = builder2.append(prefs.getString(vlcKey, null)).toString();
            }
        }
        channelNameP1 = findViewById(R.id.txt_ch_name_p1);
        channelNameP2 = findViewById(R.id.txt_ch_name_p2);
        channelNameP3 = findViewById(R.id.txt_ch_name_p3);
        channelNameP4 = findViewById(R.id.txt_ch_name_p4);
        playerFrame1 = findViewById(R.id.layout_p1);
        playerFrame2 = findViewById(R.id.layout_p2);
        playerFrame3 = findViewById(R.id.layout_p3);
        playerFrame4 = findViewById(R.id.layout_p4);
        buttonLayout1 = findViewById(R.id.layout_btn_p1);
        buttonLayout2 = findViewById(R.id.layout_btn_p2);
        buttonLayout3 = findViewById(R.id.layout_btn_p3);
        buttonLayout4 = findViewById(R.id.layout_btn_p4);
        // Both selectors and all four button rows start hidden, so the first thing shown is the
        // bare video layout.
        selectorLayout = findViewById(R.id.layout_selector);
        channelSelectorLayout = findViewById(R.id.layout_channel_selector);
        channelSelectorLayout.setVisibility(View.GONE);
        addButtonP1 = findViewById(R.id.btn_add_p1);
        addButtonP2 = findViewById(R.id.btn_add_p2);
        addButtonP3 = findViewById(R.id.btn_add_p3);
        addButtonP4 = findViewById(R.id.btn_add_p4);
        zoomButtonP1 = findViewById(R.id.btn_zoom_p1);
        zoomButtonP2 = findViewById(R.id.btn_zoom_p2);
        zoomButtonP3 = findViewById(R.id.btn_zoom_p3);
        zoomButtonP4 = findViewById(R.id.btn_zoom_p4);
        playPauseP1 = findViewById(R.id.btn_play_pause_p1);
        playPauseP2 = findViewById(R.id.btn_play_pause_p2);
        playPauseP3 = findViewById(R.id.btn_play_pause_p3);
        playPauseP4 = findViewById(R.id.btn_play_pause_p4);
        soundButtonP1 = findViewById(R.id.btn_sound_p1);
        soundButtonP2 = findViewById(R.id.btn_sound_p2);
        soundButtonP3 = findViewById(R.id.btn_sound_p3);
        soundButtonP4 = findViewById(R.id.btn_sound_p4);
        actionButtonP1 = findViewById(R.id.btn_action_p1);
        actionButtonP2 = findViewById(R.id.btn_action_p2);
        actionButtonP3 = findViewById(R.id.btn_action_p3);
        actionButtonP4 = findViewById(R.id.btn_action_p4);
        closeSelectorButton = findViewById(R.id.btn_close_selector);
        closeButtonP1 = findViewById(R.id.btn_close_p1);
        closeButtonP2 = findViewById(R.id.btn_close_p2);
        closeButtonP3 = findViewById(R.id.btn_close_p3);
        closeButtonP4 = findViewById(R.id.btn_close_p4);
        categoryList = findViewById(R.id.listViewCat);
        channelList = findViewById(R.id.listViewChVod);
        progressBar = findViewById(R.id.progress_bar);
        selectorLayout.setVisibility(View.GONE);
        buttonLayout1.setVisibility(View.GONE);
        buttonLayout2.setVisibility(View.GONE);
        buttonLayout3.setVisibility(View.GONE);
        buttonLayout4.setVisibility(View.GONE);
        layoutType1Button = findViewById(R.id.btn_layout_type1);
        layoutType2Button = findViewById(R.id.btn_layout_type2);
        layoutType3Button = findViewById(R.id.btn_layout_type3);
        // The last session is restored only when the stored multi-screen state for this playlist
        // equals a fixed value, and it reads savedSession loaded above. Each pane label shows the
        // saved channel name unless the name is null, empty or equal to a skip value; then a
        // default label is shown. Only the URLs and labels are restored here.
        if (databaseHelper.getMultiScreenState(playlistInfo.name).equals(NativeBridge.decrypt(new byte[]{}))) {
            MultiScreenSession saved = savedSession;
            url1 = saved.url1;
            url2 = saved.url2;
            url3 = saved.url3;
            url4 = saved.url4;
            String name1 = saved.channelName1;
            String name2 = saved.channelName2;
            String name3 = saved.channelName3;
            String name4 = saved.channelName4;
            String skipValue = NativeBridge.decrypt(new byte[]{});
            String defaultLabel = NativeBridge.decrypt(new byte[]{});
            if (name1 != null && !name1.isEmpty() && !name1.equals(skipValue)) {
                channelNameP1.setText(name1);
            } else {
                channelNameP1.setText(defaultLabel);
            }
            if (name2 != null && !name2.isEmpty() && !name2.equals(skipValue)) {
                channelNameP2.setText(name2);
            } else {
                channelNameP2.setText(defaultLabel);
            }
            if (name3 != null && !name3.isEmpty() && !name3.equals(skipValue)) {
                channelNameP3.setText(name3);
            } else {
                channelNameP3.setText(defaultLabel);
            }
            if (name4 != null && !name4.isEmpty() && !name4.equals(skipValue)) {
                channelNameP4.setText(name4);
            } else {
                channelNameP4.setText(defaultLabel);
            }
        } else {
            // Without a restored session, every pane starts with an empty URL.
            url1 = "";
            url2 = "";
            url3 = "";
            url4 = "";
        }
        // Real metrics include the area under the system bars, which matches the full-screen mode
        // set in onWindowFocusChanged. Before Android R, getMetrics runs and getRealMetrics then
        // overwrites the same object, so the real size is what remains.
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Integer division truncates. For example 560 dpi / 160 gives 3, not 3.5, and 420 dpi
        // gives 2.
        density = metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        // Heights in the grid derive from layoutUnit (screen height) and widths from panelWidth
        // (screen width).
        layoutUnit = screenHeight;
        panelWidth = screenWidth;
        focusedButtonSize = screenWidth / 12;
        buttonSize = screenWidth / 14;
        // Each row button is made square at the unfocused size. The casts require these buttons to
        // sit directly inside LinearLayouts; any other parent type would throw ClassCastException
        // here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addButtonP1.getLayoutParams();
        layoutParams.width = layoutParams.height = buttonSize;
        addButtonP1.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) addButtonP2.getLayoutParams();
        layoutParams1.width = layoutParams1.height = buttonSize;
        addButtonP2.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) addButtonP3.getLayoutParams();
        layoutParams2.width = layoutParams2.height = buttonSize;
        addButtonP3.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) addButtonP4.getLayoutParams();
        layoutParams3.width = layoutParams3.height = buttonSize;
        addButtonP4.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) zoomButtonP1.getLayoutParams();
        layoutParams4.width = layoutParams4.height = buttonSize;
        zoomButtonP1.setLayoutParams(layoutParams4);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) zoomButtonP2.getLayoutParams();
        layoutParams5.width = layoutParams5.height = buttonSize;
        zoomButtonP2.setLayoutParams(layoutParams5);
        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) zoomButtonP3.getLayoutParams();
        layoutParams6.width = layoutParams6.height = buttonSize;
        zoomButtonP3.setLayoutParams(layoutParams6);
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) zoomButtonP4.getLayoutParams();
        layoutParams7.width = layoutParams7.height = buttonSize;
        zoomButtonP4.setLayoutParams(layoutParams7);
        LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) playPauseP1.getLayoutParams();
        layoutParams8.width = layoutParams8.height = buttonSize;
        playPauseP1.setLayoutParams(layoutParams8);
        LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) playPauseP2.getLayoutParams();
        layoutParams9.width = layoutParams9.height = buttonSize;
        playPauseP2.setLayoutParams(layoutParams9);
        LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) playPauseP3.getLayoutParams();
        layoutParams10.width = layoutParams10.height = buttonSize;
        playPauseP3.setLayoutParams(layoutParams10);
        LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) playPauseP4.getLayoutParams();
        layoutParams11.width = layoutParams11.height = buttonSize;
        playPauseP4.setLayoutParams(layoutParams11);
        LinearLayout.LayoutParams layoutParams12 = (LinearLayout.LayoutParams) soundButtonP1.getLayoutParams();
        layoutParams12.width = layoutParams12.height = buttonSize;
        soundButtonP1.setLayoutParams(layoutParams12);
        LinearLayout.LayoutParams layoutParams13 = (LinearLayout.LayoutParams) soundButtonP2.getLayoutParams();
        layoutParams13.width = layoutParams13.height = buttonSize;
        soundButtonP2.setLayoutParams(layoutParams13);
        LinearLayout.LayoutParams layoutParams14 = (LinearLayout.LayoutParams) soundButtonP3.getLayoutParams();
        layoutParams14.width = layoutParams14.height = buttonSize;
        soundButtonP3.setLayoutParams(layoutParams14);
        LinearLayout.LayoutParams layoutParams15 = (LinearLayout.LayoutParams) soundButtonP4.getLayoutParams();
        layoutParams15.width = layoutParams15.height = buttonSize;
        soundButtonP4.setLayoutParams(layoutParams15);
        // The layout choice buttons are first sized to a third of the screen height, for example
        // 1080 / 3 = 360 pixels. Near the end of onCreate this is replaced by screenWidth / 6.
        LinearLayout.LayoutParams layoutParams16 = (LinearLayout.LayoutParams) layoutType1Button.getLayoutParams();
        layoutParams16.height = layoutUnit / 3;
        layoutParams16.width = layoutUnit / 3;
        layoutType1Button.setLayoutParams(layoutParams16);
        LinearLayout.LayoutParams layoutParams17 = (LinearLayout.LayoutParams) layoutType2Button.getLayoutParams();
        layoutParams17.height = layoutUnit / 3;
        layoutParams17.width = layoutUnit / 3;
        layoutType2Button.setLayoutParams(layoutParams17);
        LinearLayout.LayoutParams layoutParams18 = (LinearLayout.LayoutParams) layoutType3Button.getLayoutParams();
        layoutParams18.height = layoutUnit / 3;
        layoutParams18.width = layoutUnit / 3;
        layoutType3Button.setLayoutParams(layoutParams18);
        // Pane 1's add button uses a separate listener class, given this activity and 0. The other
        // three use the inline grow-on-focus listeners below.
        addButtonP1.setOnFocusChangeListener(new AddButtonP1FocusListener(this, 0));
        // Focus enlarges the button from buttonSize to focusedButtonSize, and losing focus shrinks
        // it back, for example 137 to 160 pixels on a 1920 wide screen. This marks the focused
        // control during D-pad navigation. The same pattern repeats for every zoom, play-pause and
        // sound button below.
        addButtonP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonP2.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    addButtonP2.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonP2.getLayoutParams();
                    params.width = params.height = buttonSize;
                    addButtonP2.setLayoutParams(params);
                }
            }
        });
        addButtonP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonP3.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    addButtonP3.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonP3.getLayoutParams();
                    params.width = params.height = buttonSize;
                    addButtonP3.setLayoutParams(params);
                }
            }
        });
        addButtonP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonP4.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    addButtonP4.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButtonP4.getLayoutParams();
                    params.width = params.height = buttonSize;
                    addButtonP4.setLayoutParams(params);
                }
            }
        });
        // The pane limit is checked before the selector opens. The dialog appears only when a
        // limit is set, this pane is not in use, at least one other pane is in use, and
        // selectionCount has reached the limit. For example, with limit 2, panes 2 and 3 in use
        // and selectionCount 2, adding on empty pane 1 shows the dialog. A pane flagged in use
        // passes this check, so its channel can be swapped.
        addButtonP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                int limit = exo.paneLimit;
                if (limit != 0 && exo.paneInUse1 != 1 && exo.paneInUse3 + exo.paneInUse2 + exo.paneInUse4 != 0 && exo.selectionCount >= limit) {
                    exo.showLimitDialog();
                    return;
                }
                // addAction receives this pane's marker before the selector opens; in this class
                // only the add buttons write it.
                exo.addAction = NativeBridge.decrypt(new byte[]{});
                MultiScreenActivityEXO.openChannelSelector(exo);
            }
        });
        // Same limit check and selector opening as pane 1, except that pane 2 is the one excluded
        // from the sum of other panes.
        addButtonP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                int limit = exo.paneLimit;
                if (limit != 0 && exo.paneInUse2 != 1 && exo.paneInUse1 + exo.paneInUse3 + exo.paneInUse4 != 0 && exo.selectionCount >= limit) {
                    exo.showLimitDialog();
                    return;
                }
                exo.addAction = NativeBridge.decrypt(new byte[]{});
                MultiScreenActivityEXO.openChannelSelector(exo);
            }
        });
        // Same limit check as pane 1, with pane 3 excluded from the sum of other panes.
        addButtonP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                int limit = exo.paneLimit;
                if (limit != 0 && exo.paneInUse3 != 1 && exo.paneInUse1 + exo.paneInUse2 + exo.paneInUse4 != 0 && exo.selectionCount >= limit) {
                    exo.showLimitDialog();
                    return;
                }
                exo.addAction = NativeBridge.decrypt(new byte[]{});
                MultiScreenActivityEXO.openChannelSelector(exo);
            }
        });
        // Same limit check as pane 1, with pane 4 excluded from the sum of other panes.
        addButtonP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                int limit = exo.paneLimit;
                if (limit != 0 && exo.paneInUse4 != 1 && exo.paneInUse2 + exo.paneInUse3 + exo.paneInUse1 != 0 && exo.selectionCount >= limit) {
                    exo.showLimitDialog();
                    return;
                }
                exo.addAction = NativeBridge.decrypt(new byte[]{});
                MultiScreenActivityEXO.openChannelSelector(exo);
            }
        });
        zoomButtonP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP1.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    zoomButtonP1.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP1.getLayoutParams();
                    params.width = params.height = buttonSize;
                    zoomButtonP1.setLayoutParams(params);
                }
            }
        });
        zoomButtonP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP2.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    zoomButtonP2.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP2.getLayoutParams();
                    params.width = params.height = buttonSize;
                    zoomButtonP2.setLayoutParams(params);
                }
            }
        });
        zoomButtonP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP3.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    zoomButtonP3.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP3.getLayoutParams();
                    params.width = params.height = buttonSize;
                    zoomButtonP3.setLayoutParams(params);
                }
            }
        });
        zoomButtonP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP4.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    zoomButtonP4.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zoomButtonP4.getLayoutParams();
                    params.width = params.height = buttonSize;
                    zoomButtonP4.setLayoutParams(params);
                }
            }
        });
        // Every pane's zoom button opens the same layout chooser, and the chosen layout applies to
        // all panes at once.
        zoomButtonP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO.showLayoutSelector(MultiScreenActivityEXO.this);
            }
        });
        zoomButtonP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO.showLayoutSelector(MultiScreenActivityEXO.this);
            }
        });
        zoomButtonP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO.showLayoutSelector(MultiScreenActivityEXO.this);
            }
        });
        zoomButtonP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO.showLayoutSelector(MultiScreenActivityEXO.this);
            }
        });
        playPauseP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP1.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    playPauseP1.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP1.getLayoutParams();
                    params.width = params.height = buttonSize;
                    playPauseP1.setLayoutParams(params);
                }
            }
        });
        playPauseP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP2.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    playPauseP2.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP2.getLayoutParams();
                    params.width = params.height = buttonSize;
                    playPauseP2.setLayoutParams(params);
                }
            }
        });
        playPauseP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP3.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    playPauseP3.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP3.getLayoutParams();
                    params.width = params.height = buttonSize;
                    playPauseP3.setLayoutParams(params);
                }
            }
        });
        playPauseP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP4.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    playPauseP4.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playPauseP4.getLayoutParams();
                    params.width = params.height = buttonSize;
                    playPauseP4.setLayoutParams(params);
                }
            }
        });
        // Play-pause handling lives in separate listener classes, each given this activity and a
        // fixed integer.
        playPauseP1.setOnClickListener(new PlayPauseP1ClickListener(this, 3));
        playPauseP2.setOnClickListener(new PlayPauseP2ClickListener(this, 1));
        playPauseP3.setOnClickListener(new PlayPauseP3ClickListener(this, 1));
        playPauseP4.setOnClickListener(new PlayPauseP4ClickListener(this, 0));
        soundButtonP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP1.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    soundButtonP1.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP1.getLayoutParams();
                    params.width = params.height = buttonSize;
                    soundButtonP1.setLayoutParams(params);
                }
            }
        });
        soundButtonP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP2.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    soundButtonP2.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP2.getLayoutParams();
                    params.width = params.height = buttonSize;
                    soundButtonP2.setLayoutParams(params);
                }
            }
        });
        soundButtonP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP3.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    soundButtonP3.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP3.getLayoutParams();
                    params.width = params.height = buttonSize;
                    soundButtonP3.setLayoutParams(params);
                }
            }
        });
        soundButtonP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP4.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    soundButtonP4.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) soundButtonP4.getLayoutParams();
                    params.width = params.height = buttonSize;
                    soundButtonP4.setLayoutParams(params);
                }
            }
        });
        // ExoPlayer path: nothing happens unless pane 1 has a player. If pane 1 is muted, it
        // becomes the only audible pane. Its remembered volume becomes 0.9, applied at once only
        // if the pane is flagged in use. Every other in-use player is set to 0, and the icons show
        // pane 1 unmuted and the rest muted. The other panes' remembered volumes are not changed.
        // If pane 1 is already unmuted, resetVolumes mutes every pane.
        soundButtonP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                if (exo.useExoPlayer) {
                    SimpleExoPlayer player = exo.exoPlayer1;
                    if (player != null) {
                        if (exo.volume1 == 0.0F) {
                            exo.volume1 = 0.9F;
                            if (exo.paneInUse1 == 1) {
                                player.setVolume(0.9F);
                            }
                            SimpleExoPlayer player2 = exo.exoPlayer2;
                            if (player2 != null && exo.paneInUse2 == 1) {
                                player2.setVolume(0.0F);
                            }
                            SimpleExoPlayer player3 = exo.exoPlayer3;
                            if (player3 != null && exo.paneInUse3 == 1) {
                                player3.setVolume(0.0F);
                            }
                            SimpleExoPlayer player4 = exo.exoPlayer4;
                            if (player4 != null && exo.paneInUse4 == 1) {
                                player4.setVolume(0.0F);
                            }
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP1);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                        } else {
                            MultiScreenActivityEXO.resetVolumes(exo);
                        }
                    }
                } else {
                    // VLC path: pane 1 toggles between 95 and 0 whether or not it is flagged in
                    // use. Every other in-use VLC player is forced to 0 and has its remembered
                    // volume cleared. The other three icons are set to muted even when those
                    // players do not exist.
                    MediaPlayer player = exo.vlcPlayer1;
                    if (player != null) {
                        if (exo.vlcVolume1 == 0) {
                            exo.vlcVolume1 = 95;
                            player.setVolume(95);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP1);
                        } else {
                            exo.vlcVolume1 = 0;
                            player.setVolume(0);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                        }
                    }
                    MediaPlayer player2 = exo.vlcPlayer2;
                    if (player2 != null && exo.paneInUse2 == 1) {
                        exo.vlcVolume2 = 0;
                        player2.setVolume(0);
                    }
                    MediaPlayer player3 = exo.vlcPlayer3;
                    if (player3 != null && exo.paneInUse3 == 1) {
                        exo.vlcVolume3 = 0;
                        player3.setVolume(0);
                    }
                    MediaPlayer player4 = exo.vlcPlayer4;
                    if (player4 != null && exo.paneInUse4 == 1) {
                        exo.vlcVolume4 = 0;
                        player4.setVolume(0);
                    }
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                }
            }
        });
        // Pane 2's sound button mirrors pane 1's. Unmuting pane 2 mutes the other in-use panes,
        // and pressing it while pane 2 is unmuted mutes everything through resetVolumes.
        soundButtonP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                if (exo.useExoPlayer) {
                    SimpleExoPlayer player = exo.exoPlayer2;
                    if (player != null) {
                        if (exo.volume2 == 0.0F) {
                            exo.volume2 = 0.9F;
                            if (exo.paneInUse2 == 1) {
                                player.setVolume(0.9F);
                            }
                            SimpleExoPlayer player1 = exo.exoPlayer1;
                            if (player1 != null && exo.paneInUse1 == 1) {
                                player1.setVolume(0.0F);
                            }
                            SimpleExoPlayer player3 = exo.exoPlayer3;
                            if (player3 != null && exo.paneInUse3 == 1) {
                                player3.setVolume(0.0F);
                            }
                            SimpleExoPlayer player4 = exo.exoPlayer4;
                            if (player4 != null && exo.paneInUse4 == 1) {
                                player4.setVolume(0.0F);
                            }
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP2);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                        } else {
                            MultiScreenActivityEXO.resetVolumes(exo);
                        }
                    }
                } else {
                    // VLC path for pane 2: pane 2 toggles between 95 and 0, and the other in-use
                    // VLC panes are forced to 0.
                    MediaPlayer player = exo.vlcPlayer2;
                    if (player != null) {
                        if (exo.vlcVolume2 == 0) {
                            exo.vlcVolume2 = 95;
                            player.setVolume(95);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP2);
                        } else {
                            exo.vlcVolume2 = 0;
                            player.setVolume(0);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                        }
                    }
                    MediaPlayer player1 = exo.vlcPlayer1;
                    if (player1 != null && exo.paneInUse1 == 1) {
                        exo.vlcVolume1 = 0;
                        player1.setVolume(0);
                    }
                    MediaPlayer player3 = exo.vlcPlayer3;
                    if (player3 != null && exo.paneInUse3 == 1) {
                        exo.vlcVolume3 = 0;
                        player3.setVolume(0);
                    }
                    MediaPlayer player4 = exo.vlcPlayer4;
                    if (player4 != null && exo.paneInUse4 == 1) {
                        exo.vlcVolume4 = 0;
                        player4.setVolume(0);
                    }
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                }
            }
        });
        // Pane 3's sound button mirrors pane 1's, making pane 3 the only audible pane or muting
        // all of them.
        soundButtonP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                if (exo.useExoPlayer) {
                    SimpleExoPlayer player = exo.exoPlayer3;
                    if (player != null) {
                        if (exo.volume3 == 0.0F) {
                            exo.volume3 = 0.9F;
                            if (exo.paneInUse3 == 1) {
                                player.setVolume(0.9F);
                            }
                            SimpleExoPlayer player1 = exo.exoPlayer1;
                            if (player1 != null && exo.paneInUse1 == 1) {
                                player1.setVolume(0.0F);
                            }
                            SimpleExoPlayer player2 = exo.exoPlayer2;
                            if (player2 != null && exo.paneInUse2 == 1) {
                                player2.setVolume(0.0F);
                            }
                            if (exo.exoPlayer4 != null && exo.paneInUse4 == 1) {
                                exo.exoPlayer4.setVolume(0.0F);
                            }
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP3);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                        } else {
                            MultiScreenActivityEXO.resetVolumes(exo);
                        }
                    }
                } else {
                    MediaPlayer player = exo.vlcPlayer3;
                    if (player != null) {
                        if (exo.vlcVolume3 == 0) {
                            exo.vlcVolume3 = 95;
                            player.setVolume(95);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP3);
                        } else {
                            exo.vlcVolume3 = 0;
                            player.setVolume(0);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                        }
                    }
                    MediaPlayer player1 = exo.vlcPlayer1;
                    if (player1 != null && exo.paneInUse1 == 1) {
                        exo.vlcVolume1 = 0;
                        player1.setVolume(0);
                    }
                    MediaPlayer player2 = exo.vlcPlayer2;
                    if (player2 != null && exo.paneInUse2 == 1) {
                        exo.vlcVolume2 = 0;
                        player2.setVolume(0);
                    }
                    MediaPlayer player4 = exo.vlcPlayer4;
                    if (player4 != null && exo.paneInUse4 == 1) {
                        exo.vlcVolume4 = 0;
                        player4.setVolume(0);
                    }
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                }
            }
        });
        // Pane 4's sound button mirrors pane 1's, making pane 4 the only audible pane or muting
        // all of them.
        soundButtonP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                if (exo.useExoPlayer) {
                    SimpleExoPlayer player = exo.exoPlayer4;
                    if (player != null) {
                        if (exo.volume4 == 0.0F) {
                            exo.volume4 = 0.9F;
                            if (exo.paneInUse4 == 1) {
                                player.setVolume(0.9F);
                            }
                            SimpleExoPlayer player1 = exo.exoPlayer1;
                            if (player1 != null && exo.paneInUse1 == 1) {
                                player1.setVolume(0.0F);
                            }
                            SimpleExoPlayer player2 = exo.exoPlayer2;
                            if (player2 != null && exo.paneInUse2 == 1) {
                                player2.setVolume(0.0F);
                            }
                            SimpleExoPlayer player3 = exo.exoPlayer3;
                            if (player3 != null && exo.paneInUse3 == 1) {
                                player3.setVolume(0.0F);
                            }
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP4);
                        } else {
                            MultiScreenActivityEXO.resetVolumes(exo);
                        }
                    }
                } else {
                    MediaPlayer player = exo.vlcPlayer4;
                    if (player != null) {
                        if (exo.vlcVolume4 == 0) {
                            exo.vlcVolume4 = 95;
                            player.setVolume(95);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_volume, exo.soundButtonP4);
                        } else {
                            exo.vlcVolume4 = 0;
                            player.setVolume(0);
                            BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
                        }
                    }
                    MediaPlayer player1 = exo.vlcPlayer1;
                    if (player1 != null && exo.paneInUse1 == 1) {
                        exo.vlcVolume1 = 0;
                        player1.setVolume(0);
                    }
                    MediaPlayer player2 = exo.vlcPlayer2;
                    if (player2 != null && exo.paneInUse2 == 1) {
                        exo.vlcVolume2 = 0;
                        player2.setVolume(0);
                    }
                    MediaPlayer player3 = exo.vlcPlayer3;
                    if (player3 != null && exo.paneInUse3 == 1) {
                        exo.vlcVolume3 = 0;
                        player3.setVolume(0);
                    }
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
                    BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
                }
            }
        });
        // Layout choice buttons switch between a third and a 3.5th of the screen height as focus
        // changes. On a 1080 high screen that is 360 pixels and (int) 308.57 = 308 pixels. Their
        // starting size is screenWidth / 6, set at the end of onCreate, so the first focus change
        // moves them off that size.
        layoutType1Button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutType1Button.getLayoutParams();
                    params.width = params.height = layoutUnit / 3;
                    layoutType1Button.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutType1Button.getLayoutParams();
                    params.width = params.height = (int) (layoutUnit / 3.5);
                    layoutType1Button.setLayoutParams(params);
                }
            }
        });
        layoutType2Button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutType2Button.getLayoutParams();
                    params.width = params.height = layoutUnit / 3;
                    layoutType2Button.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutType2Button.getLayoutParams();
                    params.width = params.height = (int) (layoutUnit / 3.5);
                    layoutType2Button.setLayoutParams(params);
                }
            }
        });
        layoutType3Button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutType3Button.getLayoutParams();
                    params.width = params.height = layoutUnit / 3;
                    layoutType3Button.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutType3Button.getLayoutParams();
                    params.width = params.height = (int) (layoutUnit / 3.5);
                    layoutType3Button.setLayoutParams(params);
                }
            }
        });
        // Layout 1 is the two by two grid. Focus returns to pane 1's add button and the chooser
        // closes before the panes are rearranged.
        layoutType1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP1.requestFocus();
                selectorLayout.setVisibility(View.GONE);
                arrangePlayerLayout();
            }
        });
        // Layout 2 shows panes 1 and 2 side by side at about 16:9 and collapses panes 3 and 4 to 0
        // by 0. Action buttons 3 and 4 become unfocusable, so D-pad navigation cannot land on the
        // hidden panes. Layouts 1 and 3 make them focusable again.
        layoutType2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP1.requestFocus();
                selectorLayout.setVisibility(View.GONE);
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                exo.actionButtonP3.setFocusable(false);
                exo.actionButtonP4.setFocusable(false);
                // Worked example for a 1920 wide screen at density 3: halfWidth is 960, frameWidth
                // is 960 - 6 = 954, and frameHeight is (int)(960 * 0.56) = 537.
                int halfWidth = exo.screenWidth / 2;
                int frameWidth = halfWidth - exo.density * 2;
                int frameHeight = (int) (halfWidth * 0.56);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) exo.playerFrame1.getLayoutParams();
                params.width = frameWidth;
                params.height = frameHeight;
                params.setMargins(exo.density * 2, 0, 0, 0);
                // Pane 1 sits vertically centred against the left edge, two density units in from
                // it.
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                exo.playerFrame1.setLayoutParams(params);
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) exo.playerFrame2.getLayoutParams();
                params1.width = frameWidth;
                params1.height = frameHeight;
                // Pane 2 is pushed right of the middle by half the screen plus the gap: left
                // margin 960 + 6 = 966 and right margin 6 on that screen.
                int leftMargin = exo.screenWidth / 2;
                int gap = exo.density * 2;
                params1.setMargins(leftMargin + gap, 0, gap, 0);
                params1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                exo.playerFrame2.setLayoutParams(params1);
                // Action button 1 gets a fresh full-size params object, so it covers the whole
                // parent and keeps no gravity or margins from the previous layout.
                exo.actionButtonP1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Action button 2 becomes a third-width box in the bottom right: 1920 / 3 = 640
                // wide and (int)(640 * 0.56) = 358 high.
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) exo.actionButtonP2.getLayoutParams();
                int thirdWidth = exo.screenWidth / 3;
                params2.height = (int) (thirdWidth * 0.56);
                params2.width = thirdWidth;
                params2.setMargins(0, 0, 0, 0);
                params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                exo.actionButtonP2.setLayoutParams(params2);
                // Panes 3 and 4 and their action buttons get zero size and zero margins rather
                // than a visibility change, so they stay in the view hierarchy but take no space.
                FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) exo.playerFrame3.getLayoutParams();
                params3.height = 0;
                params3.width = 0;
                params3.setMargins(0, 0, 0, 0);
                exo.playerFrame3.setLayoutParams(params3);
                FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) exo.playerFrame4.getLayoutParams();
                params4.height = 0;
                params4.width = 0;
                params4.setMargins(0, 0, 0, 0);
                exo.playerFrame4.setLayoutParams(params4);
                FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) exo.actionButtonP3.getLayoutParams();
                params5.height = 0;
                params5.width = 0;
                params5.setMargins(0, 0, 0, 0);
                exo.actionButtonP3.setLayoutParams(params5);
                FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) exo.actionButtonP4.getLayoutParams();
                params6.height = 0;
                params6.width = 0;
                params6.setMargins(0, 0, 0, 0);
                exo.actionButtonP4.setLayoutParams(params6);
                // Only panes 1 and 2 get a real VLC window size; panes 3 and 4 are given 0 by 0.
                exo.updateVlcWindowSizes(frameWidth, frameHeight, frameWidth, frameHeight, 0, 0, 0, 0);
            }
        });
        // Layout 3 puts pane 1 large and centred at the top, and panes 2 to 4 in a row of thirds
        // along the bottom. Action buttons 3 and 4 become focusable again in case layout 2 turned
        // that off.
        layoutType3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP1.requestFocus();
                selectorLayout.setVisibility(View.GONE);
                MultiScreenActivityEXO exo = MultiScreenActivityEXO.this;
                exo.actionButtonP3.setFocusable(true);
                exo.actionButtonP4.setFocusable(true);
                // Worked example for 1920 by 1080 at density 3: smallWidth is 640, smallFullHeight
                // is (int)(640 * 0.56) = 358, mainHeight is 1080 - 358 = 722, mainWidth is
                // (int)(722 * 1.78) = 1285, and smallHeight is 358 - 6 = 352. The factors 1.78 and
                // 0.56 keep each pane close to 16:9.
                int height = exo.screenHeight;
                int smallWidth = exo.screenWidth / 3;
                int smallFullHeight = (int) (smallWidth * 0.56);
                int mainHeight = height - smallFullHeight;
                int mainWidth = (int) (mainHeight * 1.78);
                int smallHeight = smallFullHeight - exo.density * 2;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) exo.playerFrame1.getLayoutParams();
                params.height = mainHeight;
                params.width = mainWidth;
                params.setMargins(0, 0, 0, 0);
                // Pane 1 is centred horizontally at the top, so with a width of 1285 on a 1920
                // wide screen about 317 pixels stay free on each side.
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                exo.playerFrame1.setLayoutParams(params);
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) exo.playerFrame2.getLayoutParams();
                params1.height = smallHeight;
                params1.width = smallWidth;
                params1.setMargins(0, 0, 0, 0);
                params1.gravity = Gravity.BOTTOM | Gravity.LEFT;
                exo.playerFrame2.setLayoutParams(params1);
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) exo.playerFrame3.getLayoutParams();
                params2.height = smallHeight;
                params2.width = smallWidth;
                int gap = exo.density * 2;
                // The middle bottom pane gets a two unit margin on each side, setting it apart
                // from its neighbours.
                params2.setMargins(gap, 0, gap, 0);
                params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                exo.playerFrame3.setLayoutParams(params2);
                FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) exo.playerFrame4.getLayoutParams();
                params3.height = smallHeight;
                params3.width = smallWidth;
                params3.setMargins(0, 0, 0, 0);
                params3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                exo.playerFrame4.setLayoutParams(params3);
                FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) exo.actionButtonP1.getLayoutParams();
                // The main action button repeats the main pane's computation inline. The height,
                // 1080 - (int)(640 * 0.56) = 722, is assigned inside the expression, then the
                // width becomes (int)(722 * 1.78) = 1285, so the button matches pane 1 exactly.
                params4.width = (int) ((params4.height = exo.screenHeight - (int) (exo.screenWidth / 3 * 0.56)) * 1.78);
                params4.setMargins(0, 0, 0, 0);
                params4.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                exo.actionButtonP1.setLayoutParams(params4);
                FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) exo.actionButtonP2.getLayoutParams();
                int width2 = exo.screenWidth / 3;
                params5.height = (int) (width2 * 0.56) - exo.density * 2;
                params5.width = width2;
                params5.setMargins(0, 0, 0, 0);
                params5.gravity = Gravity.BOTTOM | Gravity.LEFT;
                exo.actionButtonP2.setLayoutParams(params5);
                FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) exo.actionButtonP3.getLayoutParams();
                int width3 = exo.screenWidth / 3;
                int unit = exo.density;
                int margin = unit * 2;
                params6.height = (int) (width3 * 0.56) - margin;
                // The middle action button is four density units narrower, 640 - 12 = 628, and has
                // a two unit margin on each side, so it fits inside the gaps around pane 3.
                params6.width = width3 - unit * 4;
                params6.setMargins(margin, 0, margin, 0);
                params6.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                exo.actionButtonP3.setLayoutParams(params6);
                FrameLayout.LayoutParams params7 = (FrameLayout.LayoutParams) exo.actionButtonP4.getLayoutParams();
                int width4 = exo.screenWidth / 3;
                params7.height = (int) (width4 * 0.56) - exo.density * 2;
                params7.width = width4;
                params7.setMargins(0, 0, 0, 0);
                params7.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                exo.actionButtonP4.setLayoutParams(params7);
                // VLC windows follow the new pane sizes. With the numbers above, pane 1 gets 1285
                // by 722 and the three small panes 640 by 352.
                exo.updateVlcWindowSizes(mainWidth, mainHeight, smallWidth, smallHeight, smallWidth, smallHeight, smallWidth, smallHeight);
            }
        });
        // When focus lands on this action button it moves on to pane 1's add button, and only pane
        // 1's row is shown. Moving focus onto a pane area therefore opens that pane's controls.
        actionButtonP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addButtonP1.requestFocus();
                    buttonLayout1.setVisibility(View.VISIBLE);
                    buttonLayout2.setVisibility(View.GONE);
                    buttonLayout3.setVisibility(View.GONE);
                    buttonLayout4.setVisibility(View.GONE);
                }
            }
        });
        // As for pane 1, but focus moves to pane 2's add button and only pane 2's row is shown.
        actionButtonP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addButtonP2.requestFocus();
                    buttonLayout1.setVisibility(View.GONE);
                    buttonLayout2.setVisibility(View.VISIBLE);
                    buttonLayout3.setVisibility(View.GONE);
                    buttonLayout4.setVisibility(View.GONE);
                }
            }
        });
        // As for pane 1, but for pane 3's add button and row.
        actionButtonP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addButtonP3.requestFocus();
                    buttonLayout1.setVisibility(View.GONE);
                    buttonLayout2.setVisibility(View.GONE);
                    buttonLayout3.setVisibility(View.VISIBLE);
                    buttonLayout4.setVisibility(View.GONE);
                }
            }
        });
        // As for pane 1, but for pane 4's add button and row.
        actionButtonP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addButtonP4.requestFocus();
                    buttonLayout1.setVisibility(View.GONE);
                    buttonLayout2.setVisibility(View.GONE);
                    buttonLayout3.setVisibility(View.GONE);
                    buttonLayout4.setVisibility(View.VISIBLE);
                }
            }
        });
        // A click opens pane 1's row the same way focus does. refreshActionButtons then finds a
        // row visible and makes all action buttons unclickable until the rows close.
        actionButtonP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP1.requestFocus();
                buttonLayout1.setVisibility(View.VISIBLE);
                buttonLayout2.setVisibility(View.GONE);
                buttonLayout3.setVisibility(View.GONE);
                buttonLayout4.setVisibility(View.GONE);
                refreshActionButtons();
            }
        });
        // Same as pane 1's click, for pane 2's row.
        actionButtonP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP2.requestFocus();
                buttonLayout1.setVisibility(View.GONE);
                buttonLayout2.setVisibility(View.VISIBLE);
                buttonLayout3.setVisibility(View.GONE);
                buttonLayout4.setVisibility(View.GONE);
                refreshActionButtons();
            }
        });
        actionButtonP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP3.requestFocus();
                buttonLayout1.setVisibility(View.GONE);
                buttonLayout2.setVisibility(View.GONE);
                buttonLayout3.setVisibility(View.VISIBLE);
                buttonLayout4.setVisibility(View.GONE);
                refreshActionButtons();
            }
        });
        actionButtonP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addButtonP4.requestFocus();
                buttonLayout1.setVisibility(View.GONE);
                buttonLayout2.setVisibility(View.GONE);
                buttonLayout3.setVisibility(View.GONE);
                buttonLayout4.setVisibility(View.VISIBLE);
                refreshActionButtons();
            }
        });
        // The selector close button grows to 100 density units when focused and shrinks to 80
        // otherwise, for example 300 and 240 pixels at density 3. Unlike the row buttons, it is
        // sized through FrameLayout params.
        closeSelectorButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeSelectorButton.getLayoutParams();
                    params.width = params.height = density * 100;
                    closeSelectorButton.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeSelectorButton.getLayoutParams();
                    params.width = params.height = density * 80;
                    closeSelectorButton.setLayoutParams(params);
                }
            }
        });
        // hideSelectors leaves channelSelectorLayout as it is. In this class the channel selector
        // is closed by hideChannelSelector, which the back key calls.
        closeSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideSelectors();
            }
        });
        // The per-pane close buttons use the same focused and unfocused sizes as the row buttons,
        // but through FrameLayout params.
        closeButtonP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP1.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    closeButtonP1.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP1.getLayoutParams();
                    params.width = params.height = buttonSize;
                    closeButtonP1.setLayoutParams(params);
                }
            }
        });
        closeButtonP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP2.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    closeButtonP2.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP2.getLayoutParams();
                    params.width = params.height = buttonSize;
                    closeButtonP2.setLayoutParams(params);
                }
            }
        });
        closeButtonP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP3.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    closeButtonP3.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP3.getLayoutParams();
                    params.width = params.height = buttonSize;
                    closeButtonP3.setLayoutParams(params);
                }
            }
        });
        closeButtonP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP4.getLayoutParams();
                    params.width = params.height = focusedButtonSize;
                    closeButtonP4.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButtonP4.getLayoutParams();
                    params.width = params.height = buttonSize;
                    closeButtonP4.setLayoutParams(params);
                }
            }
        });
        // Each pane's close button hides the rows and the layout chooser through hideSelectors.
        closeButtonP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideSelectors();
            }
        });
        closeButtonP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideSelectors();
            }
        });
        closeButtonP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideSelectors();
            }
        });
        closeButtonP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideSelectors();
            }
        });
        // The detector must exist before the touch listeners are attached, because they call it on
        // every touch.
        gestureDetector = new GestureDetector(this, new GestureHandler());
        playerFrame1.setOnTouchListener(touchListener1);
        playerFrame2.setOnTouchListener(touchListener2);
        playerFrame3.setOnTouchListener(touchListener3);
        playerFrame4.setOnTouchListener(touchListener4);
        // The final size of the layout choice buttons is a sixth of the screen width, 320 pixels
        // on a 1920 wide screen, replacing the height-based size set earlier.
        LinearLayout.LayoutParams layoutParams19 = (LinearLayout.LayoutParams) layoutType1Button.getLayoutParams();
        layoutParams19.width = layoutParams19.height = screenWidth / 6;
        layoutType1Button.setLayoutParams(layoutParams19);
        LinearLayout.LayoutParams layoutParams20 = (LinearLayout.LayoutParams) layoutType2Button.getLayoutParams();
        layoutParams20.width = layoutParams20.height = screenWidth / 6;
        layoutType2Button.setLayoutParams(layoutParams20);
        LinearLayout.LayoutParams layoutParams21 = (LinearLayout.LayoutParams) layoutType3Button.getLayoutParams();
        layoutParams21.width = layoutParams21.height = screenWidth / 6;
        layoutType3Button.setLayoutParams(layoutParams21);
        // The panes start in the two by two grid.
        arrangePlayerLayout();
    }

    /**
     * All four panes are released through releasePlayerN, which picks the engine from
     * useExoPlayer. The orientation lock from onCreate is then replaced by sensor control.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        releasePlayer1();
        releasePlayer2();
        releasePlayer3();
        releasePlayer4();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Handles key release. D-pad directions make the action buttons clickable again and, when
     * neither selector is open, show pane 1's row. They return false, so the key is not reported
     * as handled here. Centre shows pane 1's row when no row is visible, and other keys go to the
     * default handler.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        String message = NativeBridge.decrypt(new byte[]{}) + keyCode;
        String tag = NativeBridge.decrypt(new byte[]{});
        Log.i(tag, message);
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    // Directions restore clickability first, so the action buttons work again
                    // after a selector closed without calling hideSelectors.
                    enableActionButtons();
                    if (channelSelectorLayout.getVisibility() == View.GONE && selectorLayout.getVisibility() == View.GONE) {
                        showActionButtons();
                    }
                    return false;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    enableActionButtons();
                    if (channelSelectorLayout.getVisibility() == View.GONE && selectorLayout.getVisibility() == View.GONE) {
                        showActionButtons();
                    }
                    return false;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    enableActionButtons();
                    if (channelSelectorLayout.getVisibility() == View.GONE && selectorLayout.getVisibility() == View.GONE) {
                        showActionButtons();
                    }
                    return false;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    enableActionButtons();
                    if (channelSelectorLayout.getVisibility() == View.GONE && selectorLayout.getVisibility() == View.GONE) {
                        showActionButtons();
                    }
                    return false;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    Log.i(tag, NativeBridge.decrypt(new byte[]{}));
                    // Centre calls showActionButtons without checking the selectors, but
                    // showActionButtons still does nothing while any row is visible.
                    showActionButtons();
                    return false;
                }
                default:
                    return super.onKeyUp(keyCode, event);
            }
        }
        // Back always returns true and closes the innermost open element first: the channel
        // selector, then any visible row or the layout chooser. Only when nothing is open does it
        // show an exit confirmation. ExitButtonListener handles the yes button, and the no button
        // just dismisses the dialog.
        Log.d(tag, NativeBridge.decrypt(new byte[]{}));
        if (channelSelectorLayout.getVisibility() == View.VISIBLE) {
            hideChannelSelector();
            hideSelectors();
        } else if (selectorLayout.getVisibility() == View.GONE) {
            if (buttonLayout1.getVisibility() != View.VISIBLE && buttonLayout2.getVisibility() != View.VISIBLE
                    && buttonLayout3.getVisibility() != View.VISIBLE && buttonLayout4.getVisibility() != View.VISIBLE) {
                hideSelectors();
                // The dialog uses a custom view. The value returned by DialogHelper.setupDialog,
                // given a background colour and the title view id, is cast to TextView and
                // receives the title text.
                View view = LayoutInflater.from(activity).inflate(R.layout.xciptv_dialog, null);
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                ((TextView) dialogs.DialogHelper.setupDialog(dialog.getWindow(),
                        new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))), dialog, view, R.id.txt_title_xd))
                        .setText(NativeBridge.decrypt(new byte[]{}));
                Button yesButton = view.findViewById(R.id.button_yes);
                yesButton.setText(NativeBridge.decrypt(new byte[]{}));
                yesButton.setOnClickListener(new ExitButtonListener(this, dialog));
                Button noButton = view.findViewById(R.id.button_no);
                noButton.setText(NativeBridge.decrypt(new byte[]{}));
                noButton.setOnClickListener(new DialogDismissClickListener(dialog));
                dialog.show();
            } else {
                hideSelectors();
            }
        } else {
            hideSelectors();
        }
        return true;
    }

    /**
     * Order matters here. The channel selector becomes visible first, and hideSelectors then makes
     * the action buttons clickable and hides the rows and the chooser. The final
     * refreshActionButtons sees the open channel selector and makes the action buttons unclickable
     * again. A new CategoryLoadTask is made each time because an AsyncTask instance can execute
     * only once.
     */
    public static void openChannelSelector(MultiScreenActivityEXO exo) {
        exo.channelSelectorLayout.setVisibility(View.VISIBLE);
        exo.hideSelectors();
        exo.new CategoryLoadTask().execute(new Void[0]);
        exo.refreshActionButtons();
    }

    /**
     * Hides the channel selector and the other selectors, then starts a new CategoryLoadTask,
     * which reloads the categories and, after that, the channels in the background.
     */
    public final void hideChannelSelector() {
        channelSelectorLayout.setVisibility(View.GONE);
        hideSelectors();
        new CategoryLoadTask().execute(new Void[0]);
    }

    /**
     * Builds a fresh ExoPlayer for pane 1 and starts the given URL. The previous player is
     * released first, so a pane never holds two players. Unlike playVlc1, this method does not
     * store the URL in url1.
     */
    public final void playOnPlayer1(String url) {
        releasePlayer1();
        DefaultAllocator allocator = new DefaultAllocator();
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        String label1 = NativeBridge.decrypt(new byte[]{});
        String label2 = NativeBridge.decrypt(new byte[]{});
        // These checks throw IllegalArgumentException if the buffer durations are out of order.
        // Both start thresholds (5120 ms) must be at least 0 and at most the minimum buffer (15360
        // ms), which must not exceed the maximum (20480 ms). The labels from NativeBridge.decrypt
        // are used only in the error message.
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label1, label2);
        String label3 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label3, label2);
        String label4 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label1);
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label3);
        DefaultLoadControl.assertGreaterOrEqual(20480, 15360, NativeBridge.decrypt(new byte[]{}), label4);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        // Arguments follow DefaultLoadControl's order: a 15360 ms minimum buffer, a 20480 ms
        // maximum, 5120 ms buffered before playback starts and again after a rebuffer, the default
        // byte target, and time thresholds taking priority over the size target.
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 15360, 20480, 5120, 5120, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Decoder fallback lets the player try another decoder when the first one fails to
        // initialise, and extension renderers are preferred over the platform ones when present.
        renderersFactory.enableDecoderFallback = true;
        renderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        // The data source factory carries the user agent. It is stored in dataSourceFactory1,
        // given to the default media source factory, and passed to buildMediaSource below, so both
        // paths use the same factory.
        DataSource.Factory factory = dataSourceFactory1 = PlayerUtils.buildDataSourceFactory(activity, userAgent);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(factory);
        mediaSourceFactory.adViewProvider = exoPlayerView1;
        // Track selection starts from the default parameters for this context and adapts between
        // the available variants.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(activity);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, selectionFactory);
        trackSelector.setParameters(parameters);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setRenderersFactory(renderersFactory);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(loadControl);
        (exoPlayer1 = (SimpleExoPlayer) builder.build()).setVolume(volume1);
        // The player starts at volume1, so a pane that was muted stays muted after a channel
        // change. It is then attached to pane 1's view.
        exoPlayerView1.setPlayer(exoPlayer1);
        // buildMediaSource chooses the source type from the URL's last path segment. This source
        // replaces the builder's default media source factory for this item.
        MediaSource mediaSource = buildMediaSource(Uri.parse(url), dataSourceFactory1);
        exoPlayer1.setMediaSource(mediaSource);
        exoPlayer1.prepare();
        // After prepare, play-when-ready starts playback as soon as the 5120 ms start threshold is
        // buffered.
        exoPlayer1.setPlayWhenReady(true);
    }

    /**
     * Same as playOnPlayer1 for pane 2, using volume2, exoPlayerView2 and dataSourceFactory2.
     */
    public final void playOnPlayer2(String url) {
        releasePlayer2();
        DefaultAllocator allocator = new DefaultAllocator();
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        String label1 = NativeBridge.decrypt(new byte[]{});
        String label2 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label1, label2);
        String label3 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label3, label2);
        String label4 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label1);
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label3);
        DefaultLoadControl.assertGreaterOrEqual(20480, 15360, NativeBridge.decrypt(new byte[]{}), label4);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 15360, 20480, 5120, 5120, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.enableDecoderFallback = true;
        renderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        DataSource.Factory factory = dataSourceFactory2 = PlayerUtils.buildDataSourceFactory(activity, userAgent);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(factory);
        mediaSourceFactory.adViewProvider = exoPlayerView2;
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(activity);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, selectionFactory);
        trackSelector.setParameters(parameters);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setRenderersFactory(renderersFactory);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(loadControl);
        (exoPlayer2 = (SimpleExoPlayer) builder.build()).setVolume(volume2);
        exoPlayerView2.setPlayer(exoPlayer2);
        MediaSource mediaSource = buildMediaSource(Uri.parse(url), dataSourceFactory2);
        exoPlayer2.setMediaSource(mediaSource);
        exoPlayer2.prepare();
        exoPlayer2.setPlayWhenReady(true);
    }

    /**
     * Same as playOnPlayer1 for pane 3, using volume3, exoPlayerView3 and dataSourceFactory3.
     */
    public final void playOnPlayer3(String url) {
        releasePlayer3();
        DefaultAllocator allocator = new DefaultAllocator();
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        String label1 = NativeBridge.decrypt(new byte[]{});
        String label2 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label1, label2);
        String label3 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label3, label2);
        String label4 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label1);
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label3);
        DefaultLoadControl.assertGreaterOrEqual(20480, 15360, NativeBridge.decrypt(new byte[]{}), label4);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 15360, 20480, 5120, 5120, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.enableDecoderFallback = true;
        renderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        DataSource.Factory factory = dataSourceFactory3 = PlayerUtils.buildDataSourceFactory(activity, userAgent);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(factory);
        mediaSourceFactory.adViewProvider = exoPlayerView3;
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(activity);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, selectionFactory);
        trackSelector.setParameters(parameters);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setRenderersFactory(renderersFactory);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(loadControl);
        (exoPlayer3 = (SimpleExoPlayer) builder.build()).setVolume(volume3);
        exoPlayerView3.setPlayer(exoPlayer3);
        MediaSource mediaSource = buildMediaSource(Uri.parse(url), dataSourceFactory3);
        exoPlayer3.setMediaSource(mediaSource);
        exoPlayer3.prepare();
        exoPlayer3.setPlayWhenReady(true);
    }

    /**
     * Same as playOnPlayer1 for pane 4, using volume4, exoPlayerView4 and dataSourceFactory4.
     */
    public final void playOnPlayer4(String url) {
        releasePlayer4();
        DefaultAllocator allocator = new DefaultAllocator();
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        String label1 = NativeBridge.decrypt(new byte[]{});
        String label2 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label1, label2);
        String label3 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(5120, 0, label3, label2);
        String label4 = NativeBridge.decrypt(new byte[]{});
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label1);
        DefaultLoadControl.assertGreaterOrEqual(15360, 5120, label4, label3);
        DefaultLoadControl.assertGreaterOrEqual(20480, 15360, NativeBridge.decrypt(new byte[]{}), label4);
        Assertions.checkState(!false);
        Assertions.checkState(!false);
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 15360, 20480, 5120, 5120, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.enableDecoderFallback = true;
        renderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        DataSource.Factory factory = dataSourceFactory4 = PlayerUtils.buildDataSourceFactory(activity, userAgent);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(factory);
        mediaSourceFactory.adViewProvider = exoPlayerView4;
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(activity);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, selectionFactory);
        trackSelector.setParameters(parameters);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setRenderersFactory(renderersFactory);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(loadControl);
        (exoPlayer4 = (SimpleExoPlayer) builder.build()).setVolume(volume4);
        exoPlayerView4.setPlayer(exoPlayer4);
        MediaSource mediaSource = buildMediaSource(Uri.parse(url), dataSourceFactory4);
        exoPlayer4.setMediaSource(mediaSource);
        exoPlayer4.prepare();
        exoPlayer4.setPlayWhenReady(true);
    }

    /**
     * Starts pane 1 with LibVLC. url1 becomes the argument with every match of a pattern removed;
     * replaceAll treats that pattern as a regular expression. The old player is released, and then
     * a new LibVLC and MediaPlayer pair is made for this channel alone.
     */
    public final void playVlc1(String url) {
        url1 = url.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
        releasePlayer1();
        ArrayList<String> options = new ArrayList<>();
        // The two start-up arguments prepared in onCreate come first in the option list, followed
        // by fixed options.
        options.add(vlcArg1);
        options.add(vlcArg2);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        // The audio output option depends on whether libVLC reports OpenSL ES as the device's
        // audio output.
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add(NativeBridge.decrypt(new byte[]{}));
        } else {
            options.add(NativeBridge.decrypt(new byte[]{}));
        }
        // This option is added twice, at two positions in the list.
        String repeatedOption = NativeBridge.decrypt(new byte[]{});
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        // Each pane gets its own LibVLC instance; releasePlayer1 releases it together with the
        // player.
        LibVLC libVlc = vlcLib1 = new LibVLC(activity, options);
        // The surface keeps the screen on while it is shown, in addition to the window flag set in
        // onCreate.
        vlcSurface1.getHolder().setKeepScreenOn(true);
        (vlcPlayer1 = new MediaPlayer(libVlc)).setAudioDigitalOutputEnabled(true);
        // The media is built from the cleaned url1, not the raw argument.
        Media media = new Media(libVlc, Uri.parse(url1));
        media.addOption(vlcArg3);
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        // The user agent is appended to a fixed option prefix, so VLC requests carry the same
        // agent as the ExoPlayer path.
        media.addOption(NativeBridge.decrypt(new byte[]{}) + userAgent);
        // Hardware decoding follows a stored preference only when its key exists. One value
        // enables it, any other value disables it, and the second argument forces the choice. With
        // no key, the Media default stays.
        String decoderKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(decoderKey)) {
            if (prefs.getString(decoderKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                media.setHWDecoderEnabled(true, true);
            } else {
                media.setHWDecoderEnabled(false, true);
            }
        }
        vlcPlayer1.setMedia(media);
        // The player keeps its own reference to the media after setMedia, so the local reference
        // is released at once.
        media.release();
        // The video view is attached before playback starts, so the video output has a surface to
        // draw on.
        IVLCVout vlcVout = vlcPlayer1.getVLCVout();
        vlcVout.setVideoView(vlcSurface1);
        vlcVout.attachViews();
        vlcPlayer1.play();
        // The volume is applied after playback starts, from the remembered vlcVolume1.
        vlcPlayer1.setVolume(vlcVolume1);
        // The window size comes from the frame's current size, which is 0 by 0 if the frame has
        // not been laid out yet. updateVlcWindowSizes sets it again whenever a layout is chosen.
        vlcPlayer1.getVLCVout().setWindowSize(playerFrame1.getWidth(), playerFrame1.getHeight());
        vlcPlayer1.setAspectRatio(NativeBridge.decrypt(new byte[]{}));
        // A scale of 0 makes VLC fit the video to the window, using the fixed aspect ratio set
        // just before.
        vlcPlayer1.setScale(0.0F);
    }

    /**
     * Same as playVlc1 for pane 2: url2 is cleaned, and vlcSurface2, vlcLib2 and vlcVolume2 are
     * used.
     */
    public final void playVlc2(String url) {
        url2 = url.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
        releasePlayer2();
        ArrayList<String> options = new ArrayList<>();
        options.add(vlcArg1);
        options.add(vlcArg2);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add(NativeBridge.decrypt(new byte[]{}));
        } else {
            options.add(NativeBridge.decrypt(new byte[]{}));
        }
        String repeatedOption = NativeBridge.decrypt(new byte[]{});
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        LibVLC libVlc = vlcLib2 = new LibVLC(activity, options);
        vlcSurface2.getHolder().setKeepScreenOn(true);
        (vlcPlayer2 = new MediaPlayer(libVlc)).setAudioDigitalOutputEnabled(true);
        Media media = new Media(libVlc, Uri.parse(url2));
        media.addOption(vlcArg3);
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}) + userAgent);
        String decoderKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(decoderKey)) {
            if (prefs.getString(decoderKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                media.setHWDecoderEnabled(true, true);
            } else {
                media.setHWDecoderEnabled(false, true);
            }
        }
        vlcPlayer2.setMedia(media);
        media.release();
        IVLCVout vlcVout = vlcPlayer2.getVLCVout();
        vlcVout.setVideoView(vlcSurface2);
        vlcVout.attachViews();
        vlcPlayer2.play();
        vlcPlayer2.setVolume(vlcVolume2);
        vlcPlayer2.getVLCVout().setWindowSize(playerFrame2.getWidth(), playerFrame2.getHeight());
        vlcPlayer2.setAspectRatio(NativeBridge.decrypt(new byte[]{}));
        vlcPlayer2.setScale(0.0F);
    }

    /**
     * Same as playVlc1 for pane 3, using url3, vlcSurface3, vlcLib3 and vlcVolume3.
     */
    public final void playVlc3(String url) {
        url3 = url.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
        releasePlayer3();
        ArrayList<String> options = new ArrayList<>();
        options.add(vlcArg1);
        options.add(vlcArg2);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add(NativeBridge.decrypt(new byte[]{}));
        } else {
            options.add(NativeBridge.decrypt(new byte[]{}));
        }
        String repeatedOption = NativeBridge.decrypt(new byte[]{});
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        LibVLC libVlc = vlcLib3 = new LibVLC(activity, options);
        vlcSurface3.getHolder().setKeepScreenOn(true);
        (vlcPlayer3 = new MediaPlayer(libVlc)).setAudioDigitalOutputEnabled(true);
        Media media = new Media(libVlc, Uri.parse(url3));
        media.addOption(vlcArg3);
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}) + userAgent);
        String decoderKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(decoderKey)) {
            if (prefs.getString(decoderKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                media.setHWDecoderEnabled(true, true);
            } else {
                media.setHWDecoderEnabled(false, true);
            }
        }
        vlcPlayer3.setMedia(media);
        media.release();
        IVLCVout vlcVout = vlcPlayer3.getVLCVout();
        vlcVout.setVideoView(vlcSurface3);
        vlcVout.attachViews();
        vlcPlayer3.play();
        vlcPlayer3.setVolume(vlcVolume3);
        vlcPlayer3.getVLCVout().setWindowSize(playerFrame3.getWidth(), playerFrame3.getHeight());
        vlcPlayer3.setAspectRatio(NativeBridge.decrypt(new byte[]{}));
        vlcPlayer3.setScale(0.0F);
    }

    /**
     * Same as playVlc1 for pane 4, using url4, vlcSurface4, vlcLib4 and vlcVolume4.
     */
    public final void playVlc4(String url) {
        url4 = url.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
        releasePlayer4();
        ArrayList<String> options = new ArrayList<>();
        options.add(vlcArg1);
        options.add(vlcArg2);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add(NativeBridge.decrypt(new byte[]{}));
        } else {
            options.add(NativeBridge.decrypt(new byte[]{}));
        }
        String repeatedOption = NativeBridge.decrypt(new byte[]{});
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(repeatedOption);
        options.add(NativeBridge.decrypt(new byte[]{}));
        LibVLC libVlc = vlcLib4 = new LibVLC(activity, options);
        vlcSurface4.getHolder().setKeepScreenOn(true);
        (vlcPlayer4 = new MediaPlayer(libVlc)).setAudioDigitalOutputEnabled(true);
        Media media = new Media(libVlc, Uri.parse(url4));
        media.addOption(vlcArg3);
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}) + userAgent);
        String decoderKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(decoderKey)) {
            if (prefs.getString(decoderKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                media.setHWDecoderEnabled(true, true);
            } else {
                media.setHWDecoderEnabled(false, true);
            }
        }
        vlcPlayer4.setMedia(media);
        media.release();
        IVLCVout vlcVout = vlcPlayer4.getVLCVout();
        vlcVout.setVideoView(vlcSurface4);
        vlcVout.attachViews();
        vlcPlayer4.play();
        vlcPlayer4.setVolume(vlcVolume4);
        vlcPlayer4.getVLCVout().setWindowSize(playerFrame4.getWidth(), playerFrame4.getHeight());
        vlcPlayer4.setAspectRatio(NativeBridge.decrypt(new byte[]{}));
        vlcPlayer4.setScale(0.0F);
    }

    /**
     * Opens the layout chooser only when it is hidden, so a repeat press does nothing. The action
     * buttons become unclickable so they cannot take clicks meant for the chooser. Focus moves to
     * the first layout button, and all rows are hidden before the chooser appears.
     */
    public static void showLayoutSelector(MultiScreenActivityEXO exo) {
        if (exo.selectorLayout.getVisibility() == View.GONE) {
            exo.disableActionButtons();
            exo.layoutType1Button.requestFocus();
            exo.buttonLayout1.setVisibility(View.GONE);
            exo.buttonLayout2.setVisibility(View.GONE);
            exo.buttonLayout3.setVisibility(View.GONE);
            exo.buttonLayout4.setVisibility(View.GONE);
            exo.selectorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showLayoutSelector: the action buttons become clickable again, and the chooser and
     * all four rows are hidden.
     */
    public final void hideSelectors() {
        enableActionButtons();
        selectorLayout.setVisibility(View.GONE);
        layoutType1Button.requestFocus();
        buttonLayout1.setVisibility(View.GONE);
        buttonLayout2.setVisibility(View.GONE);
        buttonLayout3.setVisibility(View.GONE);
        buttonLayout4.setVisibility(View.GONE);
    }

    /**
     * Lays out the two by two grid. Panes are sized from panelWidth and layoutUnit with gaps based
     * on density, and each action button covers one quarter of the screen. Action buttons 3 and 4
     * become focusable again because layout 2 turns that off.
     */
    public final void arrangePlayerLayout() {
        actionButtonP3.setFocusable(true);
        actionButtonP4.setFocusable(true);
        // Worked example for 1920 by 1080 at density 3: frameWidth is 960 - 6 = 954, and
        // frameHeight is 1080 / 2 - 6 = 534.
        int halfWidth = panelWidth / 2;
        int unit = density;
        int frameWidth = halfWidth - unit * 2;
        int frameHeight = layoutUnit / 2 - unit * 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerFrame1.getLayoutParams();
        layoutParams.height = frameHeight;
        layoutParams.width = frameWidth;
        layoutParams.setMargins(density * 2, density * 2, density * 1, density * 2);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        playerFrame1.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) playerFrame2.getLayoutParams();
        layoutParams1.height = frameHeight;
        layoutParams1.width = frameWidth;
        // Right column panes are pushed in by frameWidth plus four density units, 954 + 12 = 966
        // pixels. Bottom row panes are pushed down by frameHeight plus four units, 534 + 12 = 546
        // pixels, leaving small gaps between and around the panes.
        layoutParams1.setMargins(density * 4 + frameWidth, density * 2, density * 2, density * 1);
        layoutParams1.gravity = Gravity.TOP | Gravity.RIGHT;
        playerFrame2.setLayoutParams(layoutParams1);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) playerFrame3.getLayoutParams();
        layoutParams2.height = frameHeight;
        layoutParams2.width = frameWidth;
        layoutParams2.setMargins(density * 2, density * 4 + frameHeight, density * 1, density * 2);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.LEFT;
        playerFrame3.setLayoutParams(layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) playerFrame4.getLayoutParams();
        layoutParams3.height = frameHeight;
        layoutParams3.width = frameWidth;
        layoutParams3.setMargins(density * 4 + frameWidth, density * 4 + frameHeight, density * 2, density * 2);
        layoutParams3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        playerFrame4.setLayoutParams(layoutParams3);
        // Each action button covers an exact quarter, 960 by 540 on that screen, placed by margins
        // of half the width and/or half the height.
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) actionButtonP1.getLayoutParams();
        layoutParams4.height = screenHeight / 2;
        layoutParams4.width = screenWidth / 2;
        layoutParams4.setMargins(0, 0, 0, 0);
        layoutParams4.gravity = Gravity.TOP | Gravity.LEFT;
        actionButtonP1.setLayoutParams(layoutParams4);
        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) actionButtonP2.getLayoutParams();
        layoutParams5.height = screenHeight / 2;
        layoutParams5.width = screenWidth / 2;
        layoutParams5.setMargins(screenWidth / 2, 0, 0, 0);
        layoutParams5.gravity = Gravity.TOP | Gravity.RIGHT;
        actionButtonP2.setLayoutParams(layoutParams5);
        FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) actionButtonP3.getLayoutParams();
        layoutParams6.height = screenHeight / 2;
        layoutParams6.width = screenWidth / 2;
        layoutParams6.setMargins(0, screenHeight / 2, 0, 0);
        layoutParams6.gravity = Gravity.BOTTOM | Gravity.LEFT;
        actionButtonP3.setLayoutParams(layoutParams6);
        FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) actionButtonP4.getLayoutParams();
        layoutParams7.height = screenHeight / 2;
        layoutParams7.width = screenWidth / 2;
        layoutParams7.setMargins(screenWidth / 2, screenHeight / 2, 0, 0);
        layoutParams7.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        actionButtonP4.setLayoutParams(layoutParams7);
        // Every VLC pane gets the same grid cell size, 954 by 534 in the example above.
        updateVlcWindowSizes(frameWidth, frameHeight, frameWidth, frameHeight, frameWidth, frameHeight, frameWidth, frameHeight);
    }

    /**
     * Frees pane 1's player for the current engine. For ExoPlayer it stops playback, releases the
     * player and clears both the player and its data source factory, so later null checks see no
     * player. For VLC it detaches the views and then releases the player before the LibVLC
     * instance that made it.
     */
    public final void releasePlayer1() {
        if (useExoPlayer) {
            if (exoPlayer1 != null) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                exoPlayer1.setPlayWhenReady(false);
                exoPlayer1.release();
                exoPlayer1 = null;
                dataSourceFactory1 = null;
            }
        } else {
            MediaPlayer player = vlcPlayer1;
            if (player != null) {
                player.getVLCVout().detachViews();
                player.release();
                vlcLib1.release();
            }
        }
    }

    /**
     * Same as releasePlayer1 for pane 2.
     */
    public final void releasePlayer2() {
        if (useExoPlayer) {
            if (exoPlayer2 != null) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                exoPlayer2.setPlayWhenReady(false);
                exoPlayer2.release();
                exoPlayer2 = null;
                dataSourceFactory2 = null;
            }
        } else {
            MediaPlayer player = vlcPlayer2;
            if (player != null) {
                player.getVLCVout().detachViews();
                player.release();
                vlcLib2.release();
            }
        }
    }

    /**
     * Same as releasePlayer1 for pane 3.
     */
    public final void releasePlayer3() {
        if (useExoPlayer) {
            if (exoPlayer3 != null) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                exoPlayer3.setPlayWhenReady(false);
                exoPlayer3.release();
                exoPlayer3 = null;
                dataSourceFactory3 = null;
            }
        } else {
            MediaPlayer player = vlcPlayer3;
            if (player != null) {
                player.getVLCVout().detachViews();
                player.release();
                vlcLib3.release();
            }
        }
    }

    /**
     * Same as releasePlayer1 for pane 4.
     */
    public final void releasePlayer4() {
        if (useExoPlayer) {
            if (exoPlayer4 != null) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                exoPlayer4.setPlayWhenReady(false);
                exoPlayer4.release();
                exoPlayer4 = null;
                dataSourceFactory4 = null;
            }
        } else {
            MediaPlayer player = vlcPlayer4;
            if (player != null) {
                player.getVLCVout().detachViews();
                player.release();
                vlcLib4.release();
            }
        }
    }

    /**
     * Picks the media source class from the last path segment of the URL through
     * Util.inferContentType. DASH, SmoothStreaming and HLS get their own factories, and TYPE_OTHER
     * is treated as a progressive stream. Any content type outside these four throws
     * IllegalStateException with the type number in the message.
     */
    public final MediaSource buildMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        // These extractor settings serve only the progressive path. Constant bitrate seeking
        // allows seeking in streams without an index, and the transport stream extractor flags are
        // set here.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        extractorsFactory.setConstantBitrateSeekingEnabled(true);
        extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
        extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);
        // For example, a last segment ending in .m3u8 gives HLS and one ending in .mpd gives DASH,
        // while one ending in .ts gives TYPE_OTHER and therefore a progressive source.
        int type = Util.inferContentType(uri.getLastPathSegment());
        if (type != C.TYPE_DASH) {
            if (type != C.TYPE_SS) {
                if (type != C.TYPE_HLS) {
                    if (type != C.TYPE_OTHER) {
                        throw new IllegalStateException(NativeBridge.decrypt(new byte[]{}) + type);
                    }
                    // The progressive path builds ProgressiveMediaSource directly. A lambda wraps
                    // the configured extractors factory, so each request gets a new
                    // BundledExtractorsAdapter. DRM comes from the default provider for this item,
                    // load errors use the default policy, and the default loading check interval
                    // applies.
                    ProgressiveMediaExtractor.Factory extractor = () -> new BundledExtractorsAdapter(extractorsFactory);
                    DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                    DefaultLoadErrorHandlingPolicy errorPolicy = new DefaultLoadErrorHandlingPolicy();
                    MediaItem mediaItem = MediaItem.fromUri(uri);
                    // MediaItem.fromUri always sets localConfiguration, so this check passes for
                    // items built here.
                    Objects.requireNonNull(mediaItem.localConfiguration);
                    Object tag = mediaItem.localConfiguration.tag;
                    return new ProgressiveMediaSource(mediaItem, dataSourceFactory, extractor, drmProvider.get(mediaItem), errorPolicy, ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
                }
                // HLS allows chunkless preparation, so the source can prepare from the playlist
                // alone when the playlist describes the formats. It uses
                // DefaultHlsExtractorFactory with flags 9, and the false argument means CEA-608
                // captions are not exposed when the playlist does not declare them.
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                factory.allowChunklessPreparation = true;
                factory.extractorFactory = new DefaultHlsExtractorFactory(9, false);
                return factory.createMediaSource(MediaItem.fromUri(uri));
            }
            // SmoothStreaming and DASH use their standard factories with the same data source
            // factory and no extra settings.
            return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        }
        return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * After a layout change, resizes the render window of each VLC player that exists and
     * reapplies the fixed aspect ratio and the fit-to-window scale. Null players are skipped, and
     * ExoPlayer panes are not touched here. The arguments come in width and height pairs for panes
     * 1 to 4.
     */
    public final void updateVlcWindowSizes(int width1, int height1, int width2, int height2, int width3, int height3, int width4, int height4) {
        MediaPlayer player = vlcPlayer1;
        String aspectRatio = NativeBridge.decrypt(new byte[]{});
        if (player != null) {
            player.getVLCVout().setWindowSize(width1, height1);
            vlcPlayer1.setAspectRatio(aspectRatio);
            vlcPlayer1.setScale(0.0F);
        }
        MediaPlayer player2 = vlcPlayer2;
        if (player2 != null) {
            player2.getVLCVout().setWindowSize(width2, height2);
            vlcPlayer2.setAspectRatio(aspectRatio);
            vlcPlayer2.setScale(0.0F);
        }
        MediaPlayer player3 = vlcPlayer3;
        if (player3 != null) {
            player3.getVLCVout().setWindowSize(width3, height3);
            vlcPlayer3.setAspectRatio(aspectRatio);
            vlcPlayer3.setScale(0.0F);
        }
        MediaPlayer player4 = vlcPlayer4;
        if (player4 != null) {
            player4.getVLCVout().setWindowSize(width4, height4);
            vlcPlayer4.setAspectRatio(aspectRatio);
            vlcPlayer4.setScale(0.0F);
        }
    }

    /**
     * Makes the action buttons clickable; their focusability is set separately by the layout code.
     */
    public final void enableActionButtons() {
        actionButtonP1.setClickable(true);
        actionButtonP2.setClickable(true);
        actionButtonP3.setClickable(true);
        actionButtonP4.setClickable(true);
    }

    /**
     * Makes the action buttons unclickable while a row, the layout chooser or the channel selector
     * is in front.
     */
    public final void disableActionButtons() {
        actionButtonP1.setClickable(false);
        actionButtonP2.setClickable(false);
        actionButtonP3.setClickable(false);
        actionButtonP4.setClickable(false);
    }

    /**
     * Shows pane 1's row and focuses its add button, but only when no row is visible. A key
     * pressed while a row is open therefore does not jump to pane 1.
     */
    public final void showActionButtons() {
        if (buttonLayout1.getVisibility() == View.GONE && buttonLayout2.getVisibility() == View.GONE
                && buttonLayout3.getVisibility() == View.GONE && buttonLayout4.getVisibility() == View.GONE) {
            buttonLayout1.setVisibility(View.VISIBLE);
            addButtonP1.requestFocus();
        }
    }

    /**
     * The action buttons are clickable only when no row, no channel selector and no layout chooser
     * is visible; any of these being open makes them unclickable.
     */
    public final void refreshActionButtons() {
        if (buttonLayout1.getVisibility() != View.VISIBLE && buttonLayout2.getVisibility() != View.VISIBLE && buttonLayout3.getVisibility() != View.VISIBLE
                && buttonLayout4.getVisibility() != View.VISIBLE && channelSelectorLayout.getVisibility() != View.VISIBLE && selectorLayout.getVisibility() != View.VISIBLE) {
            enableActionButtons();
        } else {
            disableActionButtons();
        }
    }

    /**
     * Single-button dialog whose message is a fixed text followed by the paneLimit number, for
     * example the text and then 2. The button only dismisses it.
     */
    public final void showLimitDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        ((TextView) dialogs.DialogHelper.setupDialog(dialog.getWindow(),
                new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))),
                dialog, view, R.id.txt_title_xd))
                .setText(new StringBuilder(NativeBridge.decrypt(new byte[]{})).append(paneLimit).toString());
        Button button = view.findViewById(R.id.button_yes);
        button.setText(NativeBridge.decrypt(new byte[]{}));
        button.setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Mutes every pane on both engines and clears all remembered volumes, whatever the in-use
     * flags, then sets every sound icon to muted. After this, the next press on any sound button
     * unmutes that pane, because its remembered volume is 0.
     */
    public static void resetVolumes(MultiScreenActivityEXO exo) {
        exo.volume1 = 0.0F;
        exo.volume2 = 0.0F;
        exo.volume3 = 0.0F;
        exo.volume4 = 0.0F;
        exo.vlcVolume1 = 0;
        exo.vlcVolume2 = 0;
        exo.vlcVolume3 = 0;
        exo.vlcVolume4 = 0;
        SimpleExoPlayer player1 = exo.exoPlayer1;
        if (player1 != null) {
            player1.setVolume(0.0F);
        }
        SimpleExoPlayer player2 = exo.exoPlayer2;
        if (player2 != null) {
            player2.setVolume(0.0F);
        }
        SimpleExoPlayer player3 = exo.exoPlayer3;
        if (player3 != null) {
            player3.setVolume(0.0F);
        }
        SimpleExoPlayer player4 = exo.exoPlayer4;
        if (player4 != null) {
            player4.setVolume(0.0F);
        }
        MediaPlayer vlc1 = exo.vlcPlayer1;
        if (vlc1 != null) {
            vlc1.setVolume(0);
        }
        MediaPlayer vlc2 = exo.vlcPlayer2;
        if (vlc2 != null) {
            vlc2.setVolume(0);
        }
        MediaPlayer vlc3 = exo.vlcPlayer3;
        if (vlc3 != null) {
            vlc3.setVolume(0);
        }
        MediaPlayer vlc4 = exo.vlcPlayer4;
        if (vlc4 != null) {
            vlc4.setVolume(0);
        }
        BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP1);
        BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP2);
        BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP3);
        BackgroundSetter.setBackground(exo, R.drawable.multi_mute, exo.soundButtonP4);
    }

    /**
     * Reapplies full screen each time the window regains focus, because dialogs and system UI can
     * bring the bars back. The bars are left alone only when this is a TV build and the device is
     * in TV mode.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (!Methods.isTvBuild() || !Methods.isTvMode(activity))) {
            // On Android R and later the window draws behind the system bars, the status and
            // navigation bars are hidden, and a swipe shows them briefly. Older versions use the
            // system UI visibility flags instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController()
                            .hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Receives callbacks from the shared detector that the four pane touch listeners feed. Only a
     * confirmed single tap changes the screen; the other callbacks log and report the event as
     * consumed.
     */
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent event) {
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        }

        @Override
        public final boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }

        /**
         * Runs only once a double tap is ruled out. It shows the row of the pane recorded in
         * touchZone and hides the other three rows.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            if (MultiScreenActivityEXO.this.touchZone.equals(NativeBridge.decrypt(new byte[]{}))) {
                MultiScreenActivityEXO.this.buttonLayout1.setVisibility(View.VISIBLE);
                MultiScreenActivityEXO.this.buttonLayout2.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout3.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout4.setVisibility(View.GONE);
            } else if (MultiScreenActivityEXO.this.touchZone.equals(NativeBridge.decrypt(new byte[]{}))) {
                MultiScreenActivityEXO.this.buttonLayout1.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout2.setVisibility(View.VISIBLE);
                MultiScreenActivityEXO.this.buttonLayout3.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout4.setVisibility(View.GONE);
            } else if (MultiScreenActivityEXO.this.touchZone.equals(NativeBridge.decrypt(new byte[]{}))) {
                MultiScreenActivityEXO.this.buttonLayout1.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout2.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout3.setVisibility(View.VISIBLE);
                MultiScreenActivityEXO.this.buttonLayout4.setVisibility(View.GONE);
            } else if (MultiScreenActivityEXO.this.touchZone.equals(NativeBridge.decrypt(new byte[]{}))) {
                MultiScreenActivityEXO.this.buttonLayout1.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout2.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout3.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout4.setVisibility(View.VISIBLE);
            } else {
                MultiScreenActivityEXO.this.buttonLayout1.setVisibility(View.VISIBLE);
                MultiScreenActivityEXO.this.buttonLayout2.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout3.setVisibility(View.GONE);
                MultiScreenActivityEXO.this.buttonLayout4.setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }
    }

    /**
     * Loads the live categories in the background and filters them into categoryItems. On the main
     * thread it then binds the list, picks a starting category and starts ChannelLoadTask.
     * ChannelLoadTask is started from onPostExecute because it reads the category chosen there.
     */
    public final class CategoryLoadTask extends AsyncTask<Void, Void, Void> {
        public final MultiScreenActivityEXO activity = MultiScreenActivityEXO.this;
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The shared progress bar is visible during loading; onPostExecute makes it invisible
            // again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Void doInBackground(Void... voids) {
            // The previous categories are cleared, and the field is then pointed at the
            // repository's new list.
            categories.clear();
            categories = channelRepository.getLiveCategories();
            categoryItems = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                String parentKey = NativeBridge.decrypt(new byte[]{});
                String nameKey = NativeBridge.decrypt(new byte[]{});
                String idKey = NativeBridge.decrypt(new byte[]{});
                // A favourites row is inserted before the first real category, so position 0 is
                // favourites and position 1 is the first category that passed the filters. If the
                // repository returns no categories, the loop never runs and the list stays empty.
                if (i == 0) {
                    HashMap map = dialogs.DialogHelper.mapOf(idKey, NativeBridge.decrypt(new byte[]{}));
                    map.put(nameKey, activity.getString(R.string.xc_favorites));
                    map.put(parentKey, NativeBridge.decrypt(new byte[]{}));
                    categoryItems.add(map);
                }
                SettingsStore settingsStore = ServiceLocator.getSettings();
                String enabledValue = NativeBridge.decrypt(new byte[]{});
                // A setting counts as on when it equals the value passed as its default, so a
                // missing setting is treated as on.
                boolean settingMatches = settingsStore.getString(NativeBridge.decrypt(new byte[]{}), enabledValue).equals(enabledValue);
                String filterType = NativeBridge.decrypt(new byte[]{});
                String filterValue = NativeBridge.decrypt(new byte[]{});
                String matchValue = NativeBridge.decrypt(new byte[]{});
                // With the setting on, a category whose filter state for this playlist equals
                // matchValue is left out. For the rest, when categoryFilter equals filterValue
                // only categories whose lock state equals matchValue are kept; otherwise all of
                // them are kept. With the setting off, only the lock rule applies.
                if (settingMatches) {
                    String categoryId = categories.get(i).id;
                    String playlistId = playlistInfo.id;
                    if (!channelFilter.getFilterState(categoryId, NativeBridge.decrypt(new byte[]{}), playlistId).equals(matchValue)) {
                        if (categoryFilter.equals(filterValue)) {
                            if (categoryLocks.getState(categories.get(i).name, filterType).equals(matchValue)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(idKey, categories.get(i).id);
                                map.put(nameKey, categories.get(i).name);
                                map.put(parentKey, categories.get(i).parentId);
                                categoryItems.add(map);
                            }
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(idKey, categories.get(i).id);
                            map.put(nameKey, categories.get(i).name);
                            map.put(parentKey, categories.get(i).parentId);
                            categoryItems.add(map);
                        }
                    }
                } else if (categoryFilter.equals(filterValue)) {
                    if (categoryLocks.getState(categories.get(i).name, filterType).equals(matchValue)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(idKey, categories.get(i).id);
                        map.put(nameKey, categories.get(i).name);
                        map.put(parentKey, categories.get(i).parentId);
                        categoryItems.add(map);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(idKey, categories.get(i).id);
                    map.put(nameKey, categories.get(i).name);
                    map.put(parentKey, categories.get(i).parentId);
                    categoryItems.add(map);
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            // The adapter gets the filtered rows, including the favourites row at position 0.
            categoryList.setAdapter(new CategoryListAdapter(activity, categoryItems));
            // Favourites is chosen when the repository's default category for this playlist equals
            // a fixed value, or when the list has fewer than two rows (favourites alone, or
            // nothing). Otherwise row 1, the first real category, is chosen. The chosen name and
            // position are also written to the shared settings.
            boolean useFavorites = channelRepository.getDefaultCategory(playlistInfo.id).equals(NativeBridge.decrypt(new byte[]{}));
            String positionKey = NativeBridge.decrypt(new byte[]{});
            String nameKey = NativeBridge.decrypt(new byte[]{});
            if (useFavorites || categoryItems.size() < 2) {
                selectedCategoryKey = NativeBridge.decrypt(new byte[]{});
                selectedCategoryName = activity.getString(R.string.xc_favorites);
                ServiceLocator.getSettings().putString(nameKey, selectedCategoryName);
                categoryList.setSelection(0);
                ServiceLocator.getSettings().putInt(positionKey, 0);
            } else {
                selectedCategoryName = categoryItems.get(1).get(NativeBridge.decrypt(new byte[]{}));
                ServiceLocator.getSettings().putString(nameKey, selectedCategoryName);
                selectedCategoryKey = categoryItems.get(1).get(NativeBridge.decrypt(new byte[]{}));
                ServiceLocator.getSettings().putInt(positionKey, 1);
                categoryList.setSelection(1);
            }
            // Focus moves to the category list, the channels for the chosen category then load,
            // and the item click listener is given this task.
            categoryList.requestFocus();
            new ChannelLoadTask().execute(new Void[0]);
            categoryList.setOnItemClickListener(new MultiScreenGroupClickListener(this));
        }
    }

    /**
     * Loads the channels for selectedCategoryKey: either the playlist's favourites or the streams
     * of one category. Each kept stream becomes a row map of twelve fields, and the list is bound
     * with EpgListAdapter.
     */
    public final class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        public final MultiScreenActivityEXO activity = MultiScreenActivityEXO.this;
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Void doInBackground(Void... voids) {
            channelItems = new ArrayList<>();
            new ArrayList<>();
            // The map keys and filter values are fetched once per run here, whereas
            // CategoryLoadTask fetches its keys once per row.
            boolean favoritesSelected = selectedCategoryKey.equals(NativeBridge.decrypt(new byte[]{}));
            String matchValue = NativeBridge.decrypt(new byte[]{});
            String flagType = NativeBridge.decrypt(new byte[]{});
            String settingKey = NativeBridge.decrypt(new byte[]{});
            String archiveDurationKey = NativeBridge.decrypt(new byte[]{});
            String directSourceKey = NativeBridge.decrypt(new byte[]{});
            String archiveKey = NativeBridge.decrypt(new byte[]{});
            String customSidKey = NativeBridge.decrypt(new byte[]{});
            String categoryIdKey = NativeBridge.decrypt(new byte[]{});
            String addedKey = NativeBridge.decrypt(new byte[]{});
            String epgIdKey = NativeBridge.decrypt(new byte[]{});
            String iconKey = NativeBridge.decrypt(new byte[]{});
            String streamIdKey = NativeBridge.decrypt(new byte[]{});
            String streamTypeKey = NativeBridge.decrypt(new byte[]{});
            String nameKey = NativeBridge.decrypt(new byte[]{});
            String numberKey = NativeBridge.decrypt(new byte[]{});
            String enabledValue = NativeBridge.decrypt(new byte[]{});
            // Favourites path: a stream is kept unless the filter setting is on and the filter
            // state of the stream's category for this playlist equals matchValue.
            if (favoritesSelected) {
                channelEntries.clear();
                channelEntries = channelRepository.getFavoriteStreams(playlistKey, playlistInfo.id);
                for (int i = 0; i < channelEntries.size(); i++) {
                    if (ServiceLocator.getSettings().getString(settingKey, enabledValue).equals(enabledValue)) {
                        if (!channelFilter.getFilterState(channelEntries.get(i).categoryId, flagType, playlistInfo.id).equals(matchValue)) {
                            // Every row carries the same twelve fields under the keys fetched
                            // above, copied straight from the LiveStream entry.
                            HashMap<String, String> map = new HashMap<>();
                            map.put(numberKey, channelEntries.get(i).number);
                            map.put(nameKey, channelEntries.get(i).name);
                            map.put(streamTypeKey, channelEntries.get(i).streamType);
                            map.put(streamIdKey, channelEntries.get(i).streamId);
                            map.put(iconKey, channelEntries.get(i).streamIcon);
                            map.put(epgIdKey, channelEntries.get(i).epgChannelId);
                            map.put(addedKey, channelEntries.get(i).added);
                            map.put(categoryIdKey, channelEntries.get(i).categoryId);
                            map.put(customSidKey, channelEntries.get(i).customSid);
                            map.put(archiveKey, channelEntries.get(i).tvArchive);
                            map.put(directSourceKey, channelEntries.get(i).directSource);
                            map.put(archiveDurationKey, channelEntries.get(i).tvArchiveDuration);
                            channelItems.add(map);
                        }
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(numberKey, channelEntries.get(i).number);
                        map.put(nameKey, channelEntries.get(i).name);
                        map.put(streamTypeKey, channelEntries.get(i).streamType);
                        map.put(streamIdKey, channelEntries.get(i).streamId);
                        map.put(iconKey, channelEntries.get(i).streamIcon);
                        map.put(epgIdKey, channelEntries.get(i).epgChannelId);
                        map.put(addedKey, channelEntries.get(i).added);
                        map.put(categoryIdKey, channelEntries.get(i).categoryId);
                        map.put(customSidKey, channelEntries.get(i).customSid);
                        map.put(archiveKey, channelEntries.get(i).tvArchive);
                        map.put(directSourceKey, channelEntries.get(i).directSource);
                        map.put(archiveDurationKey, channelEntries.get(i).tvArchiveDuration);
                        channelItems.add(map);
                    }
                }
            } else {
                // Category path: streams are fetched for selectedCategoryKey and playlistKey with
                // a fixed type argument, and the list is logged.
                jsonResult = null;
                jsonResult = new JSONArray();
                channelEntries.clear();
                channelEntries = channelRepository.getStreamsByCategory(NativeBridge.decrypt(new byte[]{}), selectedCategoryKey, playlistKey);
                String entriesText = channelEntries.toString();
                Log.d(NativeBridge.decrypt(new byte[]{}), entriesText);
                for (int i = 0; i < channelEntries.size(); i++) {
                    // A stream is kept when its stream type, lower-cased, contains typeFilter,
                    // and, with the setting on, its category is not filtered out. Lower-casing
                    // first means a type that differs only in upper case still matches, as long as
                    // typeFilter is itself lower case.
                    boolean settingMatches = ServiceLocator.getSettings().getString(settingKey, enabledValue).equals(enabledValue);
                    String typeFilter = NativeBridge.decrypt(new byte[]{});
                    if (settingMatches) {
                        if (!channelFilter.getFilterState(channelEntries.get(i).categoryId, flagType, playlistInfo.id).equals(matchValue)
                                && channelEntries.get(i).streamType.toLowerCase().contains(typeFilter)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(numberKey, channelEntries.get(i).number);
                            map.put(nameKey, channelEntries.get(i).name);
                            map.put(streamTypeKey, channelEntries.get(i).streamType);
                            map.put(streamIdKey, channelEntries.get(i).streamId);
                            map.put(iconKey, channelEntries.get(i).streamIcon);
                            map.put(epgIdKey, channelEntries.get(i).epgChannelId);
                            map.put(addedKey, channelEntries.get(i).added);
                            map.put(categoryIdKey, channelEntries.get(i).categoryId);
                            map.put(customSidKey, channelEntries.get(i).customSid);
                            map.put(archiveKey, channelEntries.get(i).tvArchive);
                            map.put(directSourceKey, channelEntries.get(i).directSource);
                            map.put(archiveDurationKey, channelEntries.get(i).tvArchiveDuration);
                            channelItems.add(map);
                        }
                    } else if (channelEntries.get(i).streamType.toLowerCase().contains(typeFilter)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(numberKey, channelEntries.get(i).number);
                        map.put(nameKey, channelEntries.get(i).name);
                        map.put(streamTypeKey, channelEntries.get(i).streamType);
                        map.put(streamIdKey, channelEntries.get(i).streamId);
                        map.put(iconKey, channelEntries.get(i).streamIcon);
                        map.put(epgIdKey, channelEntries.get(i).epgChannelId);
                        map.put(addedKey, channelEntries.get(i).added);
                        map.put(categoryIdKey, channelEntries.get(i).categoryId);
                        map.put(customSidKey, channelEntries.get(i).customSid);
                        map.put(archiveKey, channelEntries.get(i).tvArchive);
                        map.put(directSourceKey, channelEntries.get(i).directSource);
                        map.put(archiveDurationKey, channelEntries.get(i).tvArchiveDuration);
                        channelItems.add(map);
                    }
                }
            }
            // The JSON copy wraps each row map as a JSON object, in the same order as
            // channelItems.
            jsonResult = new JSONArray(channelItems);
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            // The channel list is bound on the main thread after the background work finishes, and
            // its click listener is given this task.
            channelList.setAdapter(new EpgListAdapter(MultiScreenActivityEXO.this, channelItems));
            channelList.setOnItemClickListener(new MultiScreenChannelClickListener(this));
        }
    }
}
