/*
 * Plays a single stream whose address, title and logo come from the launching intent's extras,
 * using LibVLC with its output bound to a SurfaceView. onCreate only prepares the screen and the
 * two buttons; nothing plays until the play button calls the static startPlayback. startPlayback
 * releases any previous LibVLC, MediaPlayer and view binding before building new ones, and stores
 * them in the public fields. The pause button and onDestroy then act on those same fields. Only
 * one of the two buttons is enabled at a time, and clicks move control between them.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ui.PlayerEventListener;
import ui.SurfaceCallback;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

public class RadioPlayerActivity extends Activity {

    public ImageView img_logo;
    public TextView txt_nowplaying;

    public String strName;
    public String strStreamUrl;
    public String strLogoUrl;

    public ImageButton buttonPlay;
    public ImageButton buttonPauseOrStop;

    /**
     * Both stay null until the first startPlayback call. A non-null mediaPlayer is the check that
     * startPlayback and onDestroy use before they release vlcOut and libvlc, which are set in the
     * same call.
     */
    public LibVLC libvlc = null;
    public MediaPlayer mediaPlayer = null;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public IVLCVout vlcOut;
    public Media currentMedia;
    /**
     * This one callback instance is handed to the surface holder on every startPlayback call.
     */
    public SurfaceCallback surfaceCallback = new SurfaceCallback();

    /**
     * A 300 ms cross-fade, shared by both logo loads in onCreate.
     */
    public DrawableCrossFadeFactory dynamicTransition = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

    /**
     * An alias for the activity, used as the Context, including from the static startPlayback
     * through player.me.
     */
    public RadioPlayerActivity me = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);

        // On API 28 and later, the short-edges cutout mode lets the layout extend into a display
        // notch on the short edges.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // get this window's attributes into wl
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            // set the LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag
            wl.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(wl);
        }

        ImageView imgView = findViewById(R.id.img_bg);

        if (Methods.useCornerShadow(me)) {
            imgView.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            imgView.setBackgroundResource(R.drawable.bg2);
        }

        txt_nowplaying = findViewById(R.id.txt_nowplaying_radio);
        img_logo = findViewById(R.id.img_radio_logo);
        surfaceView = findViewById(R.id.surfaceView);
        buttonPlay = findViewById(R.id.buttonPlay);
        buttonPauseOrStop = findViewById(R.id.buttonStopPlay);

        // Initial state: only play is active. A disabled button is dimmed to 0.3 alpha.
        buttonPlay.setEnabled(true);
        buttonPauseOrStop.setEnabled(false);
        buttonPlay.setAlpha(1.0F);
        buttonPauseOrStop.setAlpha(0.3F);

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play disables itself at 0.03 alpha, which is almost invisible, and enables
                // pause. A second tap therefore cannot start another player until pause has been
                // pressed.
                buttonPlay.setEnabled(false);
                buttonPlay.setAlpha(0.03F);
                buttonPauseOrStop.setEnabled(true);
                buttonPauseOrStop.setAlpha(1.0F);
                startPlayback(RadioPlayerActivity.this, strStreamUrl);
            }
        });

        buttonPauseOrStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause keeps the current player. Pressing play again goes through startPlayback,
                // which releases it and builds a new one rather than resuming.
                mediaPlayer.pause();
                buttonPlay.setEnabled(true);
                buttonPlay.setAlpha(1.0F);
                buttonPauseOrStop.setEnabled(false);
                buttonPauseOrStop.setAlpha(0.3F);
            }
        });

        Intent in = getIntent();
        Bundle b = in.getExtras();

        // The stream address is read from the extras, and every match of the replaceAll pattern is
        // removed before the address is stored.
        strStreamUrl = b.getString(NativeBridge.decrypt(new byte[]{}));
        strStreamUrl = strStreamUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
        strName = b.getString(NativeBridge.decrypt(new byte[]{}));
        strLogoUrl = b.getString(NativeBridge.decrypt(new byte[]{}));
        // An empty logo address falls back to the bundled drawable. Otherwise the remote image is
        // loaded with the logo drawable shown while loading and on error.
        if (strLogoUrl.equals("")) {
            Glide.with(me).load(R.drawable.xciptv_tv).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(dynamicTransition)).into(img_logo);
        } else {
            Glide.with(me)
                    .load(strLogoUrl).centerCrop().transition(DrawableTransitionOptions.withCrossFade(dynamicTransition)).placeholder(R.drawable.logo).error(R.drawable.logo)
                    .into(img_logo);
        }

        // toPlay is only written to the debug log. Playback uses strStreamUrl directly.
        String toPlay = NativeBridge.decrypt(new byte[]{}) + strStreamUrl;
        String tag = NativeBridge.decrypt(new byte[]{});
        Log.d(tag, toPlay);

        txt_nowplaying.setText(strName);

        Log.d(tag, NativeBridge.decrypt(new byte[]{}));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.v(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        // Release order: detach the views from the video output first, then release the player,
        // then the LibVLC instance it was created from.
        if (mediaPlayer != null) {
            vlcOut.detachViews();
            mediaPlayer.release();
            libvlc.release();
        }

    }

    public void onClick(View v) {

    }

    /**
     * Request code 3 handles the first permission. If it was granted on API 23 or later, a second
     * permission is checked and, if it is not held, requested with code 2. Code 2 only logs. An
     * empty grantResults, as when the request is cancelled, counts as not granted, and any other
     * code is ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This method is invoked for every call on requestPermissions(android.app.Activity, String[], int).
        String messageMiddle = NativeBridge.decrypt(new byte[]{});
        String messageStart = NativeBridge.decrypt(new byte[]{});
        String tag = NativeBridge.decrypt(new byte[]{});
        switch (requestCode) {
            case 3:
                Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v(tag, messageStart + permissions[0] + messageMiddle + grantResults[0]);

                    String grantedMessage = NativeBridge.decrypt(new byte[]{});
                    String permissionTag = NativeBridge.decrypt(new byte[]{});
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String permission = NativeBridge.decrypt(new byte[]{});
                        int permissionCheck = checkSelfPermission(permission);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Log.v(permissionTag, grantedMessage);

                        } else {
                            Log.v(permissionTag, NativeBridge.decrypt(new byte[]{}));
                            String[] myPermission = {permission};
                            grant.PermissionRequester.requestPermissions(RadioPlayerActivity.this, myPermission, 2);
                        }
                    } else {
                        Log.v(permissionTag, grantedMessage);
                    }

                }
                return;

            case 2:
                Log.d(tag, NativeBridge.decrypt(new byte[]{}));

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v(tag, messageStart + permissions[0] + messageMiddle + grantResults[0]);
                }
                return;

        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hide the system bars while the window has focus
        if (hasFocus && (!Methods.isBarsOptionAvailable() || !Methods.isBarsOptionEnabled(me))) {
            // API 30 and later use the insets controller. A swipe shows the bars temporarily, and
            // then they hide again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController()
                            .hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // This call replaces the flags set just above, so the window ends up in an
                // immersive full-screen layout with the status and navigation bars hidden.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }



    /**
     * Always builds a fresh LibVLC and MediaPlayer for mediaUrl. Any existing ones are torn down
     * first in the same order as onDestroy, so repeated calls do not leak the previous native
     * player.
     */
    public static void startPlayback(RadioPlayerActivity player, String mediaUrl) {
        if (player.mediaPlayer != null) {
            player.vlcOut.detachViews();
            player.mediaPlayer.release();
            player.libvlc.release();
        }

        // Configure options
        ArrayList<String> options = new ArrayList<>();
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        options.add(NativeBridge.decrypt(new byte[]{}));
        // The LibVLC instance is created with the three options above and becomes the parent of
        // the player and the media below.
        player.libvlc = new LibVLC(player.me, options);
        player.surfaceHolder = player.surfaceView.getHolder();
        // Keeps the screen on while the surface is shown.
        player.surfaceHolder.setKeepScreenOn(true);

        // Add the SurfaceHolder.Callback implementation (the holder keeps it once)
        player.surfaceHolder.addCallback(player.surfaceCallback);

        // Initialize MediaPlayer
        player.mediaPlayer = new MediaPlayer(player.libvlc);
        // Sets both the application name and the HTTP user agent to Config.defaultUserAgent.
        player.libvlc.setUserAgent(Config.defaultUserAgent, Config.defaultUserAgent); // User-agent

        player.currentMedia = new Media(player.libvlc, Uri.parse(mediaUrl));
        player.mediaPlayer.setMedia(player.currentMedia);
        // The player keeps its own reference to the media it was given, so the activity's hold is
        // released here. currentMedia is not used again in this class.
        player.currentMedia.release();


        // Set up VLC video output
        player.vlcOut = player.mediaPlayer.getVLCVout();
        // The video output must be bound to the surface before play so that LibVLC has a target.
        player.vlcOut.setVideoView(player.surfaceView);
        player.vlcOut.attachViews();

        // The listener receives the activity and the URL it is playing.
        player.mediaPlayer.setEventListener(new PlayerEventListener(player, mediaUrl));
        // Start playback
        player.mediaPlayer.play();

    }

}
