package com.galvalio.xciptvx;

import a4.d2_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.i1_2;
import bb.AutoHideRunnable;
import bb.DialogNoListener;
import bb.DialogYesListener;
import bb.EpgSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import locator.ServiceLocator;

import settings.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.videolan.libvlc.MediaPlayer;

import z5.t_2;

public class PlayStreamEPGActivity extends Activity implements lb.ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {
    public final PlayStreamEPGActivity activity = this;
    public d2_2 player;
    public a6.j_2.a_2 dataSourceFactory;
    public MediaPlayer vlcPlayer = null;
    public y5.c_2 trackInfo;
    public y5.c_2.c_3 selectedTrack;

    public StyledPlayerView playerView;
    public ImageButton subtitleTrackButton, videoTrackButton, audioTrackButton;

    public String channelKey;
    public String currentChannel = "", channelName, streamUrl, currentEpgId;

    public SeekBar videoVolumeSeekBar, seekBar2;
    public ProgressBar progressBar;
    public FrameLayout surfaceLayout, adOverlayLayout, bufferingLayout, overlayLayout, bufferLayout, infoLayout, controlsLayout;
    public TextView channelNameView, channelNameText, descriptionText;
    public ListView channelListView;
    public ImageView logoView;
    public cb.DatabaseHelper channelDatabase;
    public boolean autoPlay = true;
    public String streamId;
    public int screenWidth, screenHeight, channelIndex, categoryIndex = 0;
    public float seekPosition;

    public String[] categoryNames, categoryIds;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Handler uiHandler, handler, backgroundHandler, hideHandler, hideHandler2, autoHandler, controlHandler;
    public AutoHideRunnable hideRunnable;
    public Runnable controlRunnable;
    public EpgSource controllerHider;
    public cb.CacheHelper cacheHelper2;
    public database.ChannelDao cacheHelper;
    public i1_2 menuPopup;
    public t_2 statusRunnable;
    public model.ServerInfo epgManager;
    public Runnable clockRunnable;
    public b4.v_2 menuHelper;
    public String currentChannelKey = "no";
    public String displayMode = "epg"; // Video Display Mode - full or epg
    public GestureDetector gestureDetector;
    public JSONArray epgList;
    public boolean isLocked = false;
    public boolean controlsShown = false;
    public String selectedCategory = "";
    public String adConfigA = "";
    public String lastChannelId2 = "";
    public boolean controlsVisible = false;

    public final void clearPendingCallbacks() {
        // Each runnable is paired here with one handler. The pairing must match the handler it was
        // posted on, or removeCallbacks leaves it queued. The runnables are null-checked but the
        // handlers are not, so a handler must exist whenever its runnable does.
        if (controllerHider != null) hideHandler2.removeCallbacks(controllerHider);
        if (hideRunnable != null) autoHandler.removeCallbacks(hideRunnable);
        if (clockRunnable != null) handler.removeCallbacks(clockRunnable);
        if (menuPopup != null) uiHandler.removeCallbacks(menuPopup);
        if (controlRunnable != null) controlHandler.removeCallbacks(controlRunnable);
        if (statusRunnable != null) backgroundHandler.removeCallbacks(statusRunnable);
    }

    public final void hideStatusText() {
        // "no" is the value the field starts with, so this returns it to its initial state.
        currentChannelKey = "no";
        descriptionText.setVisibility(View.GONE);
    }

    public final void showResumeDialog() {
        LayoutInflater li = LayoutInflater.from(activity);
        View dialogView = li.inflate(R.layout.xciptv_dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        Window window = alertDialog.getWindow();
        // #4f000000 is ARGB: black with alpha 0x4f (79 of 255, about 31% opaque), so the player
        // stays visible behind the dialog.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#4f000000"));
        window.setBackgroundDrawable(colorDrawable);
        alertDialog.setView(dialogView);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.txt_title_xd);
        dialogTitle.setText("Do you want to Resume Playback?");

        Button yesButton = (Button) dialogView.findViewById(R.id.button_yes);
        yesButton.setText("Resume");
        // Both listeners receive the dialog itself along with this activity.
        yesButton.setOnClickListener(new DialogYesListener(this, alertDialog, 1));

        Button noButton = (Button) dialogView.findViewById(R.id.button_no);
        noButton.setText("From Start");
        noButton.setOnClickListener(new DialogNoListener(this, alertDialog, 1));

        alertDialog.show();
    }

