/*
 * Plays a time-shifted recording of one channel with either ExoPlayer or LibVLC, depending on a
 * string setting held by ServiceLocator. onCreate reads the intent extras, turns the remaining
 * minutes into a seek range in seconds, wires the buttons, seek bars and touch handling, and then
 * calls loadNewURL. loadNewURL adds the current seek offset to the programme start time and builds
 * a stream URL from the stored server credentials. It then rebuilds the selected player from
 * scratch, so every seek, forward or rewind opens a new stream rather than seeking inside the
 * current one. releasePlayers frees the active player and cancels the overlay-hide, volume-fade
 * and progress callbacks; it runs before each new player is built, on back and in onDestroy.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.google.android.exoplayer2.source.BaseMediaSource;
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
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableMap;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import database.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import locator.ServiceLocator;

import model.ServerInfo;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import playback.CatchupPlayerListener;
import playback.ProgressRunnable;
import playback.SeekBarFadeRunnable;

import eb.PlayerUtils;

/**
 * Also registered as a View.OnClickListener, but its own onClick is empty; each button gets its
 * own anonymous listener in onCreate.
 */
public class CatchupPlayerActivity extends Activity implements View.OnClickListener {

    static {
        new DefaultBandwidthMeter(null, ImmutableMap.of(), DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT, Clock.DEFAULT, false);
    }

    // == Basic Fields ==
    public CatchupPlayerActivity catchupPlayerActivity = this;
    /**
     * Minutes left in the recording, as text. onCreate first replaces it with an intent extra, and
     * loadNewURL later recomputes it from seekDuration and currentTime before putting it in the
     * URL.
     */
    public String remainingMinutes = NativeBridge.decrypt(new byte[]{});
    public String catchupUrl, startTime, title;
    public int channelIndex;
    /**
     * The seek bar maps progress p to seconds as p * seekStep + seekMin, so with a step of 1 and a
     * minimum of 1, progress 0 is second 1 and progress 59 is second 60.
     */
    public int seekStep = 1;
    /**
     * Length of the seekable range in seconds; onCreate overwrites it with the remaining minutes
     * times 60, for example 120 minutes gives 7200.
     */
    public int seekDuration = 3600;
    public int seekMin = 1;
    /**
     * Offset in seconds from the programme start that loadNewURL adds to the start time; it starts
     * at 1, the same as seekMin.
     */
    public int currentTime = 1;
    /**
     * Display-mode index. On the ExoPlayer path it is handed straight to setResizeMode, and on the
     * VLC path playWithVlc maps 0 to 4 onto aspect-ratio and scale settings.
     */
    public int aspectRatio = 0;
    /**
     * ExoPlayer volume from 0.0 to 1.0, read and stepped by 0.1 in onKeyUp.
     */
    public float volumeLevel;
    /**
     * Compared with a fixed string by the play button to decide whether the next tap resumes or
     * pauses; each tap writes the other state back.
     */
    public String playerState = NativeBridge.decrypt(new byte[]{});

    // == VLC Fields ==
    public LibVLC libVLC = null;
    public Media media = null;
    public MediaPlayer mediaPlayer = null;

    // == Layouts and Views ==
    public StyledPlayerView playerView;
    public SurfaceView surfaceView;
    public FrameLayout listLayout, volumeBarLayout, mediaControlLayout, topLay;
    public ProgressBar progressBar;
    public SeekBar seekBar;
    public SeekBar volumeSeekBar;
    /**
     * Video output of the current VLC player; releasePlayers detaches its views before releasing
     * the player.
     */
    public IVLCVout vlcVout;

    // == Media Playback ==
    public SimpleExoPlayer exoPlayer;
    public BaseMediaSource mediaSource;
    /**
     * Rebuilt on every ExoPlayer load with the current user agent, and set to null when that
     * player is released.
     */
    public DataSource.Factory dataSourceFactory;

    // == Channel/Auth Info ==
    public String streamId;
    /**
     * Replaced in onCreate by a stored user agent when one is saved, then sent by both players.
     */
    public String userAgent = Config.defaultUserAgent;
    public SharedPreferences preferences;
    public ServerInfo serverInfo;

    /**
     * Runnable and handler that hide the volume bar three seconds after the last volume change;
     * both are replaced on every change.
     */
    public SeekBarFadeRunnable seekBarFade;
    public Handler seekBarFadeHandler;
    public int startFrom = 0;
    /**
     * Date format created in onCreate; loadNewURL sets its time zone from a preference before each
     * use, so the parsed start time follows that zone.
     */
    public SimpleDateFormat df;

