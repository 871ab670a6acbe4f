package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.i1_2;
import audio.VolumeHelper;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;
import data.CacheStore;
import database.ChannelDao;
import data.DataStore;
import datasource.DataSourceHelper;
import epg.AutoPlayRunnable;
import epg.EpgAdapter;
import epg.EpgItemClickListener;
import epg.EpgSource;
import epg.MessageButtonListener;
import dialogs.DialogHelper;
import helpers.ReceiverDispatch;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import listeners.ChannelSelectListener;
import media.MediaSourceHolder;
import model.ChannelItem2;
import model.ServerInfo;
import org.json.JSONArray;
import org.videolan.libvlc.MediaPlayer;
import playercore.LoadControlHelper;
import playercore.PlayerHelper;
import locator.ServiceLocator;
import session.PlaybackSession;
import settings.SettingsStore;
import tasks.StatusRunnable;
import tracks.SelectionHelper;
import tracks.TrackSelectorHelper;

public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {
    public static final String THEME = "yes";
    public static final String logoIcon;
    public TextView headerText;
    public MediaSourceHolder currentMediaSource;
    public TextView subHeaderText;
    public TrackSelectorHelper.Options trackSelectorOptions;
    public ImageButton lockButton;
    public TextView statusText;
    public StyledPlayerView secondaryPlayerView;
    public SurfaceView surfaceView;
    public FrameLayout topFrame;
    public PlayerHelper secondaryPlayer;
    public FrameLayout bottomFrame;
    public FrameLayout secondaryPlayerFrame;
    public FrameLayout leftFrame;
    public FrameLayout infoFrame;
    public ImageButton playPauseButton;
    public FrameLayout playerFrame;
    public ImageButton rewindButton;
    public CacheStore cacheStore;
    public ImageButton forwardButton;
    public ChannelDao channelDao;
    public ImageButton audioTrackButton;
    public DataStore dataStore;
    public ImageButton subtitleButton;
    public String currentDateTime;
    public ServerInfo epgManager;
    public ImageButton aspectButton;
    public int channelIndex;
    public ImageButton settingsButton;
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
    public i1_2 menuPopup;
    public TextView positionText;
    public StatusRunnable statusRunnable;
    public TextView epgNowNextText;
    public TextView descriptionText;
    public PlaybackActionReceiver finishReceiver;
    public int screenHeight;
    public TextView epgHeaderText;
    public int screenWidth;
    public SeekBar brightnessSeekBar;
    public SeekBar seekBar;
    public SeekBar volumeSeekBar;
    public Handler seekHandler;
    public StyledPlayerView playerView;
    public Handler controlHandler;
    public ImageView channelIconView;
    public Handler progressHandler;
    public String channelIconUrl;
    public EpgSource epgSource;
    public SharedPreferences preferences;
    public Runnable controlRunnable;
    public SharedPreferences.Editor editor;
    public AutoPlayRunnable hideRunnable;
    public ArrayList<HashMap<String, String>> channelItems;
    public String channelName;
    public Handler zapHandler;
    public Runnable zapRunnable;
    public String streamId;
    public String userAgent;
    public String channelKey;
    public float brightness;
    public String streamUrl;
    public String streamType;
    public String message;
    public ArrayList<HashMap<String, String>> channelEntries;
    public ArrayList<HashMap<String, String>> epgEntries;
    public JSONArray epgList;
    public JSONArray categoryArray;
    public ListView channelListView;
    public ListView epgListView;
    public String[] categoryIds;
    public String[] categoryNames;
    public FrameLayout epgFrame;
    public FrameLayout infoPanel;
    public EpgAdapter epgAdapter;
    public PlaybackSession playbackSession;
    public FrameLayout epgContainer;
    public TextView channelNameText;
    public FrameLayout overlayFrame;
    public PlayerHelper player;
    public TextView programTitleText;
    public FrameLayout loadingFrame;
    public DataSourceHelper.Factory dataSourceFactory;
    public TextView programTimeText;
    public float density;
    public TrackSelectorHelper trackSelector;
    public ProgressBar progressBar;
    public SelectionHelper.Factory trackSelectionFactory;
    public ImageView logoView;
    public LoadControlHelper loadControl;
    public final PlayStreamEPGActivity activity = this;
    public String channelNameDefault = "";
    public boolean firstRun = true;
    public boolean overlayEnabled = true;
    public String playbackState = "stopped";
    public int seekTimeMs = 0;
    public int categoryIndex = 0;
    public ArrayList<ChannelItem2> channelsDefault = new ArrayList<>();
    public String currentChannelKey = "no";
    public int resumePosition = 0;
    public int aspectMode = 0;
    public int bufferMaxMs = 40000;
    public String liveCaching = "300";
    public String fileCaching = "300";
    public String defaultTimeout = "300";
    public String alreadyRetried = "no";
    public String displayMode = "epg";
    public ArrayList<ChannelItem2> allChannelsDefault = new ArrayList<>();
    public String listType = "default";
    public MediaPlayer vlcPlayer = null;
    public boolean retryPending = false;
    public String forceStart = "no";
    public boolean isLocked = false;
    public String lastChannelId = "";
    public String defaultOption = Config.defaultOption;
    public int epgCount = 0;
    public String currentProgramTime = "";
    public String nextProgramTime = "";
    public String nextProgramTitle = "";
    public String currentProgramTitle = "";
    public boolean recordEnabled = false;
    public boolean isFullScreen = false;
    public String lastStreamUrl = "";
    public String pendingMessage = "";
    public boolean isBuffering = false;
    public int retryAttempts = 0;
    public String selectedCategory = "";
    public boolean autoPlay = true;
    public int selectedTrack = -1;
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
    public boolean secondaryPlaying = false;
    public boolean playerReleased = false;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch goes to gestureDetector, and its result decides whether the touch is
            // consumed.
            return gestureDetector.onTouchEvent(event);
        }
    };
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        public static final int receiverId = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity host = PlayStreamEPGActivity.this;
            if (host == null) return;
            // The intent is handed to ReceiverDispatch through runOnUiThread, so its work runs on
            // the UI thread where views may be changed.
            host.runOnUiThread(new ReceiverDispatch(this, intent, 1));
        }
    };

    static {
        new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        logoIcon = Methods.getLogoIcon();
    }

    public static void closeSecondaryPlayer(PlayStreamEPGActivity activity) {
        activity.secondaryPlaying = false;
        if (activity.secondaryPlayer != null) {
            // Stopped only while playing, then released and set to null so later null checks skip
            // it.
            if (activity.secondaryPlayer.isPlaying()) {
                activity.secondaryPlayer.stop();
            }
            activity.secondaryPlayer.release();
            activity.secondaryPlayer = null;
        }
        if (activity.playbackSession != null) {
            activity.playbackSession.release();
        }
        // Hides the secondary views and brings the main player frame back.
        activity.secondaryPlayerView.setVisibility(View.GONE);
        activity.secondaryPlayerFrame.setVisibility(View.GONE);
        activity.playerFrame.setVisibility(View.VISIBLE);
        // Resume the main player
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            activity.player.setPlayWhenReady(true);
        } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
            // VLC gets the full screen size and scale 0, so it fits the video to that window
            // before playback resumes.
            activity.vlcPlayer.getVLCVout().setWindowSize(activity.screenWidth, activity.screenHeight);
            activity.applyVlcLayout(true);
            activity.vlcPlayer.setScale(0.0F);
            activity.vlcPlayer.play();
        }
    }

    /**
     * Cancels pending zap and status work, then posts a new StatusRunnable after 1.5 s.
     * removeCallbacksAndMessages(null) empties each handler completely, not just the named
     * runnable.
     */
    public static void schedulePlayStatus(PlayStreamEPGActivity activity) {
        if (activity.zapRunnable != null) {
            activity.zapHandler.removeCallbacks(activity.zapRunnable);
            activity.zapHandler.removeCallbacksAndMessages(null);
        }
        if (activity.statusRunnable != null) {
            activity.statusHandler.removeCallbacks(activity.statusRunnable);
            activity.statusHandler.removeCallbacksAndMessages(null);
        }
        // A fresh main-looper handler is made on each call, after the old one has been emptied.
        activity.statusHandler = new Handler(Looper.getMainLooper());
        activity.statusRunnable = new StatusRunnable(activity, 3);
        activity.statusHandler.postDelayed(activity.statusRunnable, 1500L);
    }

    /**
     * Shows the current message field in a one-button dialog over a semi-transparent black
     * background. target is passed to the OK button's listener.
     */
    public static void showMessageDialog(PlayStreamEPGActivity activity, String target) {
        View view = LayoutInflater.from(activity.activity).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(activity.activity).create();
        ((TextView) DialogHelper.setupDialog(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, view,
                R.id.txt_title_xd))
                .setText(android.support.v4.media.d_2.i("Message!\n").append(activity.message).toString());
        Button button = (Button) view.findViewById(R.id.button_yes);
        button.setText("OK");
        button.setOnClickListener(new MessageButtonListener(activity, dialog, target));
        dialog.show();
    }

    /**
     * Turns the overlay flag off, queues the 10 s menuPopup task and restarts the 5 s
     * AutoPlayRunnable, replacing any one still pending.
     */
    public final void startHideTimers() {
        overlayEnabled = false;
        scheduleControlsHide();
        if (controlRunnable != null) {
            controlHandler.removeCallbacks(controlRunnable);
            controlHandler.removeCallbacksAndMessages(null);
        }
        controlHandler = new Handler(Looper.getMainLooper());
        controlRunnable = new AutoPlayRunnable(this, 0);
        controlHandler.postDelayed(controlRunnable, 5000L);
    }

    /**
     * Posts menuPopup after 10 s on a new main-looper handler.
     */
    public final void scheduleControlsHide() {
        hideHandler = new Handler(Looper.getMainLooper());
        menuPopup = new i1_2(this, 1);
        hideHandler.postDelayed(menuPopup, 10000L);
    }

    /**
     * Clearing and then requesting focus puts the list back in focus before channelIndex is
     * selected. The EPG adapter is redrawn only if one exists.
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
     * retryPending is set even when no page loads, so the next parseEpg posts the zap task.
     */
    public final void loadNextChannelPage() {
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") ||
                ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {

            retryPending = true;


            if (channelKey.equals("1")) {
                // categoryIndex stays within 0 to categoryArray.length() - 1. At the last category
                // nothing is reloaded.
                if (categoryIndex < categoryArray.length() - 1) {
                    categoryIndex = categoryIndex + 1;
                    new EpgLoadTask2().execute();
                }
            }
        }
    }

    public final void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    public final void showEpgPanel() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        displayMode = "epg";
        channelListView.setVisibility(View.VISIBLE);
        controlsFrame.setVisibility(View.GONE);
        infoFrame.setVisibility(View.GONE);
        isFullScreen = false;
        // In EPG mode the width is split 30% channel list, 45% player, 25% info panel. Example
        // with screenWidth 1920 and density 2: list 576 px, player 864 x 483 at left margin 580,
        // info panel 480 wide at left margin 1452.
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
            channelListView.setVisibility(View.VISIBLE);
            epgFrame.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.VISIBLE);
            // Player sits to the right of the channel list
            FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerFrame.getLayoutParams();
            playerParams.width = (int) (screenWidth * 0.45);
            // The height is 0.56 of the player width, close to a 16:9 frame. The info panel below
            // uses the same height so the two line up.
            playerParams.height = (int) (screenWidth * 0.45 * 0.56);
            playerParams.gravity = Gravity.LEFT;
            playerParams.setMargins((int) (screenWidth * 0.3) + (int) (density * 2.0F), (int) (density * 2.0F), 0, 0);
            playerFrame.setLayoutParams(playerParams);
            // Info panel sits to the right of the player
            LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) infoPanel.getLayoutParams();
            infoParams.width = (int) (screenWidth * 0.25);
            infoParams.height = (int) (screenWidth * 0.45 * 0.56);
            // The left margin adds the list width, the player width and a 6 dp gap, so the panel
            // starts just right of the player.
            infoParams.setMargins((int) (screenWidth * 0.3) + (int) (screenWidth * 0.45) + (int) (6.0F * density),
                    (int) (density * 2.0F), (int) (density * 2.0F), 0);
            infoPanel.setLayoutParams(infoParams);
            LinearLayout.LayoutParams epgListParams = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            epgListParams.setMargins((int) (screenWidth * 0.3) + (int) (density * 2.0F), (int) (density * 2.0F),
                    (int) (density * 2.0F), 0);
            epgListView.setLayoutParams(epgListParams);
            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) epgHeaderText.getLayoutParams();
            headerParams.setMargins((int) (screenWidth * 0.3), 0, 0, 0);
            epgHeaderText.setLayoutParams(headerParams);
            // With VLC the video layout is recalculated after the player frame has been resized.
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                updateVlcLayout();
            }
        }
        // Runs whether or not EPG mode is on, so focus always returns to the channel list at
        // channelIndex.
        refreshChannelList();
    }

    /**
     * Mirror of loadNextChannelPage. It stops at category 0 and sets retryPending the same way.
     */
    public final void loadPreviousChannelPage() {
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV")
                || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            retryPending = true;
            if (channelKey.equals("1")) {
                if (categoryIndex > 0) {
                    categoryIndex = categoryIndex - 1;
                    new EpgLoadTask2().execute();
                }
            }
        }
    }

    public final void parseEpg(String epgData) {
        try {
            // Each programme starts with a "starttime=" line
            String[] programmes = epgData.replaceAll("starttime=", "epg--starttime=").split("epg--");
            // Starts at 1 to skip that leading chunk. Each programme must have at least four
            // lines: start, stop, title, description. A shorter one throws, and the catch below
            // ends parsing with whatever entries were already gathered.
            for (int index = 1; index < programmes.length; index++) {
                String[] lines = programmes[index].split("\\n");
                String start = Methods.parseEpgTime(lines[0].replaceAll("starttime=", ""));
                String stop = Methods.parseEpgTime(lines[1].replaceAll("stoptime=", ""));
                // Skip programmes that have already ended
                if (!Methods.compareDates(stop, currentDateTime).equals("larger")) {
                    continue;
                }
                // epgCount is a field and is not reset in this method. Starting from zero, counts
                // 0 to 15 pass, so at most 16 entries are added before the loop stops.
                if (epgCount > 15) {
                    break;
                }
                // The first upcoming programme fills the "now" title, time and description. The
                // second, below, fills the "next" fields.
                if (epgCount == 0) {
                    currentProgramTitle = lines[2].replaceAll("title=", "");
                    descriptionText.setText(lines[3].replaceAll("description=", ""));
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24")) {
                        currentProgramTime = Methods.formatDateTime(activity, start, "yyyyMMddHHmmss") + " - "
                                + Methods.formatDateTime(activity, stop, "yyyyMMddHHmmss");
                    } else {
                        currentProgramTime = Methods.formatTime(start) + " - " + Methods.formatTime(stop);
                    }
                }
                if (epgCount == 1) {
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24")) {
                        nextProgramTime = Methods.formatDateTime(activity, lines[0].replaceAll("starttime=", ""), "yyyy/MM/dd HH:mm:ss")
                                + " - "
                                + Methods.formatDateTime(activity, lines[1].replaceAll("stoptime=", ""), "yyyy/MM/dd HH:mm:ss");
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
            // A parse failure is only logged. Entries already added stay, and the placeholder
            // below is used only if none were counted.
            Log.d("XCIPTV_TAG", String.valueOf(e));
        }
        // With nothing counted, a single placeholder row stops the EPG list from showing empty.
        if (epgCount == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", activity.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("description", activity.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("start", activity.getString(R.string.xc_unavailable));
            map.put("end", "");
            epgEntries.add(map);
        }
        // Now and next are rendered as HTML, each on its own line, with the current title in green
        // and the next title in orange.
        epgNowNextText.setText(Html.fromHtml(currentProgramTime + "<font color=\"#08BF61\"> " + currentProgramTitle + "</font><br>" + nextProgramTime
                + "<font color=\"#F6A607\"> " + nextProgramTitle + "</font><br>"));
        channelNameText.setText(channelName);
        programTitleText.setText(currentProgramTitle);
        programTimeText.setText(currentProgramTime);
        ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.e(activity).n(channelIconUrl).h())
                .g(R.drawable.xciptv_tv)).C(channelIconView);
        if (epgEntries.size() == 0) {
            channelNameText.setText(channelName);
            programTitleText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
            programTimeText.setText("");
            epgNowNextText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
            descriptionText.setVisibility(View.GONE);
        }
        epgAdapter = new EpgAdapter(this, epgEntries);
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new EpgItemClickListener(this));
        // Any queued zap callback is dropped before deciding whether to post a new one, so at most
        // one stays pending.
        if (zapRunnable != null) {
            zapHandler.removeCallbacks(zapRunnable);
            zapHandler.removeCallbacksAndMessages(null);
        }
        // retryPending is set by the page loaders. The first parse after a page change clears it,
        // stores the channel name and posts the zap task after 10 s. Otherwise the list is
        // refreshed at once.
        if (retryPending) {
            retryPending = false;
            channelNameDefault = channelName;
            if (zapRunnable != null) {
                zapHandler.removeCallbacks(zapRunnable);
                zapHandler.removeCallbacksAndMessages(null);
            }
            zapHandler = new Handler(Looper.getMainLooper());
            zapRunnable = new androidx.activity.c_2(this, 6);
            zapHandler.postDelayed(zapRunnable, 10000L);
        } else {
            refreshChannelList();
        }
    }

    /**
     * Only the engine named by ORT_WHICH_PLAYER is released. The secondary player and the playback
     * session are released in every case.
     */
    public final void releasePlayers() {
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (player != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");
                player.release();
                // The ExoPlayer and its track selector, data source, selection factory and load
                // control are all set to null together.
                player = null;
                trackSelector = null;
                dataSourceFactory = null;
                trackSelectionFactory = null;
                loadControl = null;
            }
        } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.release();
            }
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
        if (playbackSession != null) {
            playbackSession.release();
        }
    }
}
