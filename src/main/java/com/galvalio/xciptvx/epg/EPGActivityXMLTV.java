/*
 * Shows a programme guide screen with a row of category buttons over a channel list and a
 * programme list, both fed from one list of per-channel rows. onCreate measures the display, opens
 * the local stores, decrypts the saved server credentials and sizes rows and time slots for a TV
 * or a touch layout. It then either starts an EpgChannelLoader thread or, when a setting is
 * nonzero, shows a one-button dialog. onChannelsLoaded calls highlightSelectedCategory, which
 * calls loadPrograms; that method fills epgItems and programRows on a worker thread and sets the
 * adapters on the UI thread. onDestroy interrupts the workers, waits for them, then closes the
 * stores.
 */
package com.galvalio.xciptvx.epg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import listeners.ExitButtonListener;
import adapters.ChannelAdapter;
import adapters.ProgramAdapter;
import adapters.ProgramAdapter.ScrollRunnable;
import adapters.RefreshTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import database.ChannelFilter;
import database.ChannelRequest;
import database.LocalCache;
import database.EpgReader;
import data.LockedCategoryDao;

import dialogs.DialogHelper;

import font.FontLoader;

import locator.ServiceLocator;

import models.EpgCategory;
import ib.LiveStream;
import model.ServerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;


public class EPGActivityXMLTV extends Activity {
    /**
     * Set when the instance is constructed and never reassigned in this class, so the inner
     * runnables and the receiver can reach the activity through it.
     */
    public EPGActivityXMLTV activity = this;
    /**
     * Cleared in onCreate just before the channel loader thread starts, so the loader begins from
     * an empty list.
     */
    public ArrayList<EpgCategory> channelItems = new ArrayList<>();
    /**
     * One map per channel, each holding twelve string fields copied from a LiveStream. Both
     * adapters get this same list, so row i of the channel list and row i of the programme list
     * describe the same channel.
     */
    public ArrayList<HashMap<String, String>> programRows;
    public FrameLayout epgHolder;
    public FrameLayout infoView;
    /**
     * Static, and replaced by each onCreate. loadPrograms dismisses it only when there is no
     * category or no channels; on the path that sets adapters it leaves the dialog showing.
     */
    public static ProgressDialog progressDialog;
    /**
     * Each map's value under one key is a category id. That id is compared with selectedCategory
     * and is also the tag of that category's button in categoryButtonHolder. onCreate creates this
     * list empty before the loader runs.
     */
    public ArrayList<HashMap<String, String>> categoryList;
    /**
     * Position in categoryList of the selected category, written by highlightSelectedCategory. It
     * stays 0 until a match is found.
     */
    public int selectedIndex = 0;