    /**
     * Switches to full display and slides the channel panel out or back in. channelKey records the
     * outcome: "0" for hidden, "1" for shown.
     */
    public final void toggleSidePanel() {

        // Change Player Display Mode ----------------------------------------------
        displayMode = "full";
        // Whichever way the panel moves, displayMode is set to "full" above and the controls
        // layout gets the full screen size on every call.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        controlsLayout.setLayoutParams(param);

        // The VLC output size and aspect ratio are only updated when VLC is the chosen player and
        // already exists.
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyAspectRatio(true);
            }
        }

        // --------------------------------------------------------------------------
        layoutControls();
        Rect rectangle = new Rect();
        beforePanelToggle();
        // A left edge of 0 in the local visible rect is read as the panel being on screen.
        bufferingLayout.getLocalVisibleRect(rectangle);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + rectangle.left);

        // Panel visible: slide it out -----------------------------------------------
        if (rectangle.left == 0) {
            channelKey = "0";
            // With screenWidth 1920, the panel moves to translationX -768 over 600 ms while fading
            // to alpha 0. The list and panel are set GONE only in onAnimationEnd, so they stay
            // drawn during the slide.
            bufferingLayout.animate().translationX(-(int) (screenWidth * 0.4)).alpha(0).setDuration(600).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.GONE);
                            bufferingLayout.setVisibility(View.GONE);
                        }
                    });
            // The surface layout is hidden immediately, not after the animation ends.
            surfaceLayout.setVisibility(View.GONE);
        } else {
            // Panel hidden: slide it back in -----------------------------------------
            channelKey = "1";
            // Slide-in is much shorter (100 ms), and onPanelShown runs at once without waiting for
            // onAnimationEnd.
            bufferingLayout.animate().translationX(0).alpha(1).setDuration(100).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.VISIBLE);
                            bufferingLayout.setVisibility(View.VISIBLE);
                        }
                    });
            onPanelShown();
        }
    }

    public final void showControls() {
        // Both show paths set controlsVisible and reveal playerView and the overlay before
        // setupPlayer runs.
        controlsVisible = true;
        player.s(false);
        playerView.setVisibility(View.VISIBLE);
        adOverlayLayout.setVisibility(View.VISIBLE);
        setupPlayer(false, false);
    }

    public final void pauseAndShowControls(boolean showControls) {
        controlsVisible = true;
        // vlcPlayer is not null-checked, so this must only be called once the VLC player exists.
        vlcPlayer.pause();
        playerView.setVisibility(View.VISIBLE);
        adOverlayLayout.setVisibility(View.VISIBLE);
        setupPlayer(false, showControls);
    }

    public final void restartPlayback() {
        player.s(true);
        player.getPlaybackState();
    }

    /**
     * Moves to the next channel in epgList, builds its stream URL and starts it on the chosen
     * player.
     */
    public final void playNextChannel() {
        // Credentials are URL-encoded because they go into the path of the stream URL; a space
        // becomes "+" and "@" becomes "%40". UTF-8 is always supported, so the catch is not
        // expected to run.
        String userName = Encrypt.decrypt(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_USERNAME",""));
        String password = Encrypt.decrypt(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_PASSWORD",""));
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Stepping only happens while channelKey is "0", which toggleSidePanel sets when it slides
        // the channel panel out. While the panel is shown ("1"), this call does nothing. The last
        // usable index is epgList.length() - 1, and there is no wrap-around at the end of the
        // list.
        if ( channelIndex < epgList.length() - 1 && channelKey.equals("0")){
            channelIndex++;

            try {
                channelName = epgList.getJSONObject(channelIndex).getString("name");
                currentEpgId = epgList.getJSONObject(channelIndex).getString("stream_icon");
                streamId = epgList.getJSONObject(channelIndex).getString("stream_id");
                // The value is discarded, but getString throws JSONException when "epg_channel_id"
                // is absent, so such an entry aborts the switch here. channelIndex stays advanced,
                // and channelName, currentEpgId and streamId keep their new values.
                epgList.getJSONObject(channelIndex).getString("epg_channel_id");
                String dSource = epgList.getJSONObject(channelIndex).getString("direct_source");
                if (dSource.equals("")) {
                    // For stream_id "1234" and streamFormat "ts", the built path ends in
                    // "/live/<user>/<pass>/1234.ts". A non-empty direct_source is used as is.
                    streamUrl =  Encrypt.decrypt(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_SERVER","")) + "/live/" + userName + "/" + password + "/" + streamId + "." + prefs.getString("streamFormat", null);
                }
                else {
                    streamUrl = epgList.getJSONObject(channelIndex).getString("direct_source");
                }

                // Only "EXO" and "VLC" start playback; any other player setting starts nothing
                // while the labels below still change.
                if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                    startPlayback(streamUrl);
                else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                    startVlcPlayback(streamUrl);

                layoutControls();

                channelNameView.setText(""+channelName);
                channelNameText.setText("" + channelName);
                // Labels and selectedCategory are updated only when every JSON read above
                // succeeded.
                selectedCategory = categoryNames[categoryIndex];

            } catch (JSONException e) {
                Log.d("XCIPTV_TAG","JSON Error ----");
            }

            // This EPG refresh sits outside the try, so it also runs after a JSON error, using
            // whatever streamId holds then. For xtreamcodes and otr it only runs while
            // ORT_PROCESS_STATUS is 0; any other panel value gets no refresh.
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (((SettingsStore) ServiceLocator.getSettings()).getInt("ORT_PROCESS_STATUS") == 0) {
                    showEpgForChannel(cacheHelper.getEpgChannelId(streamId),"no");
                }
            }
            else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEpg();
            }
        }
    }

    public final void playPreviousChannel() {
        String userName = Encrypt.decrypt(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_USERNAME",""));
        String password = Encrypt.decrypt(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_PASSWORD",""));
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Mirror of playNextChannel: it steps back only while the index is above 0 and the panel
        // is hidden ("0"), with no wrap to the end.
        if (channelIndex > 0 && channelKey.equals("0")) {
            channelIndex--;

            try {
                channelName = epgList.getJSONObject(channelIndex).getString("name");
                currentEpgId = epgList.getJSONObject(channelIndex).getString("stream_icon");
                streamId = epgList.getJSONObject(channelIndex).getString("stream_id");
                epgList.getJSONObject(channelIndex).getString("epg_channel_id");
                String dSource = epgList.getJSONObject(channelIndex).getString("direct_source");
                if (dSource.equals("")) {
                    streamUrl =  Encrypt.decrypt(((SettingsStore) ServiceLocator.getSettings()).getString("ORT_PROFILE_SERVER","")) + "/live/" + userName + "/" + password + "/" + streamId + "." + prefs.getString("streamFormat", null);
                }
                else {
                    streamUrl = epgList.getJSONObject(channelIndex).getString("direct_source");
                }

                if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                    startPlayback(streamUrl);
                else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                    startVlcPlayback(streamUrl);

                layoutControls();

                channelNameView.setText(""+channelName);
                channelNameText.setText("" + channelName);
                selectedCategory = categoryNames[categoryIndex];

            } catch (JSONException e) {
                Log.d("XCIPTV_TAG","JSON Error ----");
            }

            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (((SettingsStore) ServiceLocator.getSettings()).getInt("ORT_PROCESS_STATUS") == 0) {
                    showEpgForChannel(cacheHelper.getEpgChannelId(streamId), "no");
                }
            }
            else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEpg();
            }
        }
    }

    public final void updateTrackButtons() {
        if (player == null) return;

        // Only player and trackInfo.c are null-checked, so trackInfo must be set before this runs.
        y5.f_2.a_2 mappedTrackInfo = trackInfo.c;
        if (mappedTrackInfo == null) return;

        for (int i = 0; i < mappedTrackInfo.a; i++) {
            // Entries whose c[i].a is 0 are skipped and set no tag.
            if (mappedTrackInfo.c[i].a == 0) continue;

            player.m0();
            int trackType = player.d.d[i].w();
            // Each button tag holds the renderer index i. A video renderer resets the subtitle tag
            // to 0, so a text renderer keeps its index only if it comes after the video one in the
            // loop.
            switch (trackType) {
                case 1: // audio
                    audioTrackButton.setTag(i);
                    break;
                case 2: // video
                    videoTrackButton.setTag(i);
                    subtitleTrackButton.setTag(0);
                    break;
                case 3: // text
                    subtitleTrackButton.setTag(i);
                    break;
            }

        }
    }

    public final void loadTrackSelection() {
        if (trackInfo != null) {
            // With no trackInfo, selectedTrack keeps its previous value.
            selectedTrack = trackInfo.a();
        }
    }

    /**
     * On either player, returns without change while controlsShown or isLocked is set.
     */
    public final void decreaseVolume() {
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {

            if (controlsShown || isLocked) {
                return;
            } else {
                // The EXO level is on a 0–1 scale in steps of 0.1. The bar and the saved
                // "last_volume" use it ×100, so 0.5 becomes 0.4 and the bar shows 40.
                seekPosition = player.A;
                videoVolumeSeekBar.setProgress((int) (seekPosition * 100));
                // The overlay is shown before the bound check, so at 0 it still appears but
                // nothing changes.
                infoLayout.setVisibility(View.VISIBLE);

                if (seekPosition > 0) {
                    resetHideTimer();
                    seekPosition -= 0.1f;
                    player.j0(seekPosition);
                    videoVolumeSeekBar.setProgress((int) (seekPosition * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (seekPosition * 100)));
                    // commit() writes synchronously on every press.
                    prefsEditor.commit();
                }
            }
        }
        else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            // Only the VLC path checks Methods.isVolumeControlDisabled(); the EXO path has no such
            // check.
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    // VLC volume is an integer 0–100 in steps of 10. It is shown on the bar
                    // unscaled and saved as "last_volume_vlc", so 50 becomes 40.
                    seekPosition = vlcPlayer.getVolume();
                    videoVolumeSeekBar.setProgress((int) seekPosition);
                    infoLayout.setVisibility(View.VISIBLE);

                    if (seekPosition > 0) {
                        resetHideTimer();
                        seekPosition -= 10;
                        vlcPlayer.setVolume((int) seekPosition);
                        videoVolumeSeekBar.setProgress((int) seekPosition);
                        prefsEditor.putString("last_volume_vlc", String.valueOf((int) seekPosition));
                        prefsEditor.commit();
                    }
                }
            }
        }
    }

    /**
     * Same stepping as decreaseVolume, but it drives seekBar2 and bufferLayout. It acts only when
     * ORT_WHICH_CAT is "TV" or "FAV"; any other category leaves the volume unchanged.
     */
    public final void decreaseChannelVolume() {
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {

            if (controlsShown || isLocked) {
                return;
            } else {
                if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    seekPosition = player.A;
                    seekBar2.setProgress((int) (seekPosition * 100));
                    bufferLayout.setVisibility(View.VISIBLE);

                    if (seekPosition > 0) {
                        resetHideTimer();
                        seekPosition -= 0.1f;
                        player.j0(seekPosition);
                        seekBar2.setProgress((int) (seekPosition * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (seekPosition * 100)));
                        prefsEditor.commit();
                    }
                } else {
                    return;
                }
            }
        }
        else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        seekPosition = vlcPlayer.getVolume();
                        seekBar2.setProgress((int) seekPosition);
                        bufferLayout.setVisibility(View.VISIBLE);

                        if (seekPosition > 0) {
                            resetHideTimer();
                            seekPosition -= 10;
                            vlcPlayer.setVolume((int) seekPosition);
                            seekBar2.setProgress((int) seekPosition);
                            prefsEditor.putString("last_volume_vlc", String.valueOf((int) seekPosition));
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
     * Same stepping as increaseVolume, using seekBar2 and bufferLayout, and only for the "TV" and
     * "FAV" categories.
     */
    public final void increaseChannelVolume() {
        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (controlsShown || isLocked) {
                return;
            } else {
                if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    seekPosition = player.A;
                    seekBar2.setProgress((int) (seekPosition * 100));
                    bufferLayout.setVisibility(View.VISIBLE);

                    // No step is taken once the value is at or above 1; the bar is still shown.
                    if (seekPosition < 1) {
                        resetHideTimer();
                        seekPosition += 0.1f;
                        player.j0(seekPosition);
                        seekBar2.setProgress((int) (seekPosition * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (seekPosition * 100)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + seekPosition);
                } else {
                    return;
                }
            }
        } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        seekPosition = vlcPlayer.getVolume(); // can only get whole number volume
                        Log.d("XCIPTV_TAG", "VLC current volume ----------------------------" + String.valueOf(seekPosition));

                        seekBar2.setProgress((int) (seekPosition));

                        bufferLayout.setVisibility(View.VISIBLE);

                        // No step is taken once the VLC volume is at or above 100.
                        if (seekPosition < 100) {
                            resetHideTimer();
                            seekPosition += 10;
                            vlcPlayer.setVolume((int) seekPosition);
                            seekBar2.setProgress((int) seekPosition);
                            prefsEditor.putString("last_volume_vlc", String.valueOf((int) seekPosition));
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
     * EXO steps up by 0.1 and VLC by 10, with the same lock, controls and disabled-volume guards
     * as decreaseVolume.
     */
    public final void increaseVolume() {

        if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                if (controlsShown || isLocked) {
                    return;
                } else {
                    seekPosition = player.A;
                    videoVolumeSeekBar.setProgress((int) (seekPosition * 100));
                    infoLayout.setVisibility(View.VISIBLE);

                    if (seekPosition < 1) {
                        resetHideTimer();
                        seekPosition += 0.1f;
                        player.j0(seekPosition);
                        videoVolumeSeekBar.setProgress((int) (seekPosition * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (seekPosition * 100)));
                        prefsEditor.commit();
                    }
                }

        }
        else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (Methods.isVolumeControlDisabled()) {
                return;
            } else {
                    if (controlsShown || isLocked) {
                        return;
                    } else {
                        seekPosition = vlcPlayer.getVolume(); // can only get whole number volume
                        videoVolumeSeekBar.setProgress((int) (seekPosition));
                        infoLayout.setVisibility(View.VISIBLE);

                        if (seekPosition < 100) {
                            resetHideTimer();
                            seekPosition += 10;
                            vlcPlayer.setVolume((int) seekPosition);
                            videoVolumeSeekBar.setProgress((int) seekPosition);
                            prefsEditor.putString("last_volume_vlc", String.valueOf((int) seekPosition));
                            prefsEditor.commit();
                        }
                    }
            }
        }
    }
}
