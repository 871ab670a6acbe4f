/*
 * Shows the parental-control screen: a toggle that stores an on/off status, a dialog for changing
 * the password, and three read-only category lists for live TV, VOD and series. onCreate starts
 * the lists loading as a chain of AsyncTasks. LoadLiveTvTask's onPostExecute starts LoadVodTask,
 * whose onPostExecute starts LoadSeriesTask, which hides the shared progress bar. Each task fills
 * its item list and JSON array on a background thread, then binds an adapter on the UI thread. The
 * password dialog writes the static EditText fields, and a local broadcast receiver, registered in
 * onResume, fills whichever of them has focus.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import database.ChannelDao;
import database.ChannelFilter;
import database.ChannelRequest;
import data.LockedCategoryDao;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import ib.Category;
import model.ServerInfo;

import org.json.JSONArray;

import locator.ServiceLocator;

import ui.ChangePasswordClickListener;
import ui.DialogDismissClickListener;
import ui.LiveTvListAdapter;
import ui.SeriesListAdapter;
import ui.VodListAdapter;

/**
 * The public fields and inner task classes are exposed so that the click listeners, which receive
 * a task or the activity, can reach the views, lists and helpers.
 */
public class ParentalControlActivity extends Activity {

    // --- UI Components ---
    public Button parentalControlButton, resetPasswordButton;
    /**
     * Its text and colour are set once in onCreate from the stored status, then again on each
     * toggle click.
     */
    public TextView lockStatusText;
    public ListView listViewTv, listViewVod, listViewSeries;
    public ProgressBar progressBar;

    // --- Helpers & Services ---
    public ParentalControlActivity self = this;
    /**
     * Assigned in onCreate from ChannelRequest.getServerInfo, keyed by a string read from the
     * settings store.
     */
    public ServerInfo playlistInfo;
    public SharedPreferences prefs;
    /**
     * channelFilter and categoryLocks are created in onCreate, but each load task builds its own
     * DAO instances rather than using these.
     */
    public ChannelFilter channelFilter;
    public LockedCategoryDao categoryLocks;

    // --- Data Collections ---
    public ArrayList<HashMap<String, String>> tvItems;
    /**
     * Each list is replaced by a new list built in doInBackground, then read on the UI thread in
     * onPostExecute. The matching JSON array is built from the same list.
     */
    public ArrayList<HashMap<String, String>> vodItems;
    public ArrayList<HashMap<String, String>> seriesItems;
    public JSONArray tvItemsJson, vodItemsJson, seriesItemsJson;

    // --- Password Change Dialog Elements ---
    public static EditText oldPasswordField, newPasswordField;
    /**
     * Takes focus after the receiver fills the new-password field, so the next key press lands on
     * the change action.
     */
    public Button changePasswordButton;