    // Marks the button of the selected category bold and reloads the programs
    public static void highlightSelectedCategory(EPGActivityXMLTV epgActivity) {
        // Every category must have a button tagged with its id, because the result of
        // findViewWithTag is cast and used at once. If ids repeat, every matching button turns
        // bold and selectedIndex keeps the last match.
        for (int i = 0; i < epgActivity.categoryList.size(); i++) {
            // equals is called on the map value, so each category map needs that entry. A null
            // selectedCategory only makes every comparison false.
            if (epgActivity.categoryList.get(i).get(NativeBridge.decrypt(new byte[]{}))
                    .equals(selectedCategory)) {
                epgActivity.selectedIndex = i;
                ((Button) epgActivity.categoryButtonHolder.findViewWithTag(epgActivity.categoryList.get(i).get(NativeBridge.decrypt(new byte[]{})))).setTypeface(FontLoader.getFont(epgActivity.activity, R.font.quicksand_bold));
            } else {
                ((Button) epgActivity.categoryButtonHolder.findViewWithTag(epgActivity.categoryList.get(i).get(NativeBridge.decrypt(new byte[]{})))).setTypeface(FontLoader.getFont(epgActivity.activity, R.font.quicksand_light));
            }
        }

        // Runs even when no category matched, and loadPrograms then decides what to do with a null
        // or unmatched selection.
        epgActivity.loadPrograms();
    }
    /**
     * Static info views, bound in onCreate.
     */
    public static TextView epgTimeView;
    public static TextView epgTitleView;
    public static TextView epgDescView;
    public FrameLayout channelTitleHolder;
    public HorizontalScrollView categoryScroll;
    public LinearLayout categoryButtonHolder;
    /**
     * Nulled in onDestroy. The UI runnable in loadPrograms checks isDestroyed before it touches
     * these views.
     */
    public static ListView channelListView;
    public static ListView programListView;
    /**
     * Starts a fresh list, queries channels for selectedCategory on a new thread, builds one map
     * per channel and posts the adapter update to the UI thread. It does not stop a load thread
     * that is still running from an earlier call.
     */
    public final void loadPrograms() {
        Log.d(NativeBridge.decrypt(new byte[]{}),
                NativeBridge.decrypt(new byte[]{}));
        // The dialog is shown only if it is not already up, so repeated calls during loading leave
        // it as it is.
        if (!progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // The list and epgItems are reset on the calling thread before the worker starts. The
        // worker then replaces epgItems with the list the reader returns.
        programRows = null;
        programRows = new ArrayList<>();
        epgItems.clear();
        programLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With no category selected nothing is queried, and the else branch only dismisses
                // the dialog.
                if (selectedCategory != null) {
                    // One category value means all channels for the profile id held in settings.
                    // Any other value asks the reader for that category's channels only.
                    if (selectedCategory.equals(NativeBridge.decrypt(new byte[]{}))) {
                        epgItems = epgReader.getChannels(NativeBridge.decrypt(new byte[]{}), ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""));
                        for (int i = 0; i < epgItems.size(); i++) {
                            // This setting is read again for every channel. When it equals the
                            // compared value, channels whose category has a matching filter state
                            // are left out; otherwise every channel is kept.
                            if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}))
                                    .equals(NativeBridge.decrypt(new byte[]{}))) {
                                if (!channelFilter.getFilterState(epgItems.get(i).categoryId, NativeBridge.decrypt(new byte[]{}),
                                                ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""))
                                        .equals(NativeBridge.decrypt(new byte[]{}))) {
                                    // The three map-building blocks must stay alike, key for key,
                                    // because both adapters read rows by these keys.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).number);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).name);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamType);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamId);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamIcon);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).epgChannelId);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).added);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).categoryId);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).customSid);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).tvArchive);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).directSource);
                                    map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).tvArchiveDuration);
                                    programRows.add(map);
                                }
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).number);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).name);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamType);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamId);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamIcon);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).epgChannelId);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).added);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).categoryId);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).customSid);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).tvArchive);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).directSource);
                                map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).tvArchiveDuration);
                                programRows.add(map);
                            }
                        }
                    } else {
                        // No category filter is applied in this branch: every returned channel
                        // becomes a row.
                        epgItems = epgReader.getChannelsByCategory(NativeBridge.decrypt(new byte[]{}),
                                selectedCategory, NativeBridge.decrypt(new byte[]{}));
                        for (int i = 0; i < epgItems.size(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).number);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).name);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamType);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamId);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).streamIcon);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).epgChannelId);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).added);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).categoryId);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).customSid);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).tvArchive);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).directSource);
                            map.put(NativeBridge.decrypt(new byte[]{}), epgItems.get(i).tvArchiveDuration);
                            programRows.add(map);
                        }
                    }

                    // A static snapshot of the rows. JSONArray turns each map into a JSON object.
                    programsJson = new JSONArray(programRows);

                    if ((epgItems != null) && (epgItems.size() > 0)) {
                        epgItems.size();
                        String firstEpgChannelId = epgItems.get(0).epgChannelId;
                    }

                    if (activity == null) {
                        return;
                    }

                    // Adapters must be set on the UI thread. The runnable reads epgItems and
                    // programRows after the worker has finished writing them.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have been destroyed while the query ran. onDestroy
                            // nulls the static list views, so returning here keeps them from being
                            // used.
                            if (isDestroyed()) {
                                return;
                            }
                            if ((epgItems != null) && (epgItems.size() > 0)) {
                                // Old adapters are dropped before the new ones are set. Then
                                // setSelection(0) moves both lists back to the first channel.
                                channelListView.setAdapter(null);
                                programListView.setAdapter(null);

                                ChannelAdapter channelAdapter = new ChannelAdapter(EPGActivityXMLTV.this, programRows);
                                channelListView.setAdapter(channelAdapter);
                                channelListView.setSelection(0);

                                ProgramAdapter programAdapter = new ProgramAdapter(EPGActivityXMLTV.this, programRows);
                                EPGActivityXMLTV.programListView.setAdapter(programAdapter);
                                programListView.setSelection(0);
                            } else {
                                // No channels: only the dialog is dismissed, and the lists keep
                                // whatever adapters they already had.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    });
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        programLoadThread.start();
    }

    /**
     * Recomputed near the end of onCreate; this initial value holds only until then.
     */
    public String streamMode = NativeBridge.decrypt(new byte[]{});
    public SharedPreferences prefs;
    public TextView leftDateView;
    public FrameLayout timeHeaderLayout;
    public HorizontalScrollView timelineScroll;

    public static LocalCache localCache;
    public static int hourCount = 24;
    public static int maxLines = 1;
    /**
     * These sizes are set in onCreate from the screen size and the TV or touch choice. Before that
     * they keep the defaults here.
     */
    public static int channelColumnWidth = 0;
    public static int rowHeight = 0;
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    /**
     * Integer division of densityDpi by 160. For example 320 dpi gives 2 and 240 dpi gives 1,
     * while anything below 160 dpi gives 0 and makes slotWidth 0.
     */
    public static int densityScale = 0;
    public static int slotWidth = 35;
    public static int textSize = 14;
    public static boolean isBusy = false;
    /**
     * onDestroy only clears the handler when scrollRunnable is set, so scrollHandler must be set
     * whenever scrollRunnable is.
     */
    public static ScrollRunnable scrollRunnable;
    public static Handler scrollHandler;
    public static String currentEpgId;
    public static String selectedCategory;
    public static String selectedCategoryTitle;
    /**
     * Decrypted from the stored server info in onCreate and kept static.
     */
    public static String serverUrl;
    public static String serverUsername;
    public static String serverPassword;
    public static JSONArray programsJson;
    public EpgReader epgReader;
    public ChannelRequest profileStore;
    public ChannelFilter channelFilter;
    public SimpleDateFormat timeFormat;
    /**
     * Both are interrupted and then joined in onDestroy before the stores they read are closed.
     */
    public Thread channelLoadThread, programLoadThread;
    public ClockUpdater clockUpdater;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    public DataRefreshReceiver refreshReceiver = new DataRefreshReceiver();

    public LockedCategoryDao categoryLocks;
    public ServerInfo serverInfo;

    /**
     * Handles the local refresh broadcast. When the intent carries a status extra equal to one
     * value, it starts a RefreshTask on a new thread. The check runs on the UI thread and the task
     * runs off it.
     */
    public class DataRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.hasExtra(NativeBridge.decrypt(new byte[]{}))) {
                        String status = intent.getStringExtra(NativeBridge.decrypt(new byte[]{}));
                        // The extra is read as a string, so a broadcast carrying that key must
                        // hold a non-null string value.
                        if (status.equals(NativeBridge.decrypt(new byte[]{}))) {
                            (new Thread(new RefreshTask())).start();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaced wholesale by the load worker and then read by the UI runnable to decide whether to
     * set adapters.
     */
    public ArrayList<LiveStream> epgItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg_xmltvn);

        // Each new activity replaces the static dialog with one bound to itself.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(NativeBridge.decrypt(new byte[]{}));

        DisplayMetrics displayMetrics = new DisplayMetrics();

        // From API 30 the real size comes from getDisplay(). On older versions getRealMetrics runs
        // after getMetrics and overwrites it, so the full real size, system bars included, is what
        // remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        densityScale = displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;

        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        epgReader = new EpgReader(activity);
        profileStore = new ChannelRequest(this);
        channelFilter = new ChannelFilter(activity);
        categoryLocks = new LockedCategoryDao(activity);
        localCache = new LocalCache(activity);
        // Server info is looked up by a profile id read from settings. Its url, username and
        // password are stored encrypted and decrypted here.
        serverInfo = profileStore.getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        serverUrl = Encrypt.decrypt(serverInfo.url);
        serverUsername = Encrypt.decrypt(serverInfo.username);
        serverPassword = Encrypt.decrypt(serverInfo.password);

        epgHolder = findViewById(R.id.layout_epg_holder);
        infoView = findViewById(R.id.layout_info_view);
        LinearLayout epgHolderMain = findViewById(R.id.layout_epg_holder_main);

        // Worked example, TV layout on 1920x1080 at 320 dpi: rowHeight = 1080/14 = 77,
        // channelColumnWidth = 1920/4 = 480, slotWidth = 35*2 = 70.
        if (Methods.isTvBuild() || Methods.isTvMode(activity)) {
            infoView.setVisibility(View.VISIBLE);
            rowHeight = screenHeight / 14;
            channelColumnWidth = screenWidth / 4;
            maxLines = 1;
            textSize = 16;
            slotWidth = 35 * densityScale;
        } else {
            infoView.setVisibility(View.GONE);
            rowHeight = screenHeight / 6;
            channelColumnWidth = screenWidth / 3;
            maxLines = 2;
            textSize = 20;
            slotWidth = 50 * densityScale;
        }
        epgDescView = findViewById(R.id.txt_epg_desc);
        epgTimeView = findViewById(R.id.txt_epg_time);
        epgTitleView = findViewById(R.id.txt_epg_title);
        leftDateView = findViewById(R.id.txt_left_date);
        categoryScroll = findViewById(R.id.h_scrollview);
        channelTitleHolder = findViewById(R.id.layout_ch_title);
        categoryButtonHolder = findViewById(R.id.layout_cat_btn_holder);
        channelListView = findViewById(R.id.listview_ch);
        programListView = findViewById(R.id.listview_pr);
        timeHeaderLayout = findViewById(R.id.layout_time_header);
        timelineScroll = findViewById(R.id.h_scrollview_time);
        // Only programme items take focus, so D-pad moves through the programme grid. The channel
        // list, the holder and the category row are kept out of focus.
        programListView.setItemsCanFocus(true);
        channelListView.setFocusable(false);
        epgHolder.setFocusable(false);
        categoryScroll.setFocusable(false);

        programListView.setOnScrollListener(new com.galvalio.xciptvx.epg.ScrollSyncListener());
        timeFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));

        String startDate = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{})).format(new Date());

        // A zero setting starts the channel load. Any other value shows a
        // background-task-in-progress message whose OK button gets an ExitButtonListener.
        if (ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{})) == 0) {
            Log.d(NativeBridge.decrypt(new byte[]{}),
                    NativeBridge.decrypt(new byte[]{}));
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            // categoryList is replaced before the thread starts, so the loader fills a fresh list.
            // The loader gets this activity to write into.
            channelItems.clear();
            categoryList = new ArrayList<>();
            channelLoadThread = new Thread(new EpgChannelLoader(this));
            channelLoadThread.start();
        } else {
            String message = activity.getString(R.string.xc_background_task_inprogress);

            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.create();
            // setupDialog returns the view with id txt_title_xd, cast here to a TextView. The
            // dialog gets a parsed colour as its background.
            TextView txtTitle = (TextView) DialogHelper.setupDialog(dialog.getWindow(),
                    new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))), dialog, dialogLayout, R.id.txt_title_xd);
            txtTitle.setText(message);
            final Button buttonYes = dialogLayout.findViewById(R.id.button_yes);
            buttonYes.setText(activity.getString(R.string.xc_ok));

            buttonYes.setOnClickListener(new ExitButtonListener(this, dialog));
            dialog.show();
        }

        // For one app variant the mode is one of two values: the first when a preference equals
        // either of two values or is missing (the default "" counts). Any other variant always
        // gets a third value.
        streamMode = Config.APP_VARIANT.equals(NativeBridge.decrypt(new byte[]{}))
                ? (prefs.getString(NativeBridge.decrypt(new byte[]{}), "").equals(NativeBridge.decrypt(new byte[]{}))
                || prefs.getString(NativeBridge.decrypt(new byte[]{}), "").equals("")
                || prefs.getString(NativeBridge.decrypt(new byte[]{}), "").equals(NativeBridge.decrypt(new byte[]{})))
                ? NativeBridge.decrypt(new byte[]{}) : NativeBridge.decrypt(new byte[]{})
                : NativeBridge.decrypt(new byte[]{});

        // The matching unregister is in onDestroy. The broadcast is local to the app.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                new IntentFilter(NativeBridge.decrypt(new byte[]{})));
    }

    // The category buttons are up: show the selected category's channels and programmes
    public final void onChannelsLoaded() {
        highlightSelectedCategory(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This flag is set true in onResume and false in onStop and onDestroy, so it is true only
        // while the screen is resumed.
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        // Interrupting only asks the threads to stop. The joins below are what wait for them.
        if (channelLoadThread != null) {
            channelLoadThread.interrupt();
        }
        if (programLoadThread != null) {
            programLoadThread.interrupt();
        }
        if (clockUpdater != null) {
            clockUpdater.interrupt();
        }
        if (scrollRunnable != null) {
            // removeCallbacksAndMessages(null) also drops every other pending message on this
            // handler.
            scrollHandler.removeCallbacks(scrollRunnable);
            scrollHandler.removeCallbacksAndMessages(null);
        }
        // The loading threads read the stores closed below: let them end first
        try {
            if (channelLoadThread != null) {
                channelLoadThread.join();
            }
            if (programLoadThread != null) {
                programLoadThread.join();
            }
        } catch (InterruptedException e) {
        }

        // Closed only after both load threads were joined, even if the wait itself was
        // interrupted.
        profileStore.close();
        epgReader.close();
        channelFilter.close();
        categoryLocks.close();
        localCache.close();

        // The static views and JSON would otherwise keep referring to this destroyed activity's
        // data after it is gone.
        channelListView = null;
        programListView = null;
        programsJson = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //Hide status and navigation bar
            if ((!Methods.isTvBuild()) || (!Methods.isTvMode(activity))) {
                // From API 30 the insets controller hides the status and navigation bars, and a
                // swipe brings them back for a moment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().setDecorFitsSystemWindows(false);
                    if (getWindow().getInsetsController() != null) {
                        getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                } else {
                    // The second call replaces the flags of the first, so only the second set of
                    // immersive flags takes effect.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        }
    }

}