    // == Progress ==
    public Handler handle_progress;
    public ProgressRunnable progressRunnable;

    /**
     * Touch gestures on the top layer. Only a single tap changes the UI; the other callbacks just
     * log and consume the event.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            // A tap while the controls are already visible does nothing, so it neither hides them
            // nor restarts the hide timer.
            if (!mediaControlLayout.isShown()) {
                toggleOverlay();
                // Focus moves to the play button so D-pad keys act on the controls just shown, and
                // showOverlay schedules them to hide again.
                play_btn.requestFocus();
                showOverlay();
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {

            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }

        /**
         * Returning true from onDown lets GestureDetector keep tracking the gesture, so the later
         * tap callbacks can still fire.
         */
        @Override
        public final boolean onDown(MotionEvent motionEvent) {

            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {

            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {

            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {

            Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            return true;
        }
    }

    /**
     * Pending task that hides the media controls; showOverlay owns both fields, and the play
     * button and releasePlayers cancel the task.
     */
    public Handler timerHandler;
    public Runnable timerRunnable;

    /**
     * Restarts the six-second auto-hide of the media controls. Any pending hide is cancelled
     * first, so each call restarts the full 6000 ms countdown rather than adding a second timer.
     */
    public final void showOverlay() {
        if (timerRunnable != null) {
            // Without this removal the earlier runnable would still fire and hide the controls
            // sooner than six seconds after this call.
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                mediaControlLayout.setVisibility(View.GONE);
                // Once the controls are gone, focus goes back to the top layer so key events do
                // not stay on a hidden button.
                topLay.requestFocus();
            }
        };
        timerHandler.postDelayed(timerRunnable, 6000);
    }

    /**
     * Builds and starts a new LibVLC player for the given URL. It strips a pattern from the URL,
     * frees the previous players, creates LibVLC and a Media carrying fixed options plus the user
     * agent, then sets the window size, aspect ratio and surface before calling play.
     */
    public final void playWithVlc(String streamurl) {
        Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

        // replaceAll treats its first argument as a regular expression, and the cleaned URL is
        // stored in catchupUrl for later reloads.
        catchupUrl = streamurl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
        // The previous player and its callbacks must be freed before new native objects are
        // created and the surface is attached again.
        releasePlayers();
        final ArrayList<String> args = new ArrayList<>();
        args.add(NativeBridge.decrypt(new byte[]{}));
        args.add(NativeBridge.decrypt(new byte[]{}));
        args.add(NativeBridge.decrypt(new byte[]{}));
        args.add(NativeBridge.decrypt(new byte[]{}));
        args.add(NativeBridge.decrypt(new byte[]{}));
        args.add(NativeBridge.decrypt(new byte[]{}));
        libVLC = new LibVLC(catchupPlayerActivity, args);
        surfaceView.getHolder().setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer(libVLC);
        media = new Media(libVLC, Uri.parse(catchupUrl));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        media.addOption(NativeBridge.decrypt(new byte[]{}));
        // This option string ends with the current userAgent, so the server receives the same user
        // agent the ExoPlayer path uses.
        media.addOption(NativeBridge.decrypt(new byte[]{}) + userAgent);
        mediaPlayer.setMedia(media);
        // The player keeps its own reference to the media once it is set, so the local reference
        // can be released here.
        media.release();
        // Output size comes from screen dimensions held statically by CategoriesActivity, so they
        // must already be set when this runs.
        mediaPlayer.getVLCVout().setWindowSize(CategoriesActivity.realWidth, CategoriesActivity.realHeight);
        // The stored aspect ratio is applied first; the index checks below then override it for
        // values 0 to 4, and any other index keeps this stored value.
        mediaPlayer.setAspectRatio(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
        mediaPlayer.setScale(0);
        // Indexes 0 and 3 clear the forced ratio, with 3 also setting scale 1. Indexes 1 and 2
        // force fixed ratio strings, and 4 leaves the scale at the 0 set above.
        if (aspectRatio == 0) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        } else if (aspectRatio == 1) {
            mediaPlayer.setAspectRatio(NativeBridge.decrypt(new byte[]{}));
            mediaPlayer.setScale(0);
        } else if (aspectRatio == 2) {
            mediaPlayer.setAspectRatio(NativeBridge.decrypt(new byte[]{}));
            mediaPlayer.setScale(0);
        } else if (aspectRatio == 3) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(1);
        } else if (aspectRatio == 4) {
            // aspect ratio taken from the screen size
            mediaPlayer.setAspectRatio(CategoriesActivity.realWidth + NativeBridge.decrypt(new byte[]{}) + CategoriesActivity.realHeight);
        }
        vlcVout = mediaPlayer.getVLCVout();
        vlcVout.setVideoView(surfaceView);
        vlcVout.attachViews();
        // The progress bar shows while the media is opening and hides once it is playing, paused
        // or stopped; other events leave it as it is.
        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    case MediaPlayer.Event.Opening: {
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    }
                    case MediaPlayer.Event.Playing: {
                        progressBar.setVisibility(View.GONE);
                        break;
                    }
                    case MediaPlayer.Event.Paused: {
                        progressBar.setVisibility(View.GONE);
                        break;
                    }
                    case MediaPlayer.Event.Stopped: {
                        progressBar.setVisibility(View.GONE);
                        break;
                    }

                }
            }
        });

        float vlcVolume;
        // Volume is stored as text and parsed as a float, so a stored "75" gives 75. When the key
        // is missing the default is 90.5.
        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            vlcVolume = Float.parseFloat(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
        } else {
            vlcVolume = 90.5f;
        }
        // The cast drops the fraction, so the default 90.5 is applied as 90.
        int volume = (int) vlcVolume;
        mediaPlayer.setVolume(volume);
        volumeSeekBar.setProgress(90);
        mediaPlayer.play();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole time this window is showing, not only while a surface
        // is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_catchup_player);

        // From Android P on, short-edges cutout mode lets the video extend into the display cutout
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        df = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));

        preferences = catchupPlayerActivity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

        // Server credentials and URL come from the database, looked up by a value in
        // ServiceLocator settings; loadNewURL decrypts them later.
        serverInfo = new database.ChannelRequest(this).getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        prefsEditor = preferences.edit();
        // Must be created before touches arrive, because tchLstnr forwards every touch on the top
        // layer to this detector.
        gestureDetector = new GestureDetector(this, new GestureListener());
        Bundle extras = getIntent().getExtras();
        // These extras are required: a missing bundle or a non-numeric index or minutes value
        // throws here and stops onCreate.
        channelIndex = Integer.parseInt(extras.getString(NativeBridge.decrypt(new byte[]{})));
        streamId = extras.getString(NativeBridge.decrypt(new byte[]{}));
        remainingMinutes = extras.getString(NativeBridge.decrypt(new byte[]{}));
        startTime = extras.getString(NativeBridge.decrypt(new byte[]{}));
        title = extras.getString(NativeBridge.decrypt(new byte[]{}));
        // Minutes become seconds, so "120" gives a seekDuration of 7200.
        seekDuration = Integer.parseInt(remainingMinutes);
        seekDuration = seekDuration * 60;

        String message = NativeBridge.decrypt(new byte[]{}) + remainingMinutes;
        Log.d(NativeBridge.decrypt(new byte[]{}), message);
        progressBar = findViewById(R.id.progressBar_cud);
        progressBar.setVisibility(View.INVISIBLE);
        listLayout = findViewById(R.id.layout_list_cud);
        volumeBarLayout = findViewById(R.id.layout_seekbar_holder);
        volumeBarLayout.setVisibility(View.GONE);
        mediaControlLayout = findViewById(R.id.layout_media_control);
        mediaControlLayout.setVisibility(View.GONE);
        topLay = findViewById(R.id.layout_player_top_layer);
        topLay.setOnTouchListener(tchLstnr);
        topLay.setFocusable(true);
        live_stream_name_text = findViewById(R.id.txt_desc_title);
        start_text = findViewById(R.id.txt_start_time);
        end_text = findViewById(R.id.txt_end_time);

        play_btn = findViewById(R.id.btn_p_play);
        forwardButton = findViewById(R.id.btn_p_forward);
        rewindButton = findViewById(R.id.btn_p_rewind);

        volumeSeekBar = findViewById(R.id.seekbar_audio);
        volumeSeekBar.setMax(100);

        seekBar = findViewById(R.id.seekbar_video);
        // With seekMin 1 and seekStep 1, a 7200-second range gives a maximum of 7199, and that
        // progress maps back to second 7200.
        seekBar.setMax((seekDuration - seekMin) / seekStep);
        // Kept out of D-pad focus, so keys move only between the buttons and the seek bar changes
        // through touch or the forward and rewind buttons.
        seekBar.setFocusable(false);

        playerView = findViewById(R.id.player_view4);
        surfaceView = findViewById(R.id.surfaceView);

        // A stored user agent replaces the default only when the key exists and its value differs
        // from one specific string.
        if (preferences.contains(NativeBridge.decrypt(new byte[]{})) && !preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{}))) {

            userAgent = preferences.getString(NativeBridge.decrypt(new byte[]{}), null);
        }
        // Copies the player choice from this activity's preferences into the shared ServiceLocator
        // settings, which every later branch in the class reads.
        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {

            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{}))) {
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            } else {
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            }
        } else {
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        }

        // ExoPlayer branch: the built-in controller is turned off because this activity draws its
        // own controls. The resize mode is the stored index, or 3 (fill) by default, and the VLC
        // surface is hidden.
        if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            playerView.setUseController(false);
            if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
                aspectRatio = Integer.parseInt(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
            } else {
                aspectRatio = 3;
            }
            playerView.setResizeMode(aspectRatio);
            playerView.setUseController(false);
            surfaceView.setVisibility(View.GONE);
        } else if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(NativeBridge.decrypt(new byte[]{}));
            if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
                aspectRatio = Integer.parseInt(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
            } else {
                aspectRatio = 4;
            }

            playerView.setVisibility(View.GONE);
        }

        // Toggles between resume and pause for whichever player the setting selects. Resuming
        // cancels the auto-hide so the controls stay up, and pausing starts the six-second hide
        // timer again.
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerState.equals(NativeBridge.decrypt(new byte[]{}))) {
                    if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                        exoPlayer.setPlayWhenReady(true);
                        exoPlayer.getPlaybackState();
                    } else if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.play();
                        }
                    }
                    playerState = NativeBridge.decrypt(new byte[]{});
                    play_btn.setBackgroundResource(R.drawable.btn_player_pause);
                    if (timerRunnable != null) {
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                } else {
                    if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                        if (exoPlayer != null) {
                            exoPlayer.setPlayWhenReady(false);
                            exoPlayer.getPlaybackState();
                        }
                    } else if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                    playerState = NativeBridge.decrypt(new byte[]{});
                    play_btn.setBackgroundResource(R.drawable.btn_player_play);
                    showOverlay();
                }
            }
        });

        // Jumps 60 seconds ahead, capped at seekDuration; for example 7180 in a 7200-second range
        // becomes 7200.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTime = Math.min(currentTime + 60, seekDuration);

                // Setting the progress fires the seek bar listener, which recomputes currentTime
                // from the new progress before loadNewURL reads it.
                seekBar.setProgress(currentTime);
                // The stream is reopened at the new offset instead of seeking inside the current
                // one.
                loadNewURL(startTime);

                showOverlay();
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps 60 seconds back but never below seekMin, so 30 becomes 1.
                currentTime = Math.max(currentTime - 60, seekMin);

                seekBar.setProgress(currentTime);

                loadNewURL(startTime);

                showOverlay();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the bar position back to seconds and shows it as the start label, for
                // example progress 599 gives 600 seconds.
                currentTime = progress * seekStep + seekMin;
                start_text.setText(Methods.secondsToTime(currentTime));
                // Progress 0 is pushed back up to seekMin, which fires this listener again with
                // progress 1.
                if (progress < seekMin) {
                    seekBar.setProgress(seekMin);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The stream is reloaded only when the finger lifts, not on each step of the drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                loadNewURL(startTime);
            }
        });

        // Each change to the volume bar cancels the pending fade and posts a new
        // SeekBarFadeRunnable 3000 ms out, so the bar hides three seconds after the last change.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                if (seekBarFade != null) {
                    seekBarFadeHandler.removeCallbacks(seekBarFade);
                }
                seekBarFadeHandler = new Handler();
                seekBarFade = new SeekBarFadeRunnable(catchupPlayerActivity);
                seekBarFadeHandler.postDelayed(seekBarFade, 3000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                // Releasing the bar hides it at once instead of waiting for the fade.
                volumeBarLayout.setVisibility(View.GONE);
            }
        });

        live_stream_name_text.setText(title);
        // First load at currentTime 1, one second past the start time.
        loadNewURL(startTime);
    }

    /**
     * Chooses an ExoPlayer source from the file extension of the URL's last path segment: DASH,
     * SmoothStreaming and HLS get their own factories, other types are read progressively, and any
     * other type throws.
     */
    public final MediaSource buildMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        extractorsFactory.setConstantBitrateSeekingEnabled(true);
        extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
        extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);
        String lastPath = uri.getLastPathSegment();
        int type = Util.inferContentType(lastPath);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                // Chunkless preparation lets an HLS stream prepare from the playlist data without
                // first loading media chunks.
                factory.allowChunklessPreparation = true;
                factory.extractorFactory = new DefaultHlsExtractorFactory(9, false);
                return factory.createMediaSource(MediaItem.fromUri(uri));
            // Progressive path: the source is built directly from the same extractors factory, a
            // DRM session manager for the item and the default load-error policy.
            case C.TYPE_OTHER: {
                ProgressiveMediaExtractor.Factory extractorsHolder = () -> new BundledExtractorsAdapter(extractorsFactory);
                DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                MediaItem mediaItem = MediaItem.fromUri(uri);
                // MediaItem.fromUri always fills localConfiguration, so this check passes for
                // items built here.
                Objects.requireNonNull(mediaItem.localConfiguration);
                Object tag = mediaItem.localConfiguration.tag;
                return new ProgressiveMediaSource(mediaItem, dataSourceFactory, extractorsHolder, drmProvider.get(mediaItem), loadErrorPolicy, ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
            }
            default:
                throw new IllegalStateException(NativeBridge.decrypt(new byte[]{}) + type);
        }

    }

    /**
     * Rebuilds the stream URL for the current offset and restarts playback. The start string is
     * parsed and reformatted, reparsed in the configured zone, moved on by currentTime seconds and
     * formatted for the URL. Then remaining minutes, encoded credentials and streamId are joined
     * into the address and the selected player is rebuilt.
     */
    public final void loadNewURL(String start) {
        String encoding = NativeBridge.decrypt(new byte[]{});
        SharedPreferences sharedPreferences = Methods.preferences;
        DateFormat inputFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
        DateFormat outputFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
        Date date = new Date();
        try {
            // If the start string does not parse, date keeps the current time, so playback starts
            // from now rather than failing.
            date = inputFormat.parse(start);
        } catch (ParseException e) {
        }
        String theDate = outputFormat.format(date);
        int getCur = currentTime;
        // The zone comes from a stored ID; an ID that TimeZone does not recognise falls back to
        // GMT.
        df.setTimeZone(TimeZone.getTimeZone(preferences.getString(NativeBridge.decrypt(new byte[]{}), null)));
        Date d = date;
        try {
            d = df.parse(theDate);
        } catch (ParseException e) {
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // For example a start of 20:00 with currentTime 600 gives 20:10.
        calendar.add(Calendar.SECOND, getCur);
        String newTime = Methods.formatStartTime(df.format(calendar.getTime()));
        // Integer division drops partial minutes: with 7200 seconds and an offset of 601, 6599 /
        // 60 gives 109.
        remainingMinutes = String.valueOf((seekDuration - currentTime) / 60);
        String username = Encrypt.decrypt(serverInfo.username);
        String password = Encrypt.decrypt(serverInfo.password);

        // Encoding keeps reserved characters in the credentials from breaking the URL path, for
        // example "@" becomes "%40". If the encoding is not supported, the raw values are kept.
        try {
            username = URLEncoder.encode(username, encoding);
            password = URLEncoder.encode(password, encoding);
        } catch (UnsupportedEncodingException e) {
        }

        String separator = NativeBridge.decrypt(new byte[]{});
        String streamURL = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) +
                username + separator +
                password + separator +
                remainingMinutes + separator +
                newTime + separator +
                streamId + NativeBridge.decrypt(new byte[]{});

        catchupUrl = streamURL;
        String removed = NativeBridge.decrypt(new byte[]{});
        catchupUrl = streamURL.replaceAll(removed, "");

        // ExoPlayer branch: the old player is released, then load control, renderers, data source,
        // track selector and player are rebuilt for the new URL, and volume and progress updates
        // are restored.
        if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            final String reloadUrl = catchupUrl.replaceAll(removed, "");
            play_btn.setBackgroundResource(R.drawable.btn_player_pause);
            end_text.setText(Methods.secondsToTime(seekDuration));

            releasePlayers();
            DefaultAllocator allocator = new DefaultAllocator();
            Assertions.checkState(true);
            Assertions.checkState(true);
            Assertions.checkState(true);
            String playbackBufferName = NativeBridge.decrypt(new byte[]{});
            String zeroName = NativeBridge.decrypt(new byte[]{});
            // These checks hold the same rules the buffer settings below must meet: both playback
            // buffers at least 0, the minimum buffer at least each playback buffer, and the
            // maximum at least the minimum.
            DefaultLoadControl.assertGreaterOrEqual(2500, 0, playbackBufferName, zeroName);
            String rebufferName = NativeBridge.decrypt(new byte[]{});
            DefaultLoadControl.assertGreaterOrEqual(2500, 0, rebufferName, zeroName);
            String minBufferName = NativeBridge.decrypt(new byte[]{});
            DefaultLoadControl.assertGreaterOrEqual(2500, 2500, minBufferName, playbackBufferName);
            DefaultLoadControl.assertGreaterOrEqual(2500, 2500, minBufferName, rebufferName);
            DefaultLoadControl.assertGreaterOrEqual(40000, 2500, NativeBridge.decrypt(new byte[]{}), minBufferName);
            Assertions.checkState(true);
            Assertions.checkState(true);
            // Buffers 2500 ms to 40000 ms and needs 2500 ms to start or resume after a rebuffer;
            // the final true favours the time thresholds over the byte target.
            DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 2500, 40000, 2500, 2500, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true);
            final DefaultRenderersFactory renderer = new DefaultRenderersFactory(this);
            // Decoder fallback lets playback try another decoder when the first one fails to
            // initialise, and PREFER places extension renderers ahead of the built-in ones.
            renderer.enableDecoderFallback = true;
            renderer.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;

            dataSourceFactory = PlayerUtils.buildDataSourceFactory(catchupPlayerActivity, userAgent);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
            mediaSourceFactory.adViewProvider = playerView;

            DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(catchupPlayerActivity);


            DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector mTrackSelector = new DefaultTrackSelector(catchupPlayerActivity, trackSelectionFactory);
            mTrackSelector.setParameters(parameters);

            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
            playerBuilder.setRenderersFactory(renderer);
            playerBuilder.setMediaSourceFactory(mediaSourceFactory);
            playerBuilder.setTrackSelector(mTrackSelector);
            playerBuilder.setLoadControl(loadControl);

            exoPlayer = (SimpleExoPlayer) playerBuilder.build();

            // The listener receives the cleaned URL so it can act on the same stream after a
            // player event.
            exoPlayer.addListener(new CatchupPlayerListener(this, reloadUrl));
            playerView.setPlayer(exoPlayer);

            MediaSource mediaSource = buildMediaSource(Uri.parse(catchupUrl), dataSourceFactory);

            exoPlayer.setMediaSource(mediaSource);

            exoPlayer.prepare();
            String volumeKey = NativeBridge.decrypt(new byte[]{});
            final String stringValue = preferences.getString(volumeKey, null);
            float volume = 0.0f;
            int volumePercent = 0;
            // Volume is stored as a whole percentage: "75" gives 0.75, and a missing value gives
            // 50 and 0.5.
            if (preferences.getString(volumeKey, null) != null) {
                volumePercent = Integer.parseInt(stringValue);
                volume = (float) volumePercent / 100;
            } else {
                volumePercent = 50;
                volume = (float) 0.5;
            }

            exoPlayer.setVolume(volume);
            volumeSeekBar.setProgress(volumePercent);
            exoPlayer.setPlayWhenReady(true);

            // Progress updates start right away, and only when there is a positive range to track.
            if (seekDuration > 0) {
                handle_progress = new Handler();
                progressRunnable = new ProgressRunnable(this);

                handle_progress.postDelayed(progressRunnable, 0);
            }
        } else if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            playWithVlc(catchupUrl);

        } else {

            playWithVlc(catchupUrl);
        }
    }

    /**
     * Frees whichever player the setting selects: the ExoPlayer branch stops and releases the
     * player and clears the data source, and the other branch detaches the VLC views and releases
     * the player and LibVLC. The three pending UI callbacks are cancelled in every case.
     */
    public final void releasePlayers() {
        if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}))
                .equals(NativeBridge.decrypt(new byte[]{}))) {
            if (exoPlayer != null) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
                dataSourceFactory = null;
            }
        } else {
            if (mediaPlayer != null) {
                vlcVout.detachViews();
                mediaPlayer.release();
                libVLC.release();
            }
        }
        if (seekBarFade != null) {
            seekBarFadeHandler.removeCallbacks(seekBarFade);
        }
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (progressRunnable != null) {
            handle_progress.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Flips the visibility of the media controls; callers start the auto-hide timer separately
     * through showOverlay.
     */
    public final void toggleOverlay() {
        if (mediaControlLayout.isShown()) {
            mediaControlLayout.setVisibility(View.GONE);
        } else {
            mediaControlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        String message = NativeBridge.decrypt(new byte[]{}) + keyCode;
        Log.i(NativeBridge.decrypt(new byte[]{}), message);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                return true;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN: {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                return true;
            }
            // Lowers volume by 0.1 and saves it as a whole percentage, for example 0.5 becomes 0.4
            // and "40" is stored. Nothing changes while the controls are showing or on the VLC
            // path, where exoPlayer is null.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                if (!mediaControlLayout.isShown() && exoPlayer != null) {

                    volumeLevel = exoPlayer.audioVolume;

                    volumeSeekBar.setProgress((int) (volumeLevel * 100));

                    volumeBarLayout.setVisibility(View.VISIBLE);
                    if (volumeLevel > 0.0f) {
                        volumeLevel = volumeLevel - 0.1f;
                        exoPlayer.setVolume(volumeLevel);
                        volumeSeekBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), String.valueOf((int) (volumeLevel * 100)));
                        // commit writes the preference synchronously, so the next loadNewURL reads
                        // the new level.
                        prefsEditor.commit();
                    }
                }
                Log.d(NativeBridge.decrypt(new byte[]{}), String.valueOf(volumeLevel));

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                if (!mediaControlLayout.isShown() && exoPlayer != null) {

                    volumeLevel = exoPlayer.audioVolume;
                    volumeSeekBar.setProgress((int) (volumeLevel * 100));
                    volumeBarLayout.setVisibility(View.VISIBLE);
                    // Raises volume by 0.1 only while it is below 1.0, for example 0.9 becomes
                    // 1.0, then stores the percentage.
                    if (volumeLevel < 1.0f) {
                        volumeLevel = volumeLevel + 0.1f;
                        exoPlayer.setVolume(volumeLevel);
                        volumeSeekBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                }
                Log.d(NativeBridge.decrypt(new byte[]{}), String.valueOf(volumeLevel));

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                Log.i(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                if (!mediaControlLayout.isShown()) {
                    toggleOverlay();
                    play_btn.requestFocus();
                    showOverlay();
                }
                return true;
            }

            // The first back press hides the controls if they are showing; otherwise the player is
            // released before the activity finishes.
            case KeyEvent.KEYCODE_BACK: {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                if (mediaControlLayout.isShown()) {
                    mediaControlLayout.setVisibility(View.GONE);
                    topLay.requestFocus();

                } else {
                    releasePlayers();
                    finish();
                }
                return true;

            }
        }
        // Every key not handled above goes to the default Activity handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();

        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
    }

    @Override
    public final void onResume() {
        super.onResume();

        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        // The play button shows the pause icon again when the activity returns to the foreground.
        play_btn.setBackgroundResource(R.drawable.btn_player_pause);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        // Releases the player and cancels pending callbacks so none runs after the activity is
        // gone.
        releasePlayers();
    }

    @Override
    public final void onStart() {
        super.onStart();

        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
    }

    @Override
    public final void onStop() {
        super.onStop();

        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        // The button shows the play icon once the activity is no longer visible.
        play_btn.setBackgroundResource(R.drawable.btn_player_play);
    }

    public GestureDetector gestureDetector;
    public SharedPreferences.Editor prefsEditor;
    public TextView live_stream_name_text;
    public TextView start_text;
    public TextView end_text;
    public ImageButton play_btn;
    public ImageButton forwardButton;
    public ImageButton rewindButton;

    @Override
    public void onClick(View view) {

    }

    /**
     * Sends touches on the top layer to gestureDetector, which onCreate creates before it attaches
     * this listener.
     */
    public View.OnTouchListener tchLstnr = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };
}
