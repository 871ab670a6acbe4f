/*
 * Shows a channel's catch-up programme list and starts playback of a chosen entry. onCreate reads
 * the channel details from the launching intent, loads the logo with Glide and starts
 * FetchCatchupTask. That task builds a request URL from the decrypted server credentials,
 * downloads JSON and turns qualifying entries into two parallel lists: programs, the rows the list
 * shows, and programItems, the start, end, title and description values the row click uses. When
 * entries qualify, the list is bound and collectDates and initDates add day buttons; otherwise
 * loadPrograms fills hour-long placeholder rows. A day button runs LoadCatchupTask, which filters
 * again for that day and swaps both lists on the main thread, and a row tap launches
 * CatchupPlayerActivity.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import display.DisplayMetricsHelper;
import locator.ServiceLocator;
import network.ApiClient;
import database.ChannelRequest;
import model.ServerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in public fields shared by onCreate, the two inner AsyncTasks, the static
 * loadPrograms and the click listeners, so a field set in one place is read in another. programs
 * and programItems must stay index-aligned, because bindList's click handler looks up programItems
 * at the position of the tapped programs row.
 */
public class CatchupActivity extends Activity {
    /**
     * Field: context
     * Stores the activity context for UI and intent operations.
     */
    public CatchupActivity context = this;
    /**
     * Field: channelName
     * Caches the channel name shown in the header.
     */
    public String channelName;
    /**
     * Field: logoUrl
     * Stores the channel logo URL shown in the header.
     */
    public String logoUrl;
    /**
     * Field: streamId
     * Holds the active stream identifier.
     */
    public String streamId;
    /**
     * Field: daysBack
     * Stores the number of days of catch-up history.
     */
    public String daysBack;
    /**
     * Field: playbackDuration
     * Stores the playback length passed to the player.
     */
    public String playbackDuration = NativeBridge.decrypt(new byte[]{});
    /**
     * Field: responseJson
     * Stores the parsed server response.
     */
    public JSONObject responseJson;
    /**
     * Field: catchupEntries
     * Caches parsed catch-up or guide timeline entries.
     */
    public JSONArray catchupEntries;
    /**
     * Field: serverInfo
     * Holds the server connection details used for the catch-up request.
     */
    public ServerInfo serverInfo;
    /**
     * Field: streamUrl
     * Stores the value built for the selected program and passed to the player.
     */
    public String streamUrl;
    /**
     * Field: prefs
     * Holds the app's shared preferences.
     */
    public SharedPreferences prefs;
    /**
     * UI field: titleView
     * Holds the loaded UI component for bindings and interactions.
     */
    public TextView titleView;
    /**
     * UI field: logoView
     * Holds the loaded UI component for bindings and interactions.
     */
    public ImageView logoView;
    /**
     * UI field: progressBar
     * Holds the loaded UI component for bindings and interactions.
     */
    public ProgressBar progressBar;
    /**
     * UI field: datesLayout
     * Holds the loaded UI component for bindings and interactions.
     */
    public LinearLayout datesLayout;
    /**
     * UI field: listView
     * Holds the loaded UI component for bindings and interactions.
     */
    public ListView listView;
    /**
     * Field: selectedDate
     * Stores the currently selected catchup date slot.
     */
    public String selectedDate = "";
    /**
     * Field: selectedStart
     * Stores the currently selected catchup window start.
     */
    public String selectedStart = "";
    /**
     * Field: dateFormat
     * Stores the simple date-time formatter used by this screen.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Field: loadingState
     * Stores catchup-screen loading state flag.
     */
    public String loadingState = NativeBridge.decrypt(new byte[]{});
    /**
     * Field: dayDates
     * Stores generated guide or catch-up day labels.
     */
    public ArrayList dayDates = new ArrayList();
    /**
     * Field: programs
     * Stores catch-up list rows for rendering.
     */
    public ArrayList<HashMap<String, String>> programs = new ArrayList<>();
    /**
     * Field: programItems
     * Stores catch-up rows with derived playback timing fields.
     */
    public ArrayList<HashMap<String, String>> programItems = new ArrayList<>();
    /**
     * Screen density from DisplayMetricsHelper, set in onCreate and used by initDates to turn dp
     * sizes into pixels; with 2.0 the button margin becomes 20 px and the height 70 px.
     */
    public float displayScale;

