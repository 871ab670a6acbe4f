/*
 * Shows the current playlist's categories and channels in two lists, and builds a dialog for
 * scheduling a recording. onCreate looks up the server info from a settings key, records today's
 * date and time, and starts CategoryLoadTask. That task picks a start category, stores its name
 * and list index in settings, and then starts ChannelLoadTask, which fills the channel list for
 * that category. onResume, onStop and onDestroy set a settings flag and register or unregister a
 * local broadcast receiver that writes into the dialog's minute field. showScheduleDialog must run
 * before setScheduleTime, because it assigns the dialog views that setScheduleTime writes to.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ui.DialogDismissClickListener;
import bb.DatePickClickListener;
import bb.EpgListAdapter;
import bb.ScheduleClickListener;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import m7.ReminderScheduler;
import locator.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONException;

public class ChannelPickerActivity extends Activity {

    public Button previousButton, nextButton, firstPageButton, lastPageButton, refreshButton,
                   playButton, recordButton, favoriteButton, infoButton, sortButton;
    public ChannelPickerActivity activityContext = this;
    public database.ChannelDao channelDao;
    public database.AppDatabase cacheStore;
    public TextView headerText;
    public TextView countText, statusText, dateText;
    public ProgressBar progressBar;
    public database.ChannelRequest playlistStore;
    /**
     * categoryId and categoryName are replaced by CategoryLoadTask before ChannelLoadTask reads
     * categoryId; categoryName starts with the same value as categoryId.
     */
    public String categoryId = NativeBridge.decrypt(new byte[]{}), categoryName = categoryId,
                  playlistId = NativeBridge.decrypt(new byte[]{});
    public model.ServerInfo playlistInfo;
    public ListView categoryList, channelList;
    public ArrayList<HashMap<String, String>> channelItems, categoryItems;
    public Button scheduleButton;
    public TextView dateLabel;
    public Button pickDateButton, cancelButton;
    public TextView timeText, summaryText;
    public Calendar cal;
    public int monthInt = 1;
    public int hourInt = 1;
    /**
     * Filled once in onCreate from a single Calendar snapshot. currentMonth is 1-based because
     * Calendar.MONTH counts from 0, so January gives 1. nextYear is always currentYear + 1.
     */
    public int currentYear, nextYear, currentMonth, currentDay, currentHour, currentMinute;
    public String scheduleDay, scheduleMonth, scheduleYear, scheduleHour, scheduleMinute, scheduleTitle, scheduleChannel, scheduleSource;
    /**
     * JSON copies of the category and channel lists. Each HashMap becomes a JSONObject, so entries
     * can be read by index and key, as onPostExecute does with the third category.
     */
    public JSONArray channelJson = null, categoryJson = null;
    public static EditText minuteInput;
    public SharedPreferences prefs;
    public int scrollOffset = 0;
    public int selectedIndex = 0;

    public String[] stringTable = new String[]{
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{}),
    };


    /**
     * Loads the category list off the UI thread, then chooses the start category and chains the
     * channel load. The progress bar is visible from onPreExecute until onPostExecute.
     */
    public final class CategoryLoadTask extends AsyncTask<Void, Void, Void>
    {
        public final ChannelPickerActivity activity = ChannelPickerActivity.this;
        public final void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        public final Void doInBackground(Void... params)
        {
            // Writes a settings string before the categories are fetched; the value is the same on
            // every run.
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            categoryItems = null;
            categoryItems = new ArrayList<>();
            categoryItems = ReminderScheduler.getCategories(activityContext);
            categoryJson = null;
            // Built right after the list so that onPostExecute can look up entries by position.
            categoryJson = new JSONArray(categoryItems);
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so the adapter and selection can be set
         * here. categoryId must be settled before ChannelLoadTask starts, because that task reads
         * it.
         */
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            bb.CategoryAdapter catAdptr = new bb.CategoryAdapter(activityContext, categoryItems);
            categoryList.setAdapter(catAdptr);
            // The stored start category for this playlist's id is compared with a fixed value. On
            // a match, favourites at index 0 is used and its localized name is saved.
            if (channelDao.getStartCategory(playlistInfo.id).equals(NativeBridge.decrypt(new byte[]{}))) {
                categoryId = NativeBridge.decrypt(new byte[] {});
                categoryName = getString(R.string.xc_favorites);
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[] {}), categoryName);
                categoryList.setSelection(0);
                ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[] {}), 0);
            } else {
                try {
                    // Otherwise the third entry, at index 2, becomes the start category. With
                    // fewer than three entries getJSONObject throws, the exception is ignored, and
                    // categoryName and categoryId keep their previous values, while index 2 is
                    // still saved and selected.
                    categoryName = categoryJson.getJSONObject(2).getString(NativeBridge.decrypt(new byte[] {}));
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[] {}), categoryName);
                    categoryId = categoryJson.getJSONObject(2).getString(NativeBridge.decrypt(new byte[] {}));
                } catch (JSONException je) { }
                ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[] {}), 2);
                categoryList.setSelection(2);
            }
            categoryList.requestFocus();
            // Started only here, so the channel query always sees the category chosen above.
            new ChannelLoadTask().execute();
            // The click listener is attached only after the first load, so taps on the category
            // list before then have no handler.
            categoryList.setOnItemClickListener(new ChannelPickerItemClickListener(this));
        }
    }

    /**
     * Fetches the channels for the current categoryId in the background and shows them in the
     * channel list with a click listener for playback.
     */
    public final class ChannelLoadTask extends AsyncTask<Void, Void, Void>
    {
        public final ChannelPickerActivity activity = ChannelPickerActivity.this;
        public final void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        public final Void doInBackground(Void... params)
        {
            channelItems = null;
            channelItems = new ArrayList<>();
            Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}) + categoryId);
            // One fixed categoryId value selects every channel of the playlist; any other value
            // filters by that category within the playlist.
            if (categoryId.equals(NativeBridge.decrypt(new byte[] {}))) {
                channelItems = ReminderScheduler.getPlaylistChannels(activityContext, playlistId);
            } else {
                channelItems = ReminderScheduler.getCategoryChannels(activityContext, false, NativeBridge.decrypt(new byte[] {}), playlistId, categoryId);
            }
            channelJson = null;
            channelJson = new JSONArray(channelItems);
            return null;
        }

        public final void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            progressBar.setVisibility(View.INVISIBLE);
            // Each run gets a fresh adapter over the new list, replacing the previous one.
            bb.EpgListAdapter chAdptr = new EpgListAdapter(activityContext, channelItems);
            channelList.setAdapter(chAdptr);

            channelList.setOnItemClickListener(new ChannelPickerPlayClickListener(this));

        }

    }


    /**
     * The order matters. playlistInfo and the views must be assigned before the load chain starts,
     * because CategoryLoadTask uses progressBar, categoryList and playlistInfo.id.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_picker);

        prefs = activityContext.getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);

        playlistStore = new database.ChannelRequest(activityContext);
        channelDao = new database.ChannelDao(activityContext);
        cacheStore = new database.AppDatabase(activityContext);
        database.ChannelFilter iptvFilter = new database.ChannelFilter(activityContext);
        // The server info is looked up by a key read from settings, with a fallback default; its
        // id later selects the start category.
        playlistInfo = playlistStore.getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        ImageView bgImageView=(ImageView)findViewById(R.id.img_bg);
        // Methods.useCornerShadow decides between the two background drawables.
        if (Methods.useCornerShadow(activityContext)) {
            bgImageView.setBackgroundResource(R.drawable.corner_shadow);
        } else
        {
            bgImageView.setBackgroundResource(R.drawable.bg2);
        }

        categoryList = (ListView) findViewById(R.id.listViewCat);
        channelList = (ListView) findViewById(R.id.listViewChVod);

        database.AppDatabase dbHelper = new database.AppDatabase(activityContext);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        nextYear = cal.get(Calendar.YEAR) + 1;
        currentMonth = cal.get(Calendar.MONTH) + 1;
        currentDay = cal.get(Calendar.DAY_OF_MONTH);
        currentHour = cal.get(Calendar.HOUR_OF_DAY);
        currentMinute = cal.get(Calendar.MINUTE);

        // Starts the chain last. ChannelLoadTask follows from CategoryLoadTask.onPostExecute.
        new CategoryLoadTask().execute();


    }

    /**
     * Clears the settings flag that onResume sets, and drops the broadcast receiver registration.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[] {}), false);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ChannelPickerActivity.this).unregisterReceiver(channelReceiver);
    }
    /**
     * Sets a settings flag while the activity is in the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        {
            ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[] {}), true);
            // Unregistering first means repeated resumes leave at most one registration of
            // channelReceiver.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ChannelPickerActivity.this).unregisterReceiver(channelReceiver);
            androidx.localbroadcastmanager.content.LocalBroadcastManager
                    .getInstance(ChannelPickerActivity.this)
                    .registerReceiver(channelReceiver, new IntentFilter(NativeBridge.decrypt(new byte[]{})));
        }

    }

    /**
     * Clears the foreground flag. The receiver stays registered until onDestroy or the next
     * onResume.
     */
    @Override
    public final void onStop()
    {
        super.onStop();
    ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[] {}), false);
    }

    // Puts the broadcast value into the minute field while it has focus
    public BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a missing activity reference before posting to the UI thread.
            if (activityContext == null)
                return;
            // The text field and button are changed inside runOnUiThread.
            activityContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.hasExtra(NativeBridge.decrypt(new byte[] {}))) {
                        String number = intent.getStringExtra(NativeBridge.decrypt(new byte[] {}));
                        // Without an open dialog whose minute field has focus, the broadcast is
                        // ignored. minuteInput is static, so it holds the field of the most
                        // recently opened dialog.
                        if (minuteInput != null && minuteInput.isFocused()) {
                            minuteInput.setText(number);
                            // Moves focus off the minute field, so a later broadcast does not
                            // overwrite the entry unless the field is focused again.
                            scheduleButton.requestFocus();
                        }
                    }
                }
            });
        }
    };

    /**
     * Pads each one-character month, day, hour and minute with a fixed prefix and leaves longer
     * values unchanged, so "12" stays "12"; the year is never padded. The parts are stored in the
     * schedule fields, and the dialog's date, summary and time labels are then updated. Calling it
     * before showScheduleDialog fails, because those labels are null until then.
     */
    public final void setScheduleTime(String year, String month, String day, String hour, String minute) {
        if (month.length() == 1) month = NativeBridge.decrypt(new byte[] {}) + month;
        if (day.length() == 1) day = NativeBridge.decrypt(new byte[] {}) + day;
        if (hour.length() == 1) hour = NativeBridge.decrypt(new byte[] {}) + hour;
        if (hour.length() == 1) hour = NativeBridge.decrypt(new byte[] {}) + hour;
        if (minute.length() == 1) minute = NativeBridge.decrypt(new byte[] {}) + minute;
        scheduleDay = day;
        scheduleMonth = month;
        scheduleYear = year;
        scheduleHour = hour;
        scheduleMinute = minute;
        // The year, month and day are joined with separators so that sdf1 can parse them and sdf3
        // can reformat them for dateLabel.
        String inputText = scheduleYear + NativeBridge.decrypt(new byte[] {}) + scheduleMonth + NativeBridge.decrypt(new byte[] {}) + scheduleDay;
        Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}) + inputText);
        SimpleDateFormat sdf1 = new SimpleDateFormat(NativeBridge.decrypt(new byte[] {}));
        SimpleDateFormat sdf3 = new SimpleDateFormat(NativeBridge.decrypt(new byte[] {}));
        // If parsing fails, date stays at the current moment, so dateLabel then shows today
        // instead of the chosen date.
        Date date = new Date();
        try {
            date = sdf1.parse(inputText);
        } catch (ParseException e) { }
        dateLabel.setText(sdf3.format(date));
        summaryText.setText(scheduleYear + NativeBridge.decrypt(new byte[] {}) + scheduleMonth + NativeBridge.decrypt(new byte[] {}) + scheduleDay + NativeBridge.decrypt(new byte[] {}) + scheduleHour + NativeBridge.decrypt(new byte[] {}) + scheduleMinute);
        timeText.setText(scheduleHour + NativeBridge.decrypt(new byte[] {}) + scheduleMinute);
    }

    /**
     * Static, and works on the passed activity instead of this. It inflates the schedule layout
     * into an AlertDialog and wires its buttons.
     */
    public static void showScheduleDialog(final ChannelPickerActivity activity) {

        LayoutInflater inflater = LayoutInflater.from(activity.activityContext);
        View dialogView = inflater.inflate(R.layout.xciptv_dialog_schedule_recording, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity.activityContext).create();
        // DialogHelper.setupDialog returns the view with id ed_min, which is cast to EditText and
        // kept in the static field that channelReceiver writes to.
        minuteInput = (EditText) dialogs.DialogHelper.setupDialog(alertDialog.getWindow(), new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[] {}))),
                alertDialog,
                dialogView,
                R.id.ed_min
        );
        // These fields are read later by setScheduleTime and channelReceiver, so they must be
        // assigned before the dialog is shown.
        activity.dateLabel = dialogView.findViewById(R.id.txt_date);
        activity.timeText = dialogView.findViewById(R.id.txt_time);
        activity.summaryText = dialogView.findViewById(R.id.txt_summary);
        activity.pickDateButton = dialogView.findViewById(R.id.btn_pick_date);
        activity.cancelButton = dialogView.findViewById(R.id.btn_cancel);
        activity.scheduleButton = dialogView.findViewById(R.id.btn_schedule);
        // The date picker and schedule listeners get the activity; the cancel listener gets only
        // the dialog, and the schedule listener gets both.
        activity.pickDateButton.setOnClickListener(new DatePickClickListener(activity));
        activity.cancelButton.setOnClickListener(new DialogDismissClickListener(alertDialog));
        activity.scheduleButton.setOnClickListener(new ScheduleClickListener(activity, alertDialog));

        // Shown only after every view and listener is in place.
        alertDialog.show();
    }

}
