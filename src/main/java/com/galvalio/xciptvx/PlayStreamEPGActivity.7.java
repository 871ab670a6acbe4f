package com.galvalio.xciptvx;

import player.ExtractorFactoryAdapter;
import player.MediaEntry;
import player.StreamPlayer;

import upstream.DataSource;
import upstream.LoadErrorPolicy;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import ui.EpgItemClickListener;
import ui.EpgSource;
import ui.EpgListAdapter;

import util.MediaUtil;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Methods;

import data.CacheStore;
import database.ChannelDao;
import data.LocalCache;

import drm.DrmProvider;
import epg.EpgData;
import extractor.ContainerExtractors;
import hls.HlsExtractorFactory;
import source.MediaSource;
import source.ProgressiveSource;

import model.ServerInfo;
import network.ChannelSelectListener;
import network.VolleyGetStringRequest;
import locator.ServiceLocator;
import settings.SettingsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

    /**
     * Player screen for live channels and series episodes that shows the EPG for the current
     * channel. Playback runs on either the Exo-based StreamPlayer or libVLC, chosen by the
     * ORT_WHICH_PLAYER setting.
     */
    public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {

        public final PlayStreamEPGActivity activity = this;
        public TextView channelNameView;
        public StreamPlayer player;
        public TextView epgProgramTitleText;
        public TextView epgProgramTimeText;
        public TextView categoryText;
        public TextView descriptionView;
        public SeekBar seekBar;
        public FrameLayout overlayLayout;
        public TextView channelNameText;
        public TextView descriptionText;
        public ProgressBar progressBar;
        public ImageView logoView;
        public FrameLayout customSubtitleHolder;
        public FrameLayout bufferingLayout;
        public String streamUrl;
        public String channelName;
        public ServerInfo epgManager;
        public CacheStore cacheHelper2;
        public String streamId;
        public FrameLayout loadingLayout;
        public String episodeLabel;
        public String currentChannel = "";
        public String defaultTimeout = "300";
        public MediaPlayer vlcPlayer = null;
        public String channelKey;
        public TextView titleView;
        public String currentEpgId;
        public ImageView channelIconView;
        public ChannelDao cacheHelper;
        public EpgListAdapter epgAdapter;
        public ArrayList<HashMap<String, String>> epgEntries;
        public ListView channelList;
        public String sessionKey;
        public SharedPreferences prefs;
        public boolean retryPending = false;
        public Handler controlHandler;
        public Runnable controlRunnable;
        public String currentMode = "";
        public int requestCount = 0;
        public EpgSource controllerHider;
        public boolean isLocked = false;
        public String lastChannelId2 = "";
        public boolean hasSavedPosition = false;
        public boolean errorShown = false;
        public boolean controlsVisible = false;
        public Handler hideHandler2;
        public boolean exoPlaybackEnabled = false;
        public FrameLayout surfaceLayout;
        public float density;
        public String[] categoryIds;

        /**
         * Picks the media source from the URL's last path segment, but currentMode is sticky. The
         * first HLS or other stream fixes the mode, and later URLs are built in that mode whatever
         * their own type. So after an "other" stream, a playlist URL is still loaded
         * progressively.
         */
        public final MediaSource createMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
            Log.d("XCIPTV_TAG", "------------exoplayerTypeSource---------------" + currentMode);
            ContainerExtractors extractors = new ContainerExtractors();
            extractors.enableConstantBitrateSeeking();
            extractors.setTsFlags(8);
            extractors.setTsFlags(1);
            int type = MediaUtil.inferContentType(uri.getLastPathSegment());
            // 0 = DASH, 1 = SmoothStreaming, 2 = HLS, 4 = other
            switch (type) {
                case 0:
                    return (new DashMediaSource.Factory(dataSourceFactory)).createMediaSource(MediaEntry.fromUri(uri));
                case 1:
                    return (new SsMediaSource.Factory(dataSourceFactory)).createMediaSource(MediaEntry.fromUri(uri));
                case 2:
                    // An empty mode is claimed here, so every later stream of type 2 or 4 is built
                    // as HLS.
                    if (currentMode.equals("") || currentMode.equals("hls")) {
                        currentMode = "hls";
                        Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                        factory.i = true;
                        factory.b = new HlsExtractorFactory(9, false);
                        return factory.createMediaSource(MediaEntry.fromUri(uri));
                    }
                    if (currentMode.equals("other")) {
                        Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                        currentMode = "other";
                        ExtractorFactoryAdapter extractorFactory = new ExtractorFactoryAdapter(extractors);
                        DrmProvider drmProvider = new DrmProvider();
                        LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy();
                        MediaEntry mediaEntry = MediaEntry.fromUri(uri);
                        // Throws NullPointerException if the entry carries no local configuration.
                        Objects.requireNonNull(mediaEntry.localConfig);
                        Object tag = mediaEntry.localConfig.tag;
                        return new ProgressiveSource(mediaEntry, dataSourceFactory, extractorFactory, drmProvider.get(mediaEntry), loadErrorPolicy, 1048576);
                    }
                    // any other mode falls through to the checks below
                case 4:
                    // Reached for type 4, or for type 2 when currentMode holds something other
                    // than "", "hls" or "other".
                    if (currentMode.equals("") || currentMode.equals("other")) {
                        currentMode = "other";
                        Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                        ExtractorFactoryAdapter extractorFactory = new ExtractorFactoryAdapter(extractors);
                        DrmProvider drmProvider = new DrmProvider();
                        LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy();
                        MediaEntry mediaEntry = MediaEntry.fromUri(uri);
                        Objects.requireNonNull(mediaEntry.localConfig);
                        Object tag = mediaEntry.localConfig.tag;
                        return new ProgressiveSource(mediaEntry, dataSourceFactory, extractorFactory, drmProvider.get(mediaEntry), loadErrorPolicy, 1048576);
                    }
                    if (currentMode.equals("hls")) {
                        currentMode = "hls";
                        Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                        factory.i = true;
                        factory.b = new HlsExtractorFactory(9, false);
                        return factory.createMediaSource(MediaEntry.fromUri(uri));
                    }
                    break;
                default:
                    break;
            }
            // Reached for any type other than 0, 1, 2 or 4. Also reached when currentMode holds an
            // unexpected value, because both the case 2 and case 4 checks then fail.
            throw new IllegalStateException("Unsupported type: " + type);
        }

        @Override
        public final boolean onKeyLongPress(int i, KeyEvent keyEvent) {
            switch (i) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return true;
            }
            return true;
        }

        /**
         * Moves to the next entry of SeriesActivity.episodeArray. The shared counter is
         * incremented before the bounds check, so stepping past the last episode closes the
         * screen.
         */
        public final void playNextEpisode() {
            isLocked = false;
            loadingLayout.setVisibility(View.GONE);
            SeriesActivity.spareCounter++;
            if (SeriesActivity.spareCounter < SeriesActivity.episodeArray.length()) {
                String user2 = Encrypt.decrypt(epgManager.username);
                String pass2 = Encrypt.decrypt(epgManager.password);
                try {
                    // UTF-8 is always supported, so this catch is never taken in practice.
                    user2 = URLEncoder.encode(user2, "UTF-8");
                    pass2 = URLEncoder.encode(pass2, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }

                try {
                    JSONObject jObj = SeriesActivity.episodeArray.getJSONObject(SeriesActivity.spareCounter);
                    // A value of "no" in ORT_SERIES_PORTAL means no override, and the decrypted
                    // account portal is used. The URL has the form
                    // "<portal>/series/<user>/<pass>/<id>.<container_extension>".
                    streamUrl = ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_SERIES_PORTAL", "no").equals("no") ? Encrypt.decrypt(epgManager.url) : ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_SERIES_PORTAL", "no");
                    streamUrl += "/series/" + user2 + "/" + pass2 + "/";
                    if (jObj.getString("direct_source").equals("")) {
                        streamUrl += jObj.getString("id") + "." + jObj.getString("container_extension");
                    } else {
                        // A non-empty direct_source replaces the whole built URL, including the
                        // credentials.
                        streamUrl = jObj.getString("direct_source");
                    }
                    episodeLabel = activity.getString(R.string.xc_season) + ": " + jObj.getString("season") + " " + activity.getString(R.string.xc_episode_no) + ": " + jObj.getString("episode_num");
                    channelName = jObj.getString("title");
                    streamId = jObj.getString("id");
                    channelNameText.setText(channelName);
                } catch (JSONException ignored) {
                }

                resetPlayerState();
                // Cancels any pending controller-hide task left over from the previous episode.
                if (controllerHider != null) {
                    hideHandler2.removeCallbacks(controllerHider);
                }
                hasSavedPosition = false;
                errorShown = false;

                // An ORT_WHICH_PLAYER value other than EXO or VLC starts nothing.
                String whichPlayer = ((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO");
                switch (whichPlayer) {
                    case "EXO":
                        // Cleared before each Exo start so the new stream begins from a fresh
                        // state.
                        exoPlaybackEnabled = false;
                        startPlayback(streamUrl);
                        break;
                    case "VLC":
                        startPlayback2(streamUrl);
                        break;
                }
            } else {
                finish();
            }
        }

        public final void seekForward() {
            clearPendingState();
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                // Within 15 s of the end, the seek is clamped to 2 s before the end. Example:
                // duration 600000 ms and position 590000 ms seek to 598000 ms.
                if (player.getCurrentPosition() + 15000 > player.getDuration()) {
                    player.seekTo(player.getDuration() - 2000);
                    hideStatusText();
                    seekBar.setProgress(seekBar.getProgress());
                } else {
                    int position = (int) (player.getCurrentPosition() + 15000);
                    player.seekTo(position);
                    // The seek bar counts whole seconds, while the player works in milliseconds.
                    seekBar.setProgress((int) (player.getCurrentPosition() / 1000));
                }
            } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                // VLC seeks only while playing; a paused player ignores the key.
                if (vlcPlayer.isPlaying()) {
                    if ((vlcPlayer.getTime() + 15000) > vlcPlayer.getLength()) {
                        vlcPlayer.setTime(vlcPlayer.getTime() - 15000);
                    } else {
                        vlcPlayer.setTime(vlcPlayer.getTime() + 15000);
                    }
                }
            }
        }

        public final void seekBackward() {
            clearPendingState();
            if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                // Less than 15 s in, the seek goes to 1 ms rather than 0.
                if ((player.getCurrentPosition() - 15000) < 0) {
                    player.seekTo(1);
                    hideStatusText();
                } else {
                    int position = (int) (player.getCurrentPosition() - 15000);
                    player.seekTo(position);
                    seekBar.setProgress((int) (player.getCurrentPosition() / 1000));
                }
            } else if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                if (vlcPlayer.isPlaying()) {
                    // VLC clamps to 0 instead of going negative.
                    if (vlcPlayer.getTime() < 15000) {
                        vlcPlayer.setTime(0);
                    } else {
                        vlcPlayer.setTime(vlcPlayer.getTime() - 15000);
                    }
                }
            }
        }

        /**
         * Requests this month's EPG for currentChannel from the portal. The reply arrives through
         * the ChannelSelectListener callbacks tagged "getEPGEZS".
         */
        public final void loadEpg() {
            requestCount = 0;
            sessionKey = Methods.getCurrentDate();
            epgEntries = null;
            epgEntries = new ArrayList<>();

            String url = Encrypt.decrypt(epgManager.url) + "/server/get_epg_info?token=" + Encrypt.decrypt(prefs.getString("token", null)) + "&ch_name=" + currentChannel + "&from_year=" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "&from_month=" + Methods.getCurrentMonth() + "&to_month=" + Methods.getCurrentMonth();
            // Only spaces are percent-encoded here, so other special characters in the channel
            // name pass through raw. CR and LF anywhere in the assembled URL, the token included,
            // are stripped.
            url = url.replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
            try {
                new VolleyGetStringRequest(this, this, "getEPGEZS", url);
            } catch (Exception ignored) {
                Log.d("XCIPTV_TAG", "XCUpdateContents -- VolleyGETStringRequest Error");
            }
        }

        @Override
        public final void onFailureJson(int statusCode, String responseString, String pageName) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- onFailureJson Error");
        }

        @Override
        public final void onRequestFinished() {
        }

        /**
         * Fills the EPG list and header for chId from the local cache. A Type of "no" also
         * rewrites the channel name and current-programme labels.
         */
        public final void showEpgForChannel(String chId, String Type) {
            Log.d("XCIPTV_TAG", "-------------------------Calling epgChannelID" + chId);
            epgEntries = new ArrayList<>();
            Methods.getCurrentDate();

            Glide.with(activity).load(currentEpgId).h().g(R.drawable.xciptv_tv).into(channelIconView);
            LocalCache sqlite = new LocalCache(activity);
            String epgIdTime = sqlite.getEpgRange(chId);

            List<EpgData.Program> epgLi = new ArrayList<EpgData.Program>();
            // A stored range of 4 characters or fewer is treated as absent, and the list stays
            // empty.
            if (epgIdTime.length() > 4) {
                String[] epgArray = Methods.splitEpgRange(epgIdTime, 12);
                epgLi.clear();
                epgLi = sqlite.getEpgPrograms(epgArray[0], epgArray[1], chId);
            }

            if (epgLi.size() > 0) {
                for (int i = 0; i < epgLi.size(); i++) {
                    String startTime = Methods.convertEpgTime(epgLi.get(i).start);
                    String stopTime = Methods.convertEpgTime(epgLi.get(i).stop);
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("title", epgLi.get(i).title);
                    hm.put("description", epgLi.get(i).description);
                    hm.put("start", startTime);
                    hm.put("end", stopTime);
                    epgEntries.add(hm);
                }
            }
            // With no programmes, a single placeholder row is added, so the adapter never gets an
            // empty list.
            if (epgEntries.size() == 0) {
                if (Type.equals("no")) {
                    channelNameView.setText(channelName.toUpperCase());
                    epgProgramTitleText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
                    epgProgramTimeText.setText("");
                    categoryText.setText(activity.getString(R.string.xc_epg_not_available_for_this_channel));
                    descriptionView.setVisibility(View.GONE);
                }
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("title", activity.getString(R.string.xc_epg_not_available_for_this_channel));
                hm.put("description", activity.getString(R.string.xc_epg_not_available_for_this_channel));
                hm.put("start", activity.getString(R.string.xc_unavailable));
                hm.put("end", "");
                epgEntries.add(hm);
            } else {
                // Entry 0 is taken as the programme on now and entry 1 as the next one. The cache
                // query is relied on to return them in start order.
                String cateTitle = epgEntries.get(0).get("title");
                String cateTitle3 = epgEntries.get(0).get("title");
                String cateTitle2 = "";
                String stTime;
                String stTime2 = "";
                // EPG start and end values use the yyyyMMddHHmmss pattern. ORT_TIME_FORMAT "24"
                // selects 24-hour display, and any other value selects 12-hour display.
                if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24"))
                    stTime = Methods.formatDateTime(activity, epgEntries.get(0).get("start"), "yyyyMMddHHmmss") + " - " + Methods.formatDateTime(activity, epgEntries.get(0).get("end"), "yyyyMMddHHmmss");
                else
                    stTime = Methods.formatTime(epgEntries.get(0).get("start")) + " - " + Methods.formatTime(epgEntries.get(0).get("end"));
                String desc = epgEntries.get(0).get("description");
                descriptionView.setText(desc);
                if (epgEntries.size() > 1) {
                    cateTitle2 = epgEntries.get(1).get("title");
                    if (((SettingsStore) ServiceLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24"))
                        stTime2 = Methods.formatDateTime(activity, epgEntries.get(1).get("start"), "yyyyMMddHHmmss") + " - " + Methods.formatDateTime(activity, epgEntries.get(1).get("end"), "yyyyMMddHHmmss");
                    else
                        stTime2 = Methods.formatTime(epgEntries.get(1).get("start")) + " - " + Methods.formatTime(epgEntries.get(1).get("end"));
                }
                // The current programme is shown in green and the next in orange. With only one
                // entry, the NEXT part has an empty title and time.
                categoryText.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + cateTitle3 + " </b>" + stTime + "</font>"
                        + "  <font color=\"#F6A607\"> NEXT: <b>" + cateTitle2 + "</b> " + stTime2 + "</font>"));

                if (Type.equals("no")) {
                    channelNameView.setText(channelName.toUpperCase());
                    epgProgramTitleText.setText(cateTitle3);
                    epgProgramTimeText.setText(stTime);
                }
                descriptionView.setVisibility(View.VISIBLE);
            }

            epgAdapter = new EpgListAdapter(this, epgEntries);
            channelList.setAdapter(epgAdapter);
            // Kept unfocusable so D-pad focus stays on the player controls.
            channelList.setFocusable(false);
            channelList.setOnItemClickListener(new EpgItemClickListener(this));
            // A pending retry is consumed once. Earlier callbacks on the old handler are dropped
            // first, so only one delayed task is ever queued. It runs 15 s later on the main
            // thread instead of showing the panel now.
            if (retryPending) {
                retryPending = false;
                if (controlRunnable != null) {
                    controlHandler.removeCallbacks(controlRunnable);
                    controlHandler.removeCallbacksAndMessages(null);
                }
                controlHandler = new Handler(Looper.getMainLooper());
                controlRunnable = new androidx.appcompat.widget.d1_2(this, 2);
                controlHandler.postDelayed(controlRunnable, 15000L);
            } else {
                showEpgPanel();
            }
        }
    }