    /**
     * The order matters: the views, dateFormat, prefs, serverInfo and displayScale are all set
     * before FetchCatchupTask starts, because the task and the methods it calls read every one of
     * them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup);

        // From API 28, lets the window draw into a display cutout on the short edges, in line with
        // the full-screen mode set in onWindowFocusChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The background drawable depends on Methods.useCornerShadow for this context.
        ImageView imgBg = (ImageView) findViewById(R.id.img_bg);
        if (Methods.useCornerShadow(context)) {
            imgBg.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            imgBg.setBackgroundResource(R.drawable.bg2);
        }

        titleView = (TextView) findViewById(R.id.txt_ch_name);
        logoView = (ImageView) findViewById(R.id.img_ch_logo);
        listView = (ListView) findViewById(R.id.lisview_catchup);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden until a task's onPreExecute shows it; each onPostExecute hides it again.
        progressBar.setVisibility(View.INVISIBLE);

        // One shared formatter for the server timestamps. The fetch filter, shiftOneHour,
        // defaultStartTime, loadPrograms and the row click all parse through it. shiftOneHour
        // later sets its time zone, which then applies to every other parse and format done with
        // it.
        dateFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));

        // Private preferences under Config.BUNDLE_ID; this screen reads the time-adjust flag and
        // the time zone id from them.
        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

        // The server record is looked up by a value from the settings; its url, username and
        // password are stored encrypted and are decoded only in doInBackground.
        serverInfo = new ChannelRequest(this).getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));

        this.displayScale = new DisplayMetricsHelper(context).getDensity();

        prefs.edit();

        // The launching intent must carry extras, since getExtras is used without a null check.
        // daysBack must hold an integer string, because defaultStartTime passes it to
        // Integer.parseInt.
        Bundle extras = getIntent().getExtras();
        channelName = extras.getString(NativeBridge.decrypt(new byte[]{}));
        logoUrl = extras.getString(NativeBridge.decrypt(new byte[]{}));
        titleView.setText(channelName);
        streamId = extras.getString(NativeBridge.decrypt(new byte[]{}));
        daysBack = extras.getString(NativeBridge.decrypt(new byte[]{}));

        datesLayout = (LinearLayout) findViewById(R.id.layout_dates_buttons);
        // When logoUrl is null, empty or equal to one fixed value, a replacement string is loaded
        // instead. Glide shows R.drawable.logo both while loading and on failure.
        String ic = logoUrl == null || logoUrl.equals("") || logoUrl.equals(NativeBridge.decrypt(new byte[]{})) ? NativeBridge.decrypt(new byte[]{}) : logoUrl;
        // The logo fades in over 300 ms.
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(context).load(ic).centerCrop().transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory)).placeholder(R.drawable.logo).error(R.drawable.logo).into(logoView);

        // Runs last, so every field the task reads is already set.
        new FetchCatchupTask().execute();
    }

    /**
     * Only calls super; nothing is reloaded on return to this screen.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Task: FetchCatchupTask
     * Background task that downloads EPG-style catch-up data for the current channel.
     */
    public final class FetchCatchupTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the main thread before doInBackground, so the spinner shows for the whole
         * download.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the main thread and fills catchupEntries, programs and programItems. The UI
         * update is left to onPostExecute. Every JSONException is swallowed, so a failed request
         * or parse just produces fewer rows or none.
         */
        @Override
        public final Void doInBackground(Void... params) {
            String adjustPrefKey = NativeBridge.decrypt(new byte[]{});
            String charset = NativeBridge.decrypt(new byte[]{});
            String endKey = NativeBridge.decrypt(new byte[]{});
            String descriptionKey = NativeBridge.decrypt(new byte[]{});
            String titleKey = NativeBridge.decrypt(new byte[]{});
            String startKey = NativeBridge.decrypt(new byte[]{});
            // Starting from an empty array means a failed request leaves catchupEntries empty, not
            // null and not holding old entries, and onPostExecute then takes the placeholder path.
            catchupEntries = null;
            catchupEntries = new JSONArray();

            // Credentials are decrypted with Encrypt and then URL-encoded with the charset. If
            // that charset is not supported, the raw decrypted strings go into the URL as they
            // are.
            String username = Encrypt.decrypt(serverInfo.username);
            String password = Encrypt.decrypt(serverInfo.password);
            try {
                username = URLEncoder.encode(username, charset);
                password = URLEncoder.encode(password, charset);
            } catch (UnsupportedEncodingException e1) {
            }
            // The request URL is the decrypted server url, then fixed segments joined with the
            // encoded username, the encoded password and streamId, in that order.
            String programUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + username + NativeBridge.decrypt(new byte[]{}) + password + NativeBridge.decrypt(new byte[]{}) + streamId;

            try {
                // The response must be a JSON object. The entry array is read from one of its
                // string fields and parsed a second time as a JSONArray. A failure at any of these
                // steps skips the whole loop.
                String json = new ApiClient().get(programUrl);
                responseJson = new JSONObject(json);
                catchupEntries = new JSONArray(responseJson.getString(NativeBridge.decrypt(new byte[]{})));

                String[] websitesArray = new String[catchupEntries.length()];
                // Each entry has its own try, so a malformed entry is skipped alone. Each
                // iteration also reads the first entry's start, so if that field is missing every
                // entry is skipped.
                for (int i = 0; i < catchupEntries.length(); i++) {
                    try {
                        catchupEntries.getJSONObject(0).getString(startKey);

                        JSONObject objc = catchupEntries.getJSONObject(i);
                        // An entry is kept only if one of its fields equals a fixed value and
                        // Methods.compareDates, using dateFormat on the first entry's start and
                        // this entry's start, returns a given result.
                        if (objc.getString(NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{})) && Methods.compareDates(catchupEntries.getJSONObject(0).getString(startKey), objc.getString(startKey), dateFormat).equals(NativeBridge.decrypt(new byte[]{}))) {

                            // A second gate: compareDates, using the last entry's start and this
                            // entry's end, must also return a given result.
                            if (Methods.compareDates(catchupEntries.getJSONObject(catchupEntries.length() - 1).getString(startKey), objc.getString(endKey), dateFormat).equals(NativeBridge.decrypt(new byte[]{}))) {

                                HashMap<String, String> dataNode = new HashMap<>();

                                // The title and the description pass through Methods.decodeField
                                // before they are stored.
                                dataNode.put(titleKey, Methods.decodeField(objc.getString(titleKey)));

                                String start = objc.getString(startKey);
                                String end = objc.getString(endKey);
                                // contains is checked first, so getString cannot return the null
                                // default here. When the flag has the given value, both times pass
                                // through Methods.shiftTime, and the shifted times are the ones
                                // shown and the ones stored in programItems.
                                if (prefs.contains(adjustPrefKey) && prefs.getString(adjustPrefKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                                    start = Methods.shiftTime(start);
                                    end = Methods.shiftTime(end);
                                }

                                // A settings value selects Methods.formatTime or formatTimeAlt.
                                // The time cell is start, separator, end, each formatted the same
                                // way.
                                boolean primaryTimeFormat = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}));
                                String separator = NativeBridge.decrypt(new byte[]{});
                                String timeKey = NativeBridge.decrypt(new byte[]{});
                                if (primaryTimeFormat) {
                                    dataNode.put(timeKey, Methods.formatTime(start) + separator + Methods.formatTime(end));
                                } else {
                                    dataNode.put(timeKey, Methods.formatTimeAlt(start) + separator + Methods.formatTimeAlt(end));
                                }

                                dataNode.put(descriptionKey, Methods.decodeField(objc.getString(descriptionKey)));

                                // The display row is added together with the programItems map
                                // below, in the same branch, which keeps the two lists aligned by
                                // index.
                                programs.add(dataNode);

                                // Holds the raw or shifted timestamps the row click needs to work
                                // out the duration and build the stream URL; the display row holds
                                // only formatted text.
                                HashMap<String, String> map = new HashMap<>();
                                map.put(titleKey, Methods.decodeField(objc.getString(titleKey)));
                                map.put(startKey, start);
                                map.put(endKey, end);
                                map.put(descriptionKey, Methods.decodeField(objc.getString(descriptionKey)));

                                programItems.add(map);
                            }
                        }
                    } catch (JSONException ex) {
                    }
                }
            } catch (JSONException e) {
            }

            return null;
        }

        /**
         * On the main thread: hides the spinner and picks either real rows or placeholder rows.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);

            String emptyMessage = NativeBridge.decrypt(new byte[]{});
            String tag = NativeBridge.decrypt(new byte[]{});
            // No entries at all, as after a failed request: loadPrograms builds placeholder rows
            // from now back over the catch-up window.
            if (catchupEntries == null || catchupEntries.length() <= 0) {
                Log.d(tag, emptyMessage);
                loadPrograms(CatchupActivity.this);
            } else {

                if (programItems.size() > 0) {
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    // The range for the day buttons runs from defaultStartTime to the value stored
                    // under the key read here in the last kept item.
                    startTime = defaultStartTime();
                    endTime = programItems.get(programItems.size() - 1).get(NativeBridge.decrypt(new byte[]{}));
                    bindList();
                } else {
                    Log.d(tag, emptyMessage);
                    loadPrograms(CatchupActivity.this);
                }
                // Runs in both inner branches. After loadPrograms, startTime has been moved
                // forward by the placeholder loop and endTime holds the current-hour time, so the
                // buttons span that range instead.
                collectDates(startTime, endTime);
            }
        }
    }

    /**
     * Task: LoadCatchupTask
     * Background task that copies catch-up items for the selected date into display rows.
     */
    public final class LoadCatchupTask extends AsyncTask<Void, Void, Void> {
        // The selected date's rows, made here and put in the shown lists on the main thread in onPostExecute
        public final ArrayList<HashMap<String, String>> rows = new ArrayList<>(), items = new ArrayList<>();

        /**
         * The same filter as FetchCatchupTask, with two more conditions: a day must be selected,
         * and the entry must fall on it. Results go into rows and items, never into the shown
         * lists, which stay untouched until onPostExecute.
         */
        @Override
        public final Void doInBackground(Void... params) {
            String adjustPrefKey = NativeBridge.decrypt(new byte[]{});
            String descriptionKey = NativeBridge.decrypt(new byte[]{});
            String titleKey = NativeBridge.decrypt(new byte[]{});
            String endKey = NativeBridge.decrypt(new byte[]{});
            String startKey = NativeBridge.decrypt(new byte[]{});
            for (int i = 0; i < catchupEntries.length(); i++) {
                try {
                    catchupEntries.getJSONObject(0).getString(startKey);
                    JSONObject object = catchupEntries.getJSONObject(i);
                    if (object.getString(NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                        if (Methods.compareDates(catchupEntries.getJSONObject(0).getString(startKey), object.getString(startKey), dateFormat).equals(NativeBridge.decrypt(new byte[]{}))) {
                            // selectedDate is empty until a day button has been tapped, so nothing
                            // is kept before then.
                            if (Methods.compareDates(catchupEntries.getJSONObject(catchupEntries.length() - 1).getString(startKey), object.getString(endKey), dateFormat).equals(NativeBridge.decrypt(new byte[]{})) && !selectedDate.equals("")) {
                                // Keep only the entries that fall on the selected day
                                String entryStart = catchupEntries.getJSONObject(i).getString(startKey);
                                // Both strings must parse with format. Otherwise the Date stays
                                // null and the format1.format call below receives null.
                                DateFormat format = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                                DateFormat format1 = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                                Date selected = null;
                                Date entryDate = null;
                                try {
                                    selected = format.parse(selectedDate);
                                    entryDate = format.parse(entryStart);
                                } catch (ParseException ex) {
                                }
                                // Two dates count as the same day when format1 renders them as
                                // equal strings.
                                boolean sameDay = format1.format(selected).equals(format1.format(entryDate));
                                String match = NativeBridge.decrypt(new byte[]{});
                                // time equals match whenever sameDay holds, so the row is built
                                // for entries on the selected day.
                                String time = sameDay ? match : NativeBridge.decrypt(new byte[]{});
                                if (time.equals(match)) {
                                    HashMap<String, String> dataNode = new HashMap<>();

                                    dataNode.put(titleKey, Methods.decodeField(object.getString(titleKey)));
                                    String start = object.getString(startKey);
                                    String end = object.getString(endKey);
                                    if (prefs.contains(adjustPrefKey) && prefs.getString(adjustPrefKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                                        start = Methods.shiftTime(start);
                                        end = Methods.shiftTime(end);
                                    }
                                    boolean primaryTimeFormat = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}));
                                    String separator = NativeBridge.decrypt(new byte[]{});
                                    String timeKey = NativeBridge.decrypt(new byte[]{});
                                    if (primaryTimeFormat) {
                                        dataNode.put(timeKey, Methods.formatTime(start) + separator + Methods.formatTime(end));
                                    } else {
                                        dataNode.put(timeKey, Methods.formatTimeAlt(start) + separator + Methods.formatTimeAlt(end));
                                    }
                                    dataNode.put(descriptionKey, Methods.decodeField(object.getString(descriptionKey)));

                                    rows.add(dataNode);

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put(titleKey, Methods.decodeField(object.getString(titleKey)));
                                    map.put(startKey, start);
                                    map.put(endKey, end);
                                    map.put(descriptionKey, Methods.decodeField(object.getString(descriptionKey)));

                                    items.add(map);
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {

                }
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Swaps in the new rows on the main thread. Clearing and refilling the existing lists
         * keeps programs and programItems aligned before bindList attaches a fresh adapter.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            programs.clear();
            programs.addAll(rows);
            programItems.clear();
            programItems.addAll(items);

            String emptyMessage = NativeBridge.decrypt(new byte[]{});
            String tag = NativeBridge.decrypt(new byte[]{});
            // catchupEntries still holds the full download, so this branch runs only if the first
            // fetch found nothing.
            if (catchupEntries == null || catchupEntries.length() <= 0) {
                Log.d(tag, emptyMessage);
                loadPrograms(CatchupActivity.this);
            } else {

                if (programItems.size() > 0) {
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    // startTime and endTime become the first and the last kept item's start.
                    // collectDates is not called here, so the day buttons stay as they are.
                    String startKey = NativeBridge.decrypt(new byte[]{});
                    startTime = programItems.get(0).get(startKey);
                    endTime = programItems.get(programItems.size() - 1).get(startKey);
                    bindList();
                } else {
                    Log.d(tag, emptyMessage);
                    loadPrograms(CatchupActivity.this);
                }
            }

        }
    }

    /**
     * Range bounds shared by the tasks, loadPrograms and collectDates; the row click also
     * overwrites startTime with the formatted start of the tapped item.
     */
    public String startTime;
    public String endTime;

    /**
     * Fills the list with hourly placeholder rows when no catch-up data is available.
     */
    public static void loadPrograms(CatchupActivity activity) {
        // Starts at the tapped day's start when a day is chosen, else at defaultStartTime,
        // daysBack days back.
        if (activity.selectedStart.equals("")) {
            activity.startTime = activity.defaultStartTime();
        } else {
            activity.startTime = activity.selectedStart;
        }
        Calendar cal = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
        Date date = cal.getTime();
        // The current time is formatted in the time zone named in prefs, a suffix is added, and
        // the result is parsed with format1. If the parse fails, date stays the current Date.
        format.setTimeZone(TimeZone.getTimeZone(activity.prefs.getString(NativeBridge.decrypt(new byte[]{}), null)));
        DateFormat format1 = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
        String now = format.format(cal.getTime()) + NativeBridge.decrypt(new byte[]{});
        try {
            date = format1.parse(now);
        } catch (ParseException e) {
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR, 0);
        activity.endTime = format1.format(c.getTime());
        // Day buttons are built from here only when loadingState equals a given value. initDates
        // sets loadingState itself, and the line after then sets it again.
        if (activity.loadingState.equals(NativeBridge.decrypt(new byte[]{}))) {
            activity.collectDates(activity.startTime, activity.endTime);
            activity.loadingState = NativeBridge.decrypt(new byte[]{});
        }
        int minutes = 0;
        try {
            // minutes is the span from startTime to endTime; integer division gives whole hours,
            // so 150 minutes gives 2 rows. If either parse fails, minutes stays 0, no rows are
            // added, and bindList still runs.
            minutes = Methods.minutesBetween(activity.dateFormat.parse(activity.startTime), activity.dateFormat.parse(activity.endTime), activity.dateFormat);
        } catch (ParseException e) {
        }
        int hours = minutes / 60;
        Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}) + hours);
        String empty = NativeBridge.decrypt(new byte[]{});
        String previousEnd = empty;
        // previousEnd starts empty, so the first iteration reads startTime. Later iterations
        // continue from the end time stored in the previous item, and each step moves one hour
        // through shiftOneHour.
        for (int i = 0; i < hours; i++) {
            HashMap<String, String> dataNode = new HashMap<>();
            String titleKey = NativeBridge.decrypt(new byte[]{});
            dataNode.put(titleKey, activity.context.getString(R.string.xc_program_data_not_available));
            boolean first = previousEnd.equals(empty);
            String timeFormatValue = NativeBridge.decrypt(new byte[]{});
            String timeFormatDefault = NativeBridge.decrypt(new byte[]{});
            String timeFormatKey = NativeBridge.decrypt(new byte[]{});
            String separator = NativeBridge.decrypt(new byte[]{});
            String timeKey = NativeBridge.decrypt(new byte[]{});
            if (first) {
                // The time format setting is read from ServiceLocator with a default, and the
                // result picks formatTime or formatTimeAlt as in the fetch.
                if (ServiceLocator.getSettings().getString(timeFormatKey, timeFormatDefault).equals(timeFormatValue)) {
                    dataNode.put(timeKey, Methods.formatTime(activity.startTime) + separator + Methods.formatTime(activity.shiftOneHour(activity.startTime)));
                } else {
                    dataNode.put(timeKey, Methods.formatTimeAlt(activity.startTime) + separator + Methods.formatTimeAlt(activity.shiftOneHour(activity.startTime)));
                }
                activity.startTime = activity.shiftOneHour(activity.startTime);
            } else {
                if (ServiceLocator.getSettings().getString(timeFormatKey, timeFormatDefault).equals(timeFormatValue)) {
                    dataNode.put(timeKey, Methods.formatTime(previousEnd) + separator + Methods.formatTime(activity.shiftOneHour(previousEnd)));
                } else {
                    dataNode.put(timeKey, Methods.formatTimeAlt(previousEnd) + separator + Methods.formatTimeAlt(activity.shiftOneHour(previousEnd)));
                }
                activity.startTime = activity.shiftOneHour(previousEnd);
            }
            // The display row gets one more key with an empty value, so its third view binds blank
            // text.
            dataNode.put(NativeBridge.decrypt(new byte[]{}), "");
            activity.programs.add(dataNode);

            // The matching programItems entry carries a start and an end an hour apart, so a tap
            // on a placeholder still gives a duration and a URL.
            HashMap<String, String> map = new HashMap<>();
            map.put(titleKey, activity.context.getString(R.string.xc_program_data_not_available));
            boolean firstItem = previousEnd.equals(empty);
            String startKey = NativeBridge.decrypt(new byte[]{});
            if (firstItem) {
                map.put(startKey, activity.startTime);
                activity.startTime = activity.shiftOneHour(activity.startTime);
            } else {
                map.put(startKey, previousEnd);
                activity.startTime = activity.shiftOneHour(previousEnd);
            }
            map.put(NativeBridge.decrypt(new byte[]{}), activity.startTime);
            // The end stored in this item becomes the start for the next iteration.
            previousEnd = activity.startTime;
            activity.programItems.add(map);
        }
        activity.bindList();
    }

    /**
     * Adds one dayDates entry per whole day from start to end, both ends included: an end 2.5 days
     * after the start gives entries at 0, 1 and 2 days. dayDates is appended to, not cleared, and
     * initDates adds a button for each element present. A parse failure adds no dates and builds
     * no buttons.
     */
    public final void collectDates(String start, String end) {

        SimpleDateFormat format = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = format.parse(start);
            date2 = format.parse(end);

            long now = date1.getTime();
            long ago = date2.getTime();

            // One day in milliseconds
            long interval = DateUtils.DAY_IN_MILLIS;

            while (now <= ago) {
                // Each entry is the formatted day plus a fixed suffix; initDates and the day
                // button click parse these strings again.
                String newDateString = format.format(Long.valueOf(now));
                dayDates.add(newDateString + NativeBridge.decrypt(new byte[]{}));
                now = now + interval;
            }

            initDates();

        } catch (ParseException e) {
        }

    }

    /**
     * Sets the shared dateFormat to the preference time zone, then parses the time, adds one hour
     * through Calendar and formats it back. Calendar carries across midnight, so 23:30 becomes
     * 00:30 on the next day.
     */
    public final String shiftOneHour(String now) {
        Date date = null;
        dateFormat.setTimeZone(TimeZone.getTimeZone(prefs.getString(NativeBridge.decrypt(new byte[]{}), null)));
        try {
            date = dateFormat.parse(now);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, 1);

        return dateFormat.format(cal.getTime());
    }

    /**
     * Gives the start of the catch-up window. The current time is formatted with a pattern, given
     * a suffix and parsed with dateFormat, falling back to the exact current time if parsing
     * fails. Then daysBack × 24 − 1 hours are subtracted, so a daysBack of "3" goes back 71 hours.
     */
    public final String defaultStartTime() {
        Calendar cal = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));

        Date dt = cal.getTime();
        try {
            dt = dateFormat.parse(format.format(cal.getTime()) + NativeBridge.decrypt(new byte[]{}));
        } catch (ParseException e) {
        }
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.HOUR, -(Integer.parseInt(daysBack) * 24 - 1));

        return dateFormat.format(c.getTime());
    }

    /**
     * Builds a new SimpleAdapter over programs and maps three row keys to the name, date and
     * description TextViews. Because programs is passed in directly, later changes to it show up
     * only after the next bindList or a data-change notification.
     */
    public final void bindList() {

        SimpleAdapter simpleAdapter = new SimpleAdapter(
                this,
                programs,
                R.layout.activity_catchup_list_item,
                new String[]{NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})},
                new int[]{R.id.txt_program_name, R.id.txt_date, R.id.txt_description}
        );
        listView.setAdapter(simpleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String endKey = NativeBridge.decrypt(new byte[]{});
                String startKey = NativeBridge.decrypt(new byte[]{});

                try {
                    // Both times come from programItems at the tapped position, which relies on
                    // the two lists being aligned.
                    Date date1 = dateFormat.parse(programItems.get(position).get(startKey));
                    Date date2 = dateFormat.parse(programItems.get(position).get(endKey));
                    // The duration is the minutes between start and end plus 3, so a 60-minute
                    // programme gives "63". If parsing fails, the previous playbackDuration value
                    // is sent.
                    playbackDuration = String.valueOf(Methods.minutesBetween(date1, date2, dateFormat));
                    playbackDuration = String.valueOf(Integer.parseInt(playbackDuration) + 3);
                } catch (ParseException e) {
                }

                boolean primaryTimeFormat = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}));
                String suffix = NativeBridge.decrypt(new byte[]{});
                String middle = NativeBridge.decrypt(new byte[]{});
                String prefix = NativeBridge.decrypt(new byte[]{});
                String baseKey = NativeBridge.decrypt(new byte[]{});
                if (primaryTimeFormat) {
                    // The stream URL joins the item's value under baseKey with fixed pieces and
                    // the start and end, formatted the same way as the list shows them.
                    streamUrl = programItems.get(position).get(baseKey) + prefix + Methods.formatTime(programItems.get(position).get(startKey)) + middle + Methods.formatTime(programItems.get(position).get(endKey)) + suffix;
                } else {
                    streamUrl = programItems.get(position).get(baseKey) + prefix + Methods.formatTimeAlt(programItems.get(position).get(startKey)) + middle + Methods.formatTimeAlt(programItems.get(position).get(endKey)) + suffix;
                }

                // Overwrites the shared startTime field with the value formatted for the player.
                startTime = Methods.formatStartTime(programItems.get(position).get(startKey));

                // The player receives the position, streamId, duration, formatted start and stream
                // URL, each under its own extra key.
                Intent intent = new Intent(context, CatchupPlayerActivity.class);

                intent.putExtra(NativeBridge.decrypt(new byte[]{}), String.valueOf(position));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamId);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), playbackDuration);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), startTime);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamUrl);

                context.startActivity(intent);

            }
        });

    }

    /**
     * Adds one button per dayDates entry to datesLayout. Existing children are not removed, so a
     * later call with a longer dayDates adds another full set.
     */
    public final void initDates() {
        loadingState = NativeBridge.decrypt(new byte[]{});

        // Sizes in dp scaled by displayScale and truncated: at 1.5 the margin and side padding are
        // 15 px and the height 52 px.
        int padding = (int) (10 * displayScale);
        int buttonWidth = (int) (35 * displayScale);

        for (int i = 0; i < dayDates.size(); i++) {
            Button button = new Button(context);
            FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(0, 0, padding, 0);
            buttonLayoutParams.height = buttonWidth;
            button.setLayoutParams(buttonLayoutParams);
            button.setTextSize(15);
            button.setPadding(padding, 0, padding, 0);
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.btn));
            button.setGravity(Gravity.CENTER);
            // The stored day string is parsed with format and shown through format1. If parsing
            // fails, date stays null when it is passed to format1.format.
            String da = (String) dayDates.get(i);
            DateFormat format = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
            DateFormat format1 = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
            Date date = null;
            try {
                date = format.parse(da);
            } catch (ParseException e) {
            }
            button.setText(format1.format(date));
            // The tag keeps the button's index so the click can find its full dayDates entry.
            button.setTag(String.valueOf(i));
            datesLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String Dt = ((Button) v).getText().toString();
                    String tag = NativeBridge.decrypt(new byte[]{});
                    Log.d(tag, Dt);
                    Log.d(tag, v.getTag().toString());
                    final String pos = v.getTag().toString();

                    // selectedDate holds the full stored string; LoadCatchupTask compares entries
                    // against it by day.
                    selectedDate = (String) dayDates.get(Integer.parseInt(pos));

                    // The button whose index string equals a given value gets defaultStartTime,
                    // the window start. Any other button gets its day formatted through format1
                    // with a fixed suffix; loadPrograms uses this as the placeholder start when
                    // the day has no entries.
                    if (pos.equals(NativeBridge.decrypt(new byte[]{}))) {
                        selectedStart = defaultStartTime();
                    } else {
                        String day = (String) dayDates.get(Integer.parseInt(pos));
                        DateFormat format = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                        DateFormat format1 = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                        Date date = null;
                        try {
                            date = format.parse(day);
                        } catch (ParseException e) {
                        }
                        selectedStart = format1.format(date) + NativeBridge.decrypt(new byte[]{});
                    }

                    // Reload the programs for the selected date
                    new LoadCatchupTask().execute();
                }
            });
        }
    }

    /**
     * Each time the window gains focus, the system bars are hidden again, unless Methods reports
     * the bars option as available and enabled.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (!Methods.isBarsOptionAvailable() || !Methods.isBarsOptionEnabled(context))) {
            // API 30 and later use the insets controller, with bars that reappear briefly on a
            // swipe. Older versions use the deprecated visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // setSystemUiVisibility replaces the whole flag set, so only this second call's
                // flags stay in effect.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

}
