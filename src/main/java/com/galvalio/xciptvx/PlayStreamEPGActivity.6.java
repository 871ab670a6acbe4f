package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;
import locator.ServiceLocator;
import database.ChannelDao;
import database.DatabaseHelper;
import database.RecordingsDao;
import dialogs.DialogHelper;
import events.PlayerEventListener;
import java.util.ArrayList;
import listeners.ChannelSelectListener;
import model.ServerInfo;
import org.json.JSONArray;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;
import playback.StreamPlayer;
import settings.SettingsStore;

public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {

    public TextView titleView;
    public SurfaceView surfaceView;
    public FrameLayout announceLayout;
    public FrameLayout bufferLayout;
    public FrameLayout bottomLayout;
    public ImageButton playPauseButton;
    public ChannelDao cacheHelper;
    public DatabaseHelper dbHelper;
    public RecordingsDao recordingsDao;
    public ServerInfo epgManager;
    public int channelIndex;
    public Handler backgroundHandler;
    public FrameLayout epgPanel;
    public Handler uiHandler;
    public StreamPlayer exoPlayer;
    public TextView channelNameText;
    public TextView categoryText;
    public PlaybackActionReceiver finishReceiver;
    public int screenHeight;
    public int screenWidth;
    public SeekBar seekBar2;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String channelName;
    public String streamUrl;
    public String episodeLabel;
    public String channelKey;
    public String streamId;
    public JSONArray epgList;
    public ListView channelList;
    public ListView channelListView;
    public String[] categoryNames;
    public String[] categoryIds;
    public FrameLayout overlayLayout;
    public FrameLayout channelInfoLayout;
    public float density;
    public final PlayStreamEPGActivity activity = this;
    public boolean autoPlay = true;
    public boolean controlsHidden = true;
    /**
     * Held as strings: "stopped", "playing" or "paused"; the key handlers only compare against
     * "paused".
     */
    public String playbackState = "stopped";
    /**
     * Compared against "yes" to decide whether play and stop keys act on the status text instead
     * of the player.
     */
    public String currentChannelKey = "no";
    public int resumePosition = 0;
    public int aspectMode = 0;
    public String liveCaching = "300";
    public String fileCaching = "300";
    public String defaultTimeout = "300";
    public String displayMode = "epg";
    public MediaPlayer vlcPlayer = null;
    public String forceStart = "no";
    public boolean recordEnabled = false;
    public String userAgent = Config.defaultUserAgent;
    public String lastVlcProgramChannelId2 = "";
    public String lastChannelId = "";
    public boolean hasSavedPosition = false;
    public boolean controlsVisible = false;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isUpdateUserInfoRequired", true);
        ((SettingsStore) ServiceLocator.getSettings()).putString("ORT_USER_ONLINE_STATUS", "no");

        Log.v("XCIPTV_TAG", "onDestroy()...");

        releasePlayer();
        clearPendingCallbacks();

        // The VLC player is released only after releasePlayer has run, and only if one was ever
        // created.
        if (vlcPlayer !=null){
            vlcPlayer.release();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        unregisterReceiver(finishReceiver);

        // Last profile and channel name are saved, and the return flag is set, only for the TV
        // category; FAV, VOD and SERIES leave them as they were.
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV")){
            CategoriesActivity.returnedFromPlayer = true;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_profile", ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE", "Default (XC)"));
            editor.putString("last_channel_name", channelName);
            editor.apply();
            editor.commit();
        }

        if (programMessageReceiver.isOrderedBroadcast()) LocalBroadcastManager.getInstance(this).unregisterReceiver(programMessageReceiver);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Log.i("XCIPTV_TAG", "Keycode: "+keyCode);

        switch (keyCode){
            // The Back key works in layers: an open EPG panel is closed first; what comes next
            // depends on EPG mode, the category and channelKey.
            case KeyEvent.KEYCODE_BACK:
                bottomLayout.setVisibility(View.GONE);
                if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")){
                    if(epgPanel.isShown()) epgPanel.setVisibility(View.GONE);
                    else {
                        if (!((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                            // For VOD and SERIES the resume dialog is only offered when playback
                            // was not force-started, and the activity finishes right after.
                            if (forceStart.equals("no")) showResumeDialog();
                            clearPendingCallbacks(); releasePlayer(); finish();
                        }else{
                            // In EPG mode, channelKey "0" turns Back into a side-panel toggle
                            // instead of an exit; without EPG mode the roles swap, and "0" exits.
                            if (channelKey.equals("0")) { epgPanel.setVisibility(View.GONE); toggleSidePanel(); }
                            else { clearPendingCallbacks(); releasePlayer(); finish(); }
                        }
                    }
                }else{
                    if(!((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                        if(epgPanel.isShown()) epgPanel.setVisibility(View.GONE);
                        else {
                            if (forceStart.equals("no")) showResumeDialog();
                            clearPendingCallbacks();
                            releasePlayer();
                            finish();
                        }
                    }else{
                        if (channelKey.equals("0")) { clearPendingCallbacks(); releasePlayer(); finish(); }
                        else { toggleSidePanel(); }
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // With channelKey "1", left and right move focus; otherwise they change volume,
                // and only while the EPG panel is hidden.
                if(channelKey.equals("1")) moveFocusLeft();
                else { if(!epgPanel.isShown()) decreaseChannelVolume(); }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(channelKey.equals("1")) moveFocusRight();
                else { if(!epgPanel.isShown()) increaseChannelVolume(); }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!controlsVisible) {
                    if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                        if(!channelKey.equals("1")) {
                            layoutControls();
                        }
                    }else {
                        toggleSidePanel();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (!controlsVisible) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    // While currentChannelKey is "yes", play/pause only hides the status text and
                    // does not touch the player.
                    if (currentChannelKey.equals("yes")) {
                        hideStatusText();
                    } else {
                        // EXO tracks its state in the playbackState string, while VLC asks the
                        // player itself whether it is playing.
                        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (playbackState.equals("paused")) {
                                restartPlayback();
                                playbackState = "playing";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                                scheduleHideControls();
                            } else {
                                layoutControls();
                                pauseExoPlayer();
                                playbackState = "paused";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }else if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if(vlcPlayer.isPlaying()) {
                                layoutControls();
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                                playPauseButton.requestFocus();
                            }
                            else {
                                scheduleHideControls();
                                vlcPlayer.play();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }
                    }
                }
                return true;

            // Stop behaves as a play/pause toggle here, not as a full stop.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (!controlsVisible) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (currentChannelKey.equals("yes")) {
                        hideStatusText();
                    } else {
                        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (playbackState.equals("paused")) {
                                restartPlayback();
                                playbackState = "playing";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                                scheduleHideControls();
                            } else {
                                layoutControls();
                                pauseExoPlayer();
                                playbackState = "paused";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                                playPauseButton.requestFocus();
                            }
                        }else if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if(vlcPlayer.isPlaying()) {
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                                playPauseButton.requestFocus();
                            }
                            else {
                                vlcPlayer.play();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                                scheduleHideControls();
                            }
                        }
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down change the channel for TV and FAV and change the volume for VOD and
                // SERIES; other categories still consume the key.
                if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                    playPreviousChannel();
                }else if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
                    increaseVolume();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){
                    playNextChannel();
                }else if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
                    decreaseVolume();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if(!controlsVisible) seekBackward();
                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if(!controlsVisible) seekForward();
                return true;

            default:
                return super.onKeyUp(keyCode, keyEvent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // A new intent only releases the current player and stores the intent; it does not start
        // playback here.
        releasePlayer();
        setIntent(intent);
    }

    @Override
    public final void onPause() {
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
        }else if(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
        }
        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
        // Registers for local broadcasts with this action name each time the activity resumes.
        if(!programMessageReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(programMessageReceiver, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
        }
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isUpdateUserInfoRequired", true);
        ((SettingsStore) ServiceLocator.getSettings()).putString("ORT_USER_ONLINE_STATUS", "yes");

    }

    @Override
    public final void onStart() {
        super.onStart();
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    @Override
    public final void onStop() {
        super.onStop();
        ((SettingsStore) ServiceLocator.getSettings()).putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onStop()...");
        playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
        Log.v("XCIPTV_TAG", "onDestroy()...");
        // Leaving the screen always finishes the activity, so onDestroy follows, and releasePlayer
        // and clearPendingCallbacks run again there.
        releasePlayer();
        clearPendingCallbacks();
        finish();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Immersive mode is skipped only when the device is both a TV and leanback.
            if(!Methods.isTvBuild() || !Methods.isTvMode(activity)){
                // Android 11 and newer hide the bars through the insets controller; older versions
                // use system UI flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    getWindow().setDecorFitsSystemWindows(false);
                    if (getWindow().getInsetsController() != null) {
                        getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    // setSystemUiVisibility replaces the flags rather than adding to them, so only
                    // this second set stays in effect.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    }

    public final void applyVideoLayout() {

        if (vlcPlayer != null) {
            // Worked example: with screenWidth 1920 and density 2, the window is 864 + 2 = 866
            // wide and (int)(1920 * 0.45 * 0.56) = 483 high.
            vlcPlayer.getVLCVout().setWindowSize( (int)(screenWidth*0.45) + (int) (1*density)  ,(int) (screenWidth*0.45*0.56));

            String ratio = "16:9";
            vlcPlayer.setAspectRatio(ratio);
            vlcPlayer.setScale(0);
        }

    }

    public final void startPlayback2(String url) {

        // The labels are only rewritten when the stream id changes, so replaying the same stream
        // keeps the current text.
        if (!streamId.equals(lastVlcProgramChannelId2)) {
            lastVlcProgramChannelId2 = streamId;

            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                categoryText.setText(episodeLabel);
            }
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                categoryText.setText(episodeLabel);
                channelNameText.setText(channelName);
            }
        }

        // All spaces are removed from the URL before it is parsed, not only the ones at the ends.
        streamUrl = url.replaceAll(" ", "");

        // Any earlier player is released before a new LibVLC instance and MediaPlayer are built
        // for this URL.
        releasePlayer();

        ArrayList<String> args = new ArrayList<>();

        // These caching values are passed to LibVLC exactly as stored, so they must already be
        // complete option strings.
        args.add(liveCaching); // live
        args.add(fileCaching);  // vod/series

        args.add("--input-fast-seek");// Improves seeking performance with repeated seek requests.
        args.add("--http-reconnect");   // Attempt to reconnect in case the connection is dropped during playback.
        args.add("--repeat");   // Enables looping of the current media.

        // hardware decoder
        args.add("--avcodec-hw=any");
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
        holder.addCallback(new VideoSurfaceCallback());

        // Create media player
        vlcPlayer = new MediaPlayer(libVLC);
        vlcPlayer.setAudioDigitalOutputEnabled(true);

        // Create media
        Media media = new Media(libVLC, Uri.parse(streamUrl));

        media.addOption(defaultTimeout);
        media.addOption(":no-sout-all"); // Do not stream extra tracks (when doing transcode+stream) - Do not stream subtitles
        media.addOption(":sout-keep"); // Keep stream output open (when doing transcode+stream)
        media.addOption(":http-user-agent="+ userAgent);

        if (recordEnabled) {

            String ProgramName = channelName;

            // Only ASCII letters and digits are kept for the file name, so "BBC One HD" becomes
            // "BBCOneHD" before the timestamp and ".mp4" are added.
            ProgramName = ProgramName.replaceAll("[^a-zA-Z0-9]", "").replaceAll(" ", "");
            String outputFilePath = prefs.getString("rec_path", null) + "/" + ProgramName + Methods.getTimestamp() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + outputFilePath);

            recordingsDao.addRecording(outputFilePath, channelName, streamUrl, "Recorded", "0", Methods.getCurrentDate());

            // The duplicate output sends the stream both to the screen and to the mp4 file, so
            // recording happens while watching.
            media.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=" + outputFilePath + "}}");
        }


        // If "vlc_hw" has never been stored, hardware decoding is on; once it is stored, only the
        // exact value "yes" turns it on.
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

        // This runs after the EPG-size layout, so the stored aspectMode replaces the fixed 16:9
        // ratio set in applyVideoLayout; if aspectMode is outside 0 to 4, the 16:9 ratio stays.
        applyAspectRatio(true);

        if (!((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                categoryText.setText(episodeLabel);
                if (forceStart.equals("no")) {
                    // The watch-position key is profile id, a dash and stream id; for example,
                    // profile "3" and stream "1234" give "3-1234", and an unset profile gives
                    // "-1234".
                    resumePosition = cacheHelper.getWatchPosition(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
                    if (resumePosition  > 0) {
                        hasSavedPosition = true;
                        cacheHelper.loadWatchEntry(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
                        // Play followed by pause leaves the media opened but held, and
                        // resumeFromSavedPosition is then called on the paused player.
                        vlcPlayer.play();
                        vlcPlayer.pause();
                        resumeFromSavedPosition();

                    } else {
                        togglePlayPause();
                    }
                } else {
                    // With forceStart set, no saved position is looked up, but hasSavedPosition is
                    // still set to true before playback starts.
                    hasSavedPosition = true;
                    togglePlayPause();
                }
                // Start monitoring progress
                startProgressUpdates();

            } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                categoryText.setText(episodeLabel);
                resumePosition = cacheHelper.getWatchPosition(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
                if (resumePosition > 0) {
                    hasSavedPosition = true;
                    cacheHelper.loadWatchEntry(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_ID", "") + "-" + streamId);

                    vlcPlayer.play();
                    vlcPlayer.pause();
                    resumeFromSavedPosition();

                } else {
                    togglePlayPause();
                }
                // Start monitoring progress
                startProgressUpdates();
            }
        }else{
            // TV and FAV streams start at once, with no resume lookup and no progress updates.
            vlcPlayer.play();
        }
    }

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
                    // FILL uses the screen size as the ratio, for example "1920:1080", which
                    // stretches the picture to the full screen.
                    vlcPlayer.setAspectRatio(screenWidth + ":" + screenHeight);
                    vlcPlayer.setScale(0);
                    modeName = "FILL";
                    break;
            }
        }

        // modeName stays empty if there is no VLC player or aspectMode is outside 0 to 4, so the
        // toast then reads "ZOOM: ".
        if (!silentToast) {
            Toast.makeText(this, "ZOOM: " + modeName, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showInfoDialog(String content) {
        LayoutInflater li = LayoutInflater.from(activity);
        View promptView = li.inflate(R.layout.xcip_dialog_single_btn, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        AlertDialog alertD = alertDialogBuilder.create();

        TextView txt_title_would_you_like_to = (TextView) DialogHelper.setupDialog(alertD.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), alertD, promptView, R.id.txt_title_xd);
        txt_title_would_you_like_to.setText(content);

        Button btn_ok = promptView.findViewById(R.id.button_yes);
        btn_ok.setText("OK");

        // The single OK button is the only way in this layout to dismiss the dialog.
        btn_ok.setOnClickListener(v -> alertD.dismiss());

        alertD.show();
    }



}
