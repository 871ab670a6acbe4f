package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import com.galvalio.xciptvx.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import database.ChannelCache;
import database.ChannelDao;
import database.ChannelDatabase;
import listeners.ChannelSelectListener;
import model.ServerInfo;
import settings.SettingsStore;
import tasks.ActivityTask;
import utils.ReminderScheduler;
import locator.ServiceLocator;

import org.json.JSONArray;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {

    public static final String THEME;

    // VLC player
    public MediaPlayer vlcPlayer = null;

    public String streamUrl;
    public String epgChannelId;

    public String currentChannel = "";
    public JSONArray epgList;


    public final PlayStreamEPGActivity activity = this;



    public ServerInfo epgManager;
    public String streamId;


        public JSONArray categoryArray;
        public String categoryId;

        public String listType = "default";
        public String defaultTimeout = "300";

        public Handler uiHandler;
    
        public Handler autoPlayHandler;
        public Runnable autoPlayRunnable;
    
        public ImageButton playPauseButton;
    
        public int selectedIndex = -1;

    public int aspectMode = 0;
    public int screenWidth;
    public int screenHeight;

    public float density;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public String lastChannelId2 = "";

    public ActivityTask hideTask;
    public Handler hideHandler;


    // UI Elements
    public FrameLayout overlayLayout, bufferLayout, bufferingLayout;

    // UI Elements
    public TextView titleView;

    public FrameLayout announceLayout;

    public SeekBar seekBar2;  // Seek bar for video
    public ChannelDatabase channelDatabase;
    public ChannelDao cacheHelper;
    public ChannelCache cacheHelper2;

    public boolean controlsVisible = false;

    public String playbackState = "stopped";

    public String currentChannelKey = "";
    public boolean autoPlay = true;

    // Handles the volume, seek, play/pause and announcement actions sent as broadcasts
    public final class PlaybackActionReceiver extends BroadcastReceiver {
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
                if (((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(defaultVolumeMode) || ((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(channelVolumeMode)) PlayStreamEPGActivity.this.increaseChannelVolume();
                else if (((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(streamVolumeMode) || ((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(systemVolumeMode)) PlayStreamEPGActivity.this.increaseVolume();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(defaultVolumeMode) || ((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(channelVolumeMode)) PlayStreamEPGActivity.this.decreaseChannelVolume();
                else if (((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(streamVolumeMode) || ((SettingsStore) ServiceLocator.getSettings()).getString(volumeModeKey, defaultVolumeMode).equals(systemVolumeMode)) PlayStreamEPGActivity.this.decreaseVolume();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.controlsVisible) PlayStreamEPGActivity.this.seekBackward();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.controlsVisible) PlayStreamEPGActivity.this.seekForward();
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.controlsVisible) {
                    Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                    if (PlayStreamEPGActivity.this.currentChannelKey.equals(statusChannelKey)) PlayStreamEPGActivity.this.hideStatusText();
                    else {
                        if (((SettingsStore) ServiceLocator.getSettings()).getString(playerTypeKey, defaultPlayerType).equals(defaultPlayerType)) {
                            if (PlayStreamEPGActivity.this.playbackState.equals(pausedState)) {
                                PlayStreamEPGActivity.this.restartPlayback();
                                PlayStreamEPGActivity.this.playbackState = NativeBridge.decrypt(new byte[]{});
                                PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        } else if (((SettingsStore) ServiceLocator.getSettings()).getString(playerTypeKey, defaultPlayerType).equals(vlcPlayerType) && !PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                            PlayStreamEPGActivity.this.vlcPlayer.play();
                            PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                        }
                    }
                }
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{})) || actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                if (!PlayStreamEPGActivity.this.controlsVisible) {
                    Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                    if (PlayStreamEPGActivity.this.currentChannelKey.equals(statusChannelKey)) PlayStreamEPGActivity.this.hideStatusText();
                    else {
                        if (((SettingsStore) ServiceLocator.getSettings()).getString(playerTypeKey, defaultPlayerType).equals(defaultPlayerType)) {
                            if (!PlayStreamEPGActivity.this.playbackState.equals(pausedState)) {
                                PlayStreamEPGActivity.this.pausePlayback();
                                PlayStreamEPGActivity.this.playbackState = pausedState;
                                PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        } else if (((SettingsStore) ServiceLocator.getSettings()).getString(playerTypeKey, defaultPlayerType).equals(vlcPlayerType) && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                            PlayStreamEPGActivity.this.vlcPlayer.pause();
                            PlayStreamEPGActivity.this.playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                        }
                    }
                }
            } else if (actionType.equals(NativeBridge.decrypt(new byte[]{}))) {
                final String messageKey = NativeBridge.decrypt(new byte[]{});
                if (PlayStreamEPGActivity.this.prefs.contains(messageKey)) {
                    final String channelName = PlayStreamEPGActivity.this.prefs.getString(messageKey, null);
                    final String instructionStr = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), null);
                    final String numberStr = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), null);
                    final String defaultValue = NativeBridge.decrypt(new byte[]{});
                    final String timeoutStr = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), defaultValue);
                    PlayStreamEPGActivity.this.categoryId = PlayStreamEPGActivity.this.prefs.getString(NativeBridge.decrypt(new byte[]{}), defaultValue);

                    if (instructionStr.equals(NativeBridge.decrypt(new byte[]{}))) {
                        PlayStreamEPGActivity.this.titleView.setSelected(true);
                        PlayStreamEPGActivity.this.titleView.setText("");
                        PlayStreamEPGActivity.this.titleView.setText(channelName);
                        PlayStreamEPGActivity.this.announceLayout.setAlpha(1f);
                        if (PlayStreamEPGActivity.this.hideTask != null)
                            PlayStreamEPGActivity.this.hideHandler.removeCallbacks(PlayStreamEPGActivity.this.hideTask);
                        PlayStreamEPGActivity.this.hideHandler = new Handler(Looper.getMainLooper());
                        // Hides the announcement after the configured number of minutes
                        PlayStreamEPGActivity.this.hideHandler.postDelayed(PlayStreamEPGActivity.this.hideTask = new ActivityTask(PlayStreamEPGActivity.this, 2), Integer.parseInt(PlayStreamEPGActivity.this.categoryId) * 60 * 1000);
                    }
                }
            }
        }
    }

    
    // Stores the saved channel's position in the list, then restarts this activity with its stream URL
    public final class EpgLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void[] voids) {
            String currentChannelId = ((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), "");
            ArrayList<HashMap<String, String>> epgGetEvents = ReminderScheduler.getChannelList(PlayStreamEPGActivity.this.activity, false, NativeBridge.decrypt(new byte[]{}), listType, currentChannelId);

            for (int i = 0; i < epgGetEvents.size(); i++) {
                HashMap<String, String> hashMap = epgGetEvents.get(i);
                String channelKey = NativeBridge.decrypt(new byte[]{});
                String channel = hashMap.get(channelKey);
                channel = epgGetEvents.get(i).get(channelKey);
                if (channel.equals(((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), ""))) {
                    ((SettingsStore) ServiceLocator.getSettings()).putInt(NativeBridge.decrypt(new byte[]{}), i);
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            String encoding = NativeBridge.decrypt(new byte[]{});
            String channelName = Encrypt.decrypt(epgManager.username);
            String streamUrl = Encrypt.decrypt(epgManager.password);
            try {
                channelName = URLEncoder.encode(channelName, encoding);
                streamUrl = URLEncoder.encode(streamUrl, encoding);
            } catch (UnsupportedEncodingException e11) {
            }

            stopPlayback();
            releaseResources();
            PlayStreamEPGActivity.this.finish();
            SettingsStore settings = (SettingsStore) ServiceLocator.getSettings();
            String stateKey = NativeBridge.decrypt(new byte[]{});
            String defaultState = NativeBridge.decrypt(new byte[]{});
            if (settings.getString(stateKey, defaultState).equals(NativeBridge.decrypt(new byte[]{})))
                PlayStreamEPGActivity.this.sendBroadcast(new Intent(NativeBridge.decrypt(new byte[]{})));
            ((SettingsStore) ServiceLocator.getSettings()).putString(stateKey, defaultState);
            SettingsStore settingsProvider = ServiceLocator.getSettings();
            String savedValue = ((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), "");
            ((SettingsStore) settingsProvider).putString(NativeBridge.decrypt(new byte[]{}), savedValue);

            Intent intent = new Intent(PlayStreamEPGActivity.this.activity, PlayStreamEPGActivity.class);
            String customUrlKey = NativeBridge.decrypt(new byte[]{});
            boolean noCustomUrl = ((SettingsStore) ServiceLocator.getSettings()).getString(customUrlKey, "").equals("");
            String streamOptionKey = NativeBridge.decrypt(new byte[]{});
            String urlExtra = NativeBridge.decrypt(new byte[]{});
            if (noCustomUrl) {
                // Builds the stream URL from the server address and the encoded credentials
                String serverUrl = Encrypt.decrypt(epgManager.url);
                String separator = NativeBridge.decrypt(new byte[]{});
                String paramSeparator = NativeBridge.decrypt(new byte[]{});
                StringBuilder builder = android.support.v4.media.d_2.i(serverUrl + separator + channelName + paramSeparator + streamUrl + paramSeparator);
                android.support.v4.media.d_2.m((SettingsStore) ServiceLocator.getSettings(), streamOptionKey, "", builder, NativeBridge.decrypt(new byte[]{}));
                intent.putExtra(urlExtra, android.support.v4.media.c_2.f(PlayStreamEPGActivity.this.prefs, NativeBridge.decrypt(new byte[]{}), null, builder));
            } else
                intent.putExtra(urlExtra, ((SettingsStore) ServiceLocator.getSettings()).getString(customUrlKey, ""));
            
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), ((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), ""));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), ((SettingsStore) ServiceLocator.getSettings()).getString(streamOptionKey, ""));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), String.valueOf(((SettingsStore) ServiceLocator.getSettings()).getInt(NativeBridge.decrypt(new byte[]{}))));
            PlayStreamEPGActivity.this.activity.startActivity(intent);
        }
    }
}