    // --- BroadcastReceiver that fills the focused password field ---
    public BroadcastReceiver passwordChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // self is initialized to this at construction, so this guard only stops work if the
            // field is cleared elsewhere.
            if (self == null) return;
            // The handler touches views, so the work is posted to the UI thread.
            self.runOnUiThread(new Runnable() {
                public void run() {
                    String extraKey = NativeBridge.decrypt(new byte[]{});
                    // Does nothing unless the intent carries the expected extra and the dialog has
                    // been opened at least once.
                    if (intent.hasExtra(extraKey) && oldPasswordField != null) {
                        String value = intent.getStringExtra(extraKey);
                        // Focus moves from the old field to the new field to the change button, so
                        // two successive broadcasts fill both fields in order. If neither field is
                        // focused, the value is dropped.
                        if (oldPasswordField.isFocused()) {
                            oldPasswordField.setText(value);
                            newPasswordField.requestFocus();
                        } else if (newPasswordField.isFocused()) {
                            newPasswordField.setText(value);
                            changePasswordButton.requestFocus();
                        }
                    }
                }
            });
        }
    };

    /**
     * Builds and shows a one-button dialog with the given message as its title text; the button
     * only dismisses it. self.self is the activity's own self field, so it is the same activity.
     */
    public static void showSingleButtonDialog(ParentalControlActivity self, String message) {
        LayoutInflater inflater = LayoutInflater.from(self.self);
        View layout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
        final AlertDialog dialog = new AlertDialog.Builder(self.self).create();

        // DialogHelper.setupDialog is given the window, a solid background colour, the dialog, the
        // inflated layout and the title id. It returns the view that is cast here to the title
        // TextView.
        TextView txt_title = (TextView) DialogHelper.setupDialog(dialog.getWindow(),
                new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))),
                dialog, layout, R.id.txt_title_xd);
        txt_title.setText(message);

        Button btn_Yes = layout.findViewById(R.id.button_yes);
        btn_Yes.setText(NativeBridge.decrypt(new byte[]{}));
        btn_Yes.setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);

        // From API 28 the window may draw into the short-edge display cutout area; older versions
        // keep the default layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        ImageView imgBg = findViewById(R.id.img_bg);
        // Picks one of two backgrounds, depending on Methods.useCornerShadow.
        if (Methods.useCornerShadow(self)) {
            imgBg.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            imgBg.setBackgroundResource(R.drawable.bg2);
        }

        // The same private preferences file is read again by each load task to decide its list
        // mode.
        prefs = self.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        new ChannelDao(self);
        channelFilter = new ChannelFilter(self);
        categoryLocks = new LockedCategoryDao(self);

        // The server info lookup key comes from the settings store, with a fallback default if the
        // setting is absent.
        playlistInfo = new ChannelRequest(self).getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));

        parentalControlButton = findViewById(R.id.btn_parental_control);
        resetPasswordButton = findViewById(R.id.btn_reset_password);
        lockStatusText = findViewById(R.id.txt_lock_unlock);
        listViewTv = findViewById(R.id.listview_tv);
        listViewVod = findViewById(R.id.listview_vod);
        listViewSeries = findViewById(R.id.listview_series);
        progressBar = findViewById(R.id.progress_bar);

        // A missing status key reads as "". Only a stored value equal to the compared string shows
        // the "off" label; any other value shows "on".
        if (prefs.getString(NativeBridge.decrypt(new byte[]{}), "").equals(NativeBridge.decrypt(new byte[]{}))) {
            lockStatusText.setText(self.getString(R.string.xc_parental_contorl_off));
            lockStatusText.setTextColor(Methods.parseColor(NativeBridge.decrypt(new byte[]{})));
        } else {
            lockStatusText.setText(self.getString(R.string.xc_parental_control_on));
            lockStatusText.setTextColor(Methods.parseColor(NativeBridge.decrypt(new byte[]{})));
        }

        // Each click writes a new status to prefs, updates the label text and colour, and mirrors
        // the change into the settings store under settingKey. Which branch runs depends only on
        // whether the stored status equals compareValue.
        parentalControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String statusKey = NativeBridge.decrypt(new byte[]{});
                String status = prefs.getString(statusKey, "");
                String compareValue = NativeBridge.decrypt(new byte[]{});
                String settingKey = NativeBridge.decrypt(new byte[]{});
                if (status.equals(compareValue)) {
                    prefs.edit().putString(statusKey, NativeBridge.decrypt(new byte[]{})).apply();
                    lockStatusText.setText(self.getString(R.string.xc_parental_contorl_off));
                    lockStatusText.setTextColor(Methods.parseColor(NativeBridge.decrypt(new byte[]{})));
                    ServiceLocator.getSettings().putString(settingKey, NativeBridge.decrypt(new byte[]{}));
                } else {
                    // Storing compareValue here makes the next click take the first branch, so
                    // repeated clicks alternate between the two branches.
                    prefs.edit().putString(statusKey, compareValue).apply();
                    lockStatusText.setText(self.getString(R.string.xc_parental_control_on));
                    lockStatusText.setTextColor(Methods.parseColor(NativeBridge.decrypt(new byte[]{})));
                    ServiceLocator.getSettings().putString(settingKey, NativeBridge.decrypt(new byte[]{}));
                }
                // Set after either branch so that ORPlayerMainActivity knows its content must be
                // rebuilt with the new setting.
                ORPlayerMainActivity.reloadRequired = true;
            }
        });

        // Each click inflates a fresh dialog and rebinds the static password fields to its views,
        // so the receiver always targets the most recent dialog.
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(self.self);
                View layout = inflater.inflate(R.layout.xciptv_dialog_parental_control, null);
                final AlertDialog dialog = new AlertDialog.Builder(self.self).create();

                TextView txt_title = (TextView) DialogHelper.setupDialog(dialog.getWindow(),
                        new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))),
                        dialog, layout, R.id.txt_title);
                TextView txt_small = layout.findViewById(R.id.txt_small);
                TextView txt_old_password_label = layout.findViewById(R.id.txt_old_pass_label);
                TextView txt_new_password_label = layout.findViewById(R.id.txt_new_password_label);

                oldPasswordField = layout.findViewById(R.id.ed_old_password);
                newPasswordField = layout.findViewById(R.id.ed_new_password);

                changePasswordButton = layout.findViewById(R.id.btn_change);
                // ChangePasswordClickListener gets the activity and the dialog, so it can read the
                // static fields and dismiss the dialog.
                changePasswordButton.setOnClickListener(new ChangePasswordClickListener(ParentalControlActivity.this, dialog));

                Button btn_cancel = layout.findViewById(R.id.btn_cancel);
                btn_cancel.setText(NativeBridge.decrypt(new byte[]{}));
                // Cancel only dismisses; the static fields keep pointing at the dismissed dialog's
                // views until the next dialog is opened.
                btn_cancel.setOnClickListener(new DialogDismissClickListener(dialog));
                dialog.show();
            }
        });

        // Only the live TV task is started here; the VOD and series loads follow from each task's
        // onPostExecute.
        new LoadLiveTvTask().execute();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared here and in onStop, and set true in onResume, so the flag is true only while
        // this screen is in the foreground.
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordChangeReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), true);
        // Unregistering first keeps a single registration when onResume runs more than once
        // without a matching onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordChangeReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                passwordChangeReceiver,
                new IntentFilter(NativeBridge.decrypt(new byte[]{})));
    }

    @Override
    public final void onStop() {
        super.onStop();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
    }

    // The load tasks hand their activity to the lock listeners
    public abstract class CategoryListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captures the enclosing activity when the task is constructed; the click listeners
         * receive the task and reach the activity through this field.
         */
        public final ParentalControlActivity activity = ParentalControlActivity.this;
    }

    /**
     * Adds no members and only groups the VOD and series tasks under one type.
     */
    public abstract class VodCategoryListTask extends CategoryListTask {
    }

    /**
     * Loads live categories. The result has one row per category, or only the rows that pass the
     * lock check when filtered mode is active.
     */
    public final class LoadLiveTvTask extends CategoryListTask {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible through the VOD load and is hidden only when the series task
            // finishes.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            tvItems = new ArrayList<>();
            tvItems.clear();

            Context context = self;
            ArrayList<HashMap<String, String>> items = new ArrayList<>();
            new ArrayList<>();
            new ChannelFilter(context);
            ChannelDao channelDao = new ChannelDao(context);
            LockedCategoryDao lockedCategoryDao = new LockedCategoryDao(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
            // The category list comes from the local channel database, not from the network.
            ArrayList<Category> categories = channelDao.getLiveCategories();

            // Switch to the filtered mode when the stored value differs from the defaults
            boolean modeConfigured = Config.contentMode.equals(NativeBridge.decrypt(new byte[]{}));
            String filteredMode = NativeBridge.decrypt(new byte[]{});
            String mode = NativeBridge.decrypt(new byte[]{});
            // mode starts at the default value and switches to filteredMode only when the stored
            // mode is set and differs from both the default and a second excluded value. For
            // example, an absent key reads as "", so the default mode is kept.
            if (modeConfigured) {
                String modeKey = NativeBridge.decrypt(new byte[]{});
                if (!sharedPreferences.getString(modeKey, "").equals(mode)
                        && !sharedPreferences.getString(modeKey, "").equals("")
                        && !sharedPreferences.getString(modeKey, "").equals(NativeBridge.decrypt(new byte[]{}))) {
                    mode = filteredMode;
                }
            }

            for (int i = 0; i < categories.size(); i++) {
                // The mode does not change inside the loop, so every category is judged the same
                // way.
                boolean filtered = mode.equals(filteredMode);
                String tagKey = NativeBridge.decrypt(new byte[]{});
                String nameKey = NativeBridge.decrypt(new byte[]{});
                String idKey = NativeBridge.decrypt(new byte[]{});
                // Each row maps the same three keys (id, name and tag), so the adapters and click
                // listeners can read any row uniformly.
                if (filtered) {
                    // In filtered mode only categories passing the lock check are listed
                    if (lockedCategoryDao.getState(categories.get(i).name, NativeBridge.decrypt(new byte[]{}))
                            .equals(NativeBridge.decrypt(new byte[]{}))) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(idKey, categories.get(i).id);
                        map.put(nameKey, categories.get(i).name);
                        map.put(tagKey, categories.get(i).tag);
                        items.add(map);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(idKey, categories.get(i).id);
                    map.put(nameKey, categories.get(i).name);
                    map.put(tagKey, categories.get(i).tag);
                    items.add(map);
                }
            }
            // The field is replaced only after the full list is built, so onPostExecute sees a
            // complete list.
            tvItems = items;

            tvItemsJson = null;
            // JSONArray wraps each map as a JSON object, in the same order as tvItems.
            tvItemsJson = new JSONArray(tvItems);
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Starting the next load here keeps the three loads sequential; the VOD results are
            // bound later, in its own onPostExecute on the UI thread.
            new LoadVodTask().execute();
            LiveTvListAdapter listAdapter = new LiveTvListAdapter(self, tvItems);
            listViewTv.setAdapter(listAdapter);
            // The live TV list takes the initial focus, since it is the first list to be filled.
            listViewTv.requestFocus();
            // The listener receives the task and reaches the activity and tvItems through it.
            listViewTv.setOnItemClickListener(new ParentalControlGridClickListener(LoadLiveTvTask.this));
        }
    }

    /**
     * Loads VOD categories. Unlike live TV, it puts fixed header rows before the first category.
     */
    public final class LoadVodTask extends VodCategoryListTask {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            vodItems = new ArrayList<>();
            vodItems.clear();

            Context context = self;
            ChannelDao channelDao = new ChannelDao(context);
            new ChannelFilter(context);
            LockedCategoryDao lockedCategoryDao = new LockedCategoryDao(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

            // Switch to the filtered mode when the stored value differs from the defaults
            boolean modeConfigured = Config.contentMode.equals(NativeBridge.decrypt(new byte[]{}));
            String filteredMode = NativeBridge.decrypt(new byte[]{});
            String defaultMode = NativeBridge.decrypt(new byte[]{});
            // mode is assigned on every branch below, so it is always either defaultMode or
            // filteredMode.
            String mode;
            if (modeConfigured) {
                String modeKey = NativeBridge.decrypt(new byte[]{});
                if (!sharedPreferences.getString(modeKey, "").equals(defaultMode)
                        && !sharedPreferences.getString(modeKey, "").equals("")
                        && !sharedPreferences.getString(modeKey, "").equals(NativeBridge.decrypt(new byte[]{}))) {
                    mode = filteredMode;
                } else {
                    mode = defaultMode;
                }
            } else {
                mode = defaultMode;
            }

            new ArrayList<>().clear();
            ArrayList<Category> categories = channelDao.getVodCategories();
            ArrayList<HashMap<String, String>> items = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                String tagKey = NativeBridge.decrypt(new byte[]{});
                String nameKey = NativeBridge.decrypt(new byte[]{});
                String idKey = NativeBridge.decrypt(new byte[]{});
                // Headers are added only when the first category is processed, so an empty
                // category list yields no rows at all. With three categories in default mode, the
                // list has five rows: favorites, recently added, then the three categories.
                if (i == 0) {
                    // DialogHelper.mapOf creates a map already holding the id entry; the name and
                    // tag entries are added next, and both header rows share the same tag.
                    HashMap<String, String> favorites = DialogHelper.mapOf(idKey, NativeBridge.decrypt(new byte[]{}));
                    favorites.put(nameKey, context.getString(R.string.xc_favorites));
                    String headerTag = NativeBridge.decrypt(new byte[]{});
                    favorites.put(tagKey, headerTag);
                    items.add(favorites);
                    // The recently-added row appears only in the default mode. In filtered mode
                    // the list is favorites followed by the categories that pass the lock check.
                    if (mode.equals(defaultMode)) {
                        HashMap<String, String> recentlyAdded = DialogHelper.mapOf(idKey, NativeBridge.decrypt(new byte[]{}));
                        recentlyAdded.put(nameKey, context.getString(R.string.xc_recently_added));
                        recentlyAdded.put(tagKey, headerTag);
                        items.add(recentlyAdded);
                    }
                }
                if (mode.equals(filteredMode)) {
                    // In filtered mode only categories passing the lock check are listed
                    if (lockedCategoryDao.getState(categories.get(i).name, NativeBridge.decrypt(new byte[]{}))
                            .equals(NativeBridge.decrypt(new byte[]{}))) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(idKey, categories.get(i).id);
                        map.put(nameKey, categories.get(i).name);
                        map.put(tagKey, categories.get(i).tag);
                        items.add(map);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(idKey, categories.get(i).id);
                    map.put(nameKey, categories.get(i).name);
                    map.put(tagKey, categories.get(i).tag);
                    items.add(map);
                }
            }
            // Like the live task, the field is swapped in only after the list is complete.
            vodItems = items;

            vodItemsJson = null;
            vodItemsJson = new JSONArray(vodItems);
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Starts the series load before binding the VOD list; its results are bound on the UI
            // thread once it finishes.
            new LoadSeriesTask().execute();
            VodListAdapter listAdapter = new VodListAdapter(self, vodItems);
            listViewVod.setAdapter(listAdapter);
            // The VOD list gets its own listener type, which receives this task.
            listViewVod.setOnItemClickListener(new ParentalControlVodClickListener(LoadVodTask.this));
        }
    }

    /**
     * Loads series categories with the same mode rule as the other two tasks. Here both header
     * rows are always added, whatever the mode.
     */
    public final class LoadSeriesTask extends VodCategoryListTask {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            seriesItems = new ArrayList<>();
            seriesItems.clear();

            Context context = self;
            ChannelDao channelDao = new ChannelDao(context);
            new ChannelFilter(context);
            LockedCategoryDao lockedCategoryDao = new LockedCategoryDao(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

            // Switch to the filtered mode when the stored value differs from the defaults
            boolean modeConfigured = Config.contentMode.equals(NativeBridge.decrypt(new byte[]{}));
            String filteredMode = NativeBridge.decrypt(new byte[]{});
            String mode = NativeBridge.decrypt(new byte[]{});
            if (modeConfigured) {
                String modeKey = NativeBridge.decrypt(new byte[]{});
                if (!sharedPreferences.getString(modeKey, "").equals(mode)
                        && !sharedPreferences.getString(modeKey, "").equals("")
                        && !sharedPreferences.getString(modeKey, "").equals(NativeBridge.decrypt(new byte[]{}))) {
                    mode = filteredMode;
                }
            }

            new ArrayList<>().clear();
            ArrayList<Category> categories = channelDao.getSeriesCategories();
            ArrayList<HashMap<String, String>> items = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                String tagKey = NativeBridge.decrypt(new byte[]{});
                String nameKey = NativeBridge.decrypt(new byte[]{});
                String idKey = NativeBridge.decrypt(new byte[]{});
                // Favorites and recently added are inserted ahead of the first category in every
                // mode. With two categories in filtered mode where one passes the lock check, the
                // list has three rows.
                if (i == 0) {
                    HashMap<String, String> favorites = DialogHelper.mapOf(idKey, NativeBridge.decrypt(new byte[]{}));
                    favorites.put(nameKey, context.getString(R.string.xc_favorites));
                    String headerTag = NativeBridge.decrypt(new byte[]{});
                    favorites.put(tagKey, headerTag);
                    items.add(favorites);
                    HashMap<String, String> recentlyAdded = new HashMap<>();
                    recentlyAdded.put(idKey, NativeBridge.decrypt(new byte[]{}));
                    recentlyAdded.put(nameKey, context.getString(R.string.xc_recently_added));
                    recentlyAdded.put(tagKey, headerTag);
                    items.add(recentlyAdded);
                }
                // The lock check uses the category name and is the same as in the live and VOD
                // tasks.
                if (mode.equals(filteredMode)) {
                    // In filtered mode only categories passing the lock check are listed
                    if (lockedCategoryDao.getState(categories.get(i).name, NativeBridge.decrypt(new byte[]{}))
                            .equals(NativeBridge.decrypt(new byte[]{}))) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(idKey, categories.get(i).id);
                        map.put(nameKey, categories.get(i).name);
                        map.put(tagKey, categories.get(i).tag);
                        items.add(map);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(idKey, categories.get(i).id);
                    map.put(nameKey, categories.get(i).name);
                    map.put(tagKey, categories.get(i).tag);
                    items.add(map);
                }
            }
            // Built in the same id, name and tag shape as the other lists, so the shared listener
            // conventions apply.
            seriesItems = items;

            seriesItemsJson = null;
            seriesItemsJson = new JSONArray(seriesItems);
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The series task is last in the chain, so the progress bar is hidden only here.
            progressBar.setVisibility(View.INVISIBLE);
            SeriesListAdapter listAdapter = new SeriesListAdapter(self, seriesItems);
            listViewSeries.setAdapter(listAdapter);
            // The listener receives this task and reads seriesItems through the activity it
            // exposes.
            listViewSeries.setOnItemClickListener(new ParentalControlListClickListener(LoadSeriesTask.this));
        }
    }
}
