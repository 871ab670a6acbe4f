package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import adapters.EpgListAdapter;
import adapters.EpgSource;
import adapters.ItemClickListener;
import adapters.ItemLongClickListener;
import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;
import java.util.ArrayList;
import java.util.HashMap;
import listeners.ChannelSelectListener;
import locator.ServiceLocator;
import settings.SettingsStore;
import database.ChannelDao;
import model.ChannelItem2;
import model.ServerInfo;
import org.json.JSONArray;
import org.json.JSONException;

public class PlayStreamEPGActivity extends Activity implements ChannelSelectListener, com.google.android.exoplayer2.ui.d_2.l_2 {

    public final PlayStreamEPGActivity activity = this;
    public static final String THEME;
    public ArrayList<ChannelItem2> allChannels = new ArrayList<>();

    public Runnable controlRunnable;
    public Runnable clockRunnable;
    public TextView categoryNameText;
    public TextView titleView;
    public TextView descriptionText;
    public ChannelDao cacheHelper;
    public ArrayList<ChannelItem2> channels = new ArrayList<>();
    public EpgSource controllerHider;
    public String currentUrl = "";
    public ImageButton customSubtitleButton;
    public int aspectMode = 0;
    public ArrayList<HashMap<String, String>> cachedFavorites;
    public String[] categoryNames;
    public ArrayList<HashMap<String, String>> displayedItems;
    public ArrayList<HashMap<String, String>> allCategories;
    public String[] categoryIds;
    public FrameLayout bufferingLayout;
    public ProgressBar progressBar;
    public JSONArray epgList;
    public ListView channelListView;
    public boolean autoPlay2 = true;
    public Handler controllerHideHandler;
    public String categoryId;
    public String currentGroup;
    public String streamId;
    public JSONArray categoryArray;
    public ImageView logoView;
    public float seekPosition;

    public String lastChannelId2 = "";
    public String channelName;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int channelIndex;
    public String listType = "default";
    public String defaultTimeout = "300";
    public boolean controlsVisible = false;

    public String currentChannel = "";
    public int categoryIndex = 0;
    public String currentId;
    public String currentEpgId;
    public String episodeLabel;

    public String channelKey;
    public ServerInfo epgManager;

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
            allChannels = db.getChannels(listType, ((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), ""));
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

    public final class EpgLoadTask2
            extends AsyncTask<Void, Object, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... params) {
            epgList = null;
            epgList = new JSONArray();
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}) + categoryIds[categoryIndex]);
            if (categoryIds[categoryIndex].equals(NativeBridge.decrypt(new byte[]{}))) {
                channels.clear();
                channels = cacheHelper.getChannels(listType, ((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), ""));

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
                epgList = new JSONArray(displayedItems);
            } else if (categoryIds[categoryIndex].equals(NativeBridge.decrypt(new byte[]{}))) {
                cachedFavorites = Methods.getFavorites(activity);
                if (cachedFavorites.size() > 0) {
                    displayedItems = cachedFavorites;
                    epgList = new JSONArray(displayedItems);
                } else {
                    displayedItems = null;
                    displayedItems = new ArrayList<>();
                    epgList = null;
                    epgList = new JSONArray();
                }
            } else {
                channels.clear();
                channels = cacheHelper.getChannelsByCategory(NativeBridge.decrypt(new byte[]{}), categoryIds[categoryIndex], listType);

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
                epgList = new JSONArray(displayedItems);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            categoryNameText.setText(categoryNames[categoryIndex]);

            if (!((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                EpgListAdapter adapter = new EpgListAdapter(activity, displayedItems);
                channelListView.setAdapter((adapter));
                channelListView.setOnItemLongClickListener(new ItemLongClickListener(this));
                channelListView.setOnItemClickListener(new ItemClickListener(this, 0));
                channelListView.setOnItemSelectedListener(new ItemSelectedListener(this));
            }

            try {
                currentEpgId = epgList.getJSONObject(channelIndex).getString(NativeBridge.decrypt(new byte[]{}));
            } catch (JSONException ignored) {
            }
            // Remember the channel that was playing when the list was first loaded
            if (autoPlay2) {
                autoPlay2 = false;
                currentChannel = channelName;
            }
            if (((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))
                    || ((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                if (((SettingsStore) ServiceLocator.getSettings()).getInt(NativeBridge.decrypt(new byte[]{})) == 0) {
                    playStream(cacheHelper.getStreamUrl(streamId), NativeBridge.decrypt(new byte[]{}));
                }
            } else if (((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                showEpgGuide();
                loadEpgGuide();
            }
        }
    }

    public final class GestureTapListener
            extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (((SettingsStore) ServiceLocator.getSettings()).getString(
                            NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}))
                    .equals(NativeBridge.decrypt(new byte[]{}))
                    || ((SettingsStore) ServiceLocator.getSettings()).getString(
                            NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}))
                    .equals(NativeBridge.decrypt(new byte[]{}))) {
                if (channelKey.equals(NativeBridge.decrypt(new byte[]{}))) {
                    toggleChannelList();
                } else {
                    toggleControls();
                }

            } else if (((SettingsStore) ServiceLocator.getSettings()).getString(
                            NativeBridge.decrypt(new byte[]{}),
                            NativeBridge.decrypt(new byte[]{}))
                    .equals(NativeBridge.decrypt(new byte[]{}))) {
                if (channelKey.equals(NativeBridge.decrypt(new byte[]{}))) {
                    toggleChannelList();
                } else {
                    toggleControls();
                }
            } else {
                toggleChannelList();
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
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return true;
        }
    }

}
