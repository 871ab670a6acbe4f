/*
 * Refreshes the locally stored live TV, movie and series listings from a configured server and
 * shows progress in three status lines and an info line. onCreate checks connectivity and a shared
 * settings integer that must be 0, sets that integer to 1, and starts a chain of AsyncTasks in
 * which each onPostExecute starts the next: key fetch, live streams, live categories, movie
 * categories, one movie task per category, series, then series categories. The tasks share the
 * activity's fields, mainly apiKey, serverUrl, itemCounter and the two flags that decide when the
 * series step starts. A failed key fetch ends the chain; the last task stores timestamps, resets
 * the settings integer to 0 and closes the screen.
 */
package com.galvalio.xciptvx.updatecontents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dialogs.DialogHelper;

import database.ChannelDao;
import database.ChannelRequest;
import database.DatabaseHelper;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.CategoriesActivity;
import com.galvalio.xciptvx.ORPlayerMainActivity;
import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import model.ServerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import locator.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

/**
 * Screen that runs one content refresh. Each task downloads delimited text, turns each record into
 * a map keyed by decoded column names, converts the maps to a JSONArray and passes it to
 * ChannelDao or writes it directly.
 */
public class EZServerUpdateContents extends Activity {

    /**
     * Alias of the activity itself, so the inner task classes and helper calls can pass it as a
     * Context.
     */
    public EZServerUpdateContents context = this;

    /**
     * Rebuilt from empty by the matching task on each run; one map is one future database row, and
     * all maps are later wrapped into a JSONArray.
     */
    public ArrayList<HashMap<String, String>> liveItems = new ArrayList<>();
    public ArrayList<HashMap<String, String>> vodItems = new ArrayList<>();
    public ArrayList<HashMap<String, String>> seriesItems = new ArrayList<>();
    public ArrayList<HashMap<String, String>> liveCategoryItems = new ArrayList<>();
    public ArrayList<HashMap<String, String>> vodCategoryItems = new ArrayList<>();
    public ArrayList<HashMap<String, String>> seriesCategoryItems = new ArrayList<>();

    /**
     * JSON copies of the lists, read on the UI thread in onPostExecute; a length of 0 means
     * nothing arrived and the stored rows are left alone. Movie rows use a local JSONArray in
     * VodUpdateTask instead of a field.
     */
    public JSONArray liveJson,liveCategoryJson,seriesJson,vodCategoryJson,seriesCategoryJson;

    public ChannelRequest updateRepo;
    public ChannelDao contentDb;
    public ServerInfo serverInfo;
    public SharedPreferences prefs;

    public Button cancelButton;

    public ProgressBar progressBar;

    public TextView liveStatusView,vodStatusView,seriesStatusView,infoView;

    /**
     * Starts as a decoded constant and is overwritten by KeyFetchTask with the server's reply; a
     * null or empty value after that fetch aborts the update. It is also put into every live and
     * movie playback link.
     */
    public String apiKey = NativeBridge.decrypt(new byte[]{});
    /**
     * Base for playback links, built once in onCreate from the first two pieces of the decrypted
     * server URL.
     */
    public String serverUrl;
    /**
     * Raised before each movie and each series row and used as that row's id and position, so
     * numbering runs on across categories and into series. Example: 3 movies in the first category
     * get 2, 3, 4, 2 movies in the next get 5, 6, and the first series gets 7.
     */
    public int itemCounter = 1;

    /**
     * lastUpdated holds the end-of-run timestamp. updateState is switched between decoded values
     * in onCreate and at the end of the run, and onBackPressed compares it to decide whether back
     * may close the screen.
     */
    public String lastUpdated,updateState = NativeBridge.decrypt(new byte[]{});
    public boolean allCategoriesQueued = false; //once set to true, we know that all the categories have been queued for parsing
    public boolean seriesUpdating = false; //once set to true, prevents continuous re-execution of series update task

    /**
     * Shows a one-button dialog styled through DialogHelper with a decoded colour. Pressing OK
     * dismisses it and also finishes the activity, so each message shown this way ends the screen.
     */
    public final void showMessageDialog(String messageText) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final AlertDialog dialog = alert.create();

        TextView tv = (TextView) DialogHelper.setupDialog(dialog.getWindow(),
                new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))),
                dialog, dialogLayout, R.id.txt_title_xd);
        tv.setText(messageText);
        Button btn = (Button) dialogLayout.findViewById(R.id.button_yes);
        btn.setText(context.getString(R.string.xc_ok));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * If CategoriesActivity reports a scheduled job it is cancelled; otherwise only a log line is
     * written. onCreate calls this twice, once inside the connected branch and once at its very
     * end.
     */
    public final void refreshCategories(){
        boolean jobScheduled = CategoriesActivity.isJobScheduled(context);
        String TAG = NativeBridge.decrypt(new byte[]{});
        
        if (jobScheduled) {
            Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
            CategoriesActivity.cancelJob(context);
        } else {
            Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
        }

    }

    /**
     * Back does nothing unless updateState equals a decoded value; in that case a settings integer
     * is reset to 0 before finishing. In any other state the key is ignored, so the chain of tasks
     * cannot be left through back.
     */
    @Override
    public final void onBackPressed() {

        if (updateState.equals(NativeBridge.decrypt(new byte[]{}))) {
            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
            finish();
        }
    }

    /**
     * Sets up the views, resolves the server, and either starts the update or shows a message that
     * ends the screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ezs_contents);

        Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        ImageView imageView = (ImageView) findViewById(R.id.img_bg);
        // TV mode and handheld mode get different background drawables.
        if (Methods.isTvMode(context)) {
            imageView.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            imageView.setBackgroundResource(R.drawable.bg2);
        }

        prefs = context.getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);

        updateRepo = new ChannelRequest(context);
        contentDb = new ChannelDao(context);
        new DatabaseHelper(context);

        // Server details are looked up through ChannelRequest using a string from the app
        // settings, falling back to a decoded default.
        serverInfo = updateRepo.getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));

        liveStatusView = (TextView) findViewById(R.id.txt_tv_status);
        vodStatusView = (TextView) findViewById(R.id.txt_vod_status);
        seriesStatusView = (TextView) findViewById(R.id.txt_series_status);
        infoView = (TextView) findViewById(R.id.txt_info);
        cancelButton = (Button) findViewById(R.id.btn_cancel);


        // split takes a regular expression. Only the first two pieces are kept and rejoined: if
        // the split gives "a", "b", "c", serverUrl becomes "a" + separator + "b". Fewer than two
        // pieces throws here and stops onCreate.
        String decryptedUrl = Encrypt.decrypt(serverInfo.url);
        String separator = NativeBridge.decrypt(new byte[]{});
        String[] urlParts = decryptedUrl.split(separator);
        serverUrl = urlParts[0] + separator + urlParts[1];


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until KeyFetchTask shows it in onPreExecute.
        progressBar.setVisibility(View.GONE);


        // Without a connection no task runs; the user only gets a message and an enabled close
        // button.
        if (Methods.isConnected(context)) {
            updateState = NativeBridge.decrypt(new byte[]{});

            // The button stays disabled during the run and is enabled again only when the key
            // fetch fails or the last task finishes.
            cancelButton.setEnabled(false);
            cancelButton.setText(context.getString(R.string.xc_please_wait));

            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
            refreshCategories();

            // Only 0 lets this run start; any other value shows the another-process message, whose
            // OK closes the screen.
            int isUp = ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{}));
            if (isUp == 0) {

                // Two stored preference entries are removed when present, each with an immediate
                // commit; the final apply on the same editor has nothing left to write.
                SharedPreferences.Editor editor = prefs.edit();
                if (prefs.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
                }
                if (prefs.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
                }

                editor.apply();


                // Marks a run as active before any task starts. The failure path in KeyFetchTask,
                // the end of SeriesCategoriesTask and onBackPressed each put 0 again.
                ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 1);

                KeyFetchTask keyFetchTask = new KeyFetchTask();
                keyFetchTask.execute();

            } else {
                showMessageDialog(context.getString(R.string.xc_another_process_running));
            }


        } else {

            showMessageDialog(NativeBridge.decrypt(new byte[]{}));

            cancelButton.setEnabled(true);
            cancelButton.setText(context.getString(R.string.xc_close));
        }

        // Closing is only possible while the button is enabled: after a failure, without a
        // connection, or at the end of a run.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshCategories();

    }//end oncreate


    /**
     * First step: asks the server for the key that every later playback link needs.
     */
    public final class KeyFetchTask extends AsyncTask<Void, Long, Void> {

        /**
         * Runs on the UI thread before the download and shows the live TV status, because the live
         * step follows directly.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            liveStatusView.setText(context.getString(R.string.xc_updating));
            progressBar.setVisibility(View.VISIBLE);
            infoView.setText(context.getString(R.string.xc_now_updating_live_tv));
        }

        @Override
        public final Void doInBackground(Void... params) {

            // Login URL is the decrypted server URL, a decoded piece and a decrypted stored
            // preference value. Both replaceAll calls treat their first argument as a regular
            // expression, the second removing its matches.
            String serverLogin = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
            serverLogin = serverLogin.replaceAll(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            serverLogin = serverLogin.replaceAll(NativeBridge.decrypt(new byte[]{}), "");

            try {
                ApiClient apiClient = new ApiClient();
                // Any exception leaves apiKey at its starting value, which onPostExecute then
                // judges by the null or empty check.
                apiKey = apiClient.get(serverLogin);
                apiKey = apiKey.replaceAll(NativeBridge.decrypt(new byte[]{}), "");

            } catch (Exception ignored) {
            }


            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (apiKey == null || apiKey.isEmpty()) { // no key: no list or link can be asked, the stored ones stay
                progressBar.setVisibility(View.INVISIBLE);
                cancelButton.setText(context.getString(R.string.xc_close));
                cancelButton.setEnabled(true);
                ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
                showMessageDialog(context.getString(R.string.xc_update_failed));
                return;
            }

            // The key is saved in preferences; apply and commit on the same editor both store the
            // same single change.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(NativeBridge.decrypt(new byte[]{}), apiKey);
            editor.apply();
            editor.commit();

            LiveUpdateTask liveTask = new LiveUpdateTask();
            liveTask.execute();

        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Downloads the live channel list and turns each record into a stream row with a ready-made
     * playback link.
     */
    public final class LiveUpdateTask extends AsyncTask<Void, Long, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            liveStatusView.setText(context.getString(R.string.xc_updating));
            progressBar.setVisibility(View.VISIBLE);
            infoView.setText(context.getString(R.string.xc_now_updating_live_tv));
        }

        @Override
        public final Void doInBackground(Void... params) {

            // Decoded constants: a charset name for URLEncoder, two regular expressions used as
            // filters, and the field delimiter.
            String charset = NativeBridge.decrypt(new byte[]{});
            String idFilter = NativeBridge.decrypt(new byte[]{});
            String delimiter = NativeBridge.decrypt(new byte[]{});
            String textFilter = NativeBridge.decrypt(new byte[]{});

            // Starting from new empty containers keeps rows of an earlier run from being stored
            // again.
            liveItems = null;
            liveItems = new ArrayList<>();

            liveJson = null;
            liveJson = new JSONArray();

            // The download URL is rewritten with the same pattern and replacement that are used
            // again on each link below.
            String dwnUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null)) + NativeBridge.decrypt(new byte[]{});
            String urlPattern = NativeBridge.decrypt(new byte[]{});
            String urlReplacement = NativeBridge.decrypt(new byte[]{});

            dwnUrl = dwnUrl.replaceAll(urlPattern, urlReplacement);
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");

            try {
                ApiClient apiClient = new ApiClient();
                String info = apiClient.get(dwnUrl);

                // The text filter is replaced across the whole reply before it is split into
                // records, so records and fields are found in the cleaned text.
                info = info.replaceAll(textFilter, NativeBridge.decrypt(new byte[]{}));
                String[] infoArray = info.split(NativeBridge.decrypt(new byte[]{}));

                // offset to exclude the first object in the array which is used as index names
                for (int i = 1; i < infoArray.length; i++) {
                    // Fields 0, 1, 4 and 6 are read. A record with fewer than 7 fields throws, the
                    // catch ends the loop, and the rows added before it are still stored.
                    String[] itemArray = infoArray[i].split(delimiter);

                    HashMap<String,String> mapItem = new HashMap<>();
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[0].replaceAll(textFilter, ""));
                    // Position is the record index, so the first channel after the header record
                    // gets 1.
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), String.valueOf(i));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[1].replaceAll(idFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");

                    // The logo is the text after a decoded marker up to the next delimiter; a
                    // record without the marker gets an empty logo. When the lowercased logo
                    // contains a decoded token, that pattern is removed and the decrypted server
                    // URL is put in front.
                    String[] logoSection = infoArray[i].split(NativeBridge.decrypt(new byte[]{}));
                    String[] logoParts = logoSection.length > 1 ? logoSection[1].split(delimiter) : new String[0];
                    String logo;
                    if (logoParts.length > 0) {
                        logo = logoParts[0];
                        if (logo.toLowerCase().contains(NativeBridge.decrypt(new byte[]{}))) {
                            String logoPath = logo.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                            logo = Encrypt.decrypt(serverInfo.url) + logoPath;
                        }
                    } else {
                        logo = "";
                    }
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), logo);
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[4].replaceAll(NativeBridge.decrypt(new byte[]{}), ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[6].replaceAll(NativeBridge.decrypt(new byte[]{}), ""));

                    String streamId = itemArray[1].replaceAll(idFilter, "");

                    // User agent and referer are URL-encoded into the link; if the charset is not
                    // supported the raw values are used.
                    String ua = Encrypt.decrypt(serverInfo.userAgent);
                    String ref = Encrypt.decrypt(serverInfo.referer);

                    try{
                        ua = URLEncoder.encode(ua, charset);
                        ref = URLEncoder.encode(ref, charset);
                    }catch (UnsupportedEncodingException ignored) {
                    }

                    // The link joins serverUrl, apiKey, the stream id, user agent and referer with
                    // decoded separators, then has two decoded pieces removed and gets the same
                    // rewrite as the download URL.
                    String contentUrl = serverUrl + NativeBridge.decrypt(new byte[]{}) + apiKey + NativeBridge.decrypt(new byte[]{}) + streamId + NativeBridge.decrypt(new byte[]{}) + ua + NativeBridge.decrypt(new byte[]{}) + ref;

                    String link = contentUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                    link = link.replace(NativeBridge.decrypt(new byte[]{}), "");
                    link = link.replaceAll(urlPattern, urlReplacement);

                    mapItem.put(NativeBridge.decrypt(new byte[]{}), link);

                    liveItems.add(mapItem);
                }

            } catch (Exception ignored) {
            }


            // Built after the try, so it holds every row parsed before any failure, or nothing if
            // the download failed.
            liveJson = new JSONArray(liveItems);

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);


            liveStatusView.setText(context.getString(R.string.xc_completed) + NativeBridge.decrypt(new byte[]{}));

            // Stored rows are replaced only when at least one channel arrived. The database handle
            // is closed before insertLiveStreams is called.
            if(liveJson.length()>0){
                SQLiteDatabase db = contentDb.getWritableDatabase();

                // clear the previously stored rows, now that new ones came
                Methods.delete(db, NativeBridge.decrypt(new byte[]{}));
                Methods.delete(db, NativeBridge.decrypt(new byte[]{}));
                db.close();

                contentDb.insertLiveStreams(liveJson);
            }

//categories
            LiveCategoriesTask liveCategoriesTask= new LiveCategoriesTask();
            liveCategoriesTask.execute();

        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Downloads the live category names; each record becomes one category.
     */
    public final class LiveCategoriesTask extends AsyncTask<Void, Long, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            infoView.setText(context.getString(R.string.xc_now_updating_live_tv));

        }

        @Override
        public final Void doInBackground(Void... params) {

            String textFilter = NativeBridge.decrypt(new byte[]{});

            liveCategoryItems = null;
            liveCategoryJson = null;

            liveCategoryItems = new ArrayList<>();
            liveCategoryJson = new JSONArray();

            String dwnUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));

            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            

            try {
                ApiClient apiClient = new ApiClient();
                String info = apiClient.get(dwnUrl);

                String[] infoArray = info.split(NativeBridge.decrypt(new byte[]{}));

                // Unlike the stream lists, no record is skipped here, and the same filtered text
                // is stored under two keys.
                for (int i = 0; i < infoArray.length; i++) {

                    HashMap<String,String> mapItem = new HashMap<>();
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), infoArray[i].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), infoArray[i].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                    liveCategoryItems.add(mapItem);
                }

            }catch (Exception ignored){

            }


            // Keeps the rows built before any exception, as in the live stream step.
            liveCategoryJson =  new JSONArray(liveCategoryItems);

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

            liveStatusView.setText(context.getString(R.string.xc_completed) + NativeBridge.decrypt(new byte[]{}));

            //write category data to db

            if(liveCategoryJson.length()>0){
                contentDb.insertLiveCategories(liveCategoryJson);
            }

//vod update
            VodCategoriesTask vodCategoriesTask = new VodCategoriesTask();
            vodCategoriesTask.execute();
        }
    }

    /**
     * Downloads the movie categories, stores them, and clears stored movies so the per-category
     * tasks can refill them.
     */
    public final class VodCategoriesTask extends AsyncTask<Void, Long, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            infoView.setText(context.getString(R.string.xc_now_updating_vod));
        }

        @Override
        public final Void doInBackground(Void... params) {

            String textFilter = NativeBridge.decrypt(new byte[]{});

            vodCategoryItems = null;
            vodCategoryJson = null;

            vodCategoryItems = new ArrayList<>();
            vodCategoryJson = new JSONArray();


            String dwnUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));

            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            


            try {
                ApiClient apiClient = new ApiClient();
                String info = apiClient.get(dwnUrl);

                String[] infoArray = info.split(NativeBridge.decrypt(new byte[]{}));

                for (int i = 0; i < infoArray.length; i++) {

                    HashMap<String,String> mapItem = new HashMap<>();
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), infoArray[i].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), infoArray[i].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                    vodCategoryItems.add(mapItem);
                }

            }catch (Exception ignored){

            }


            // Inserted on the background thread without a length check, so an empty result still
            // reaches insertVodCategories.
            vodCategoryJson =  new JSONArray(vodCategoryItems);

            //write category data to db
            contentDb.insertVodCategories(vodCategoryJson);

            SQLiteDatabase db;

            if (vodCategoryJson.length() > 0) { // the stored movies stay when no category came
                db = contentDb.getWritableDatabase();
                Methods.delete(db, NativeBridge.decrypt(new byte[]{}));
                db.close();
            }

            return null;
        }

        /**
         * Schedules one VodUpdateTask per category, then either waits for those tasks or moves
         * straight on to series when there is no category.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            //load each category's content
            for(int i=0;i<vodCategoryJson.length();i++){

                // The flag is set while queuing the last category, before any movie task has run.
                if( i == (vodCategoryJson.length()-1) ){
                    allCategoriesQueued = true;
                    Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                }else{
                    Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                }

                try {
                    // A category without the decoded id key throws JSONException and gets no movie
                    // task; the loop goes on with the next one.
                    String catId = vodCategoryJson.getJSONObject(i).getString(NativeBridge.decrypt(new byte[]{}));
                    
                    // Created on the UI thread, so it posts to the main looper. All posts happen
                    // in one loop and fire about 2000 ms later together; execute() then runs the
                    // AsyncTasks one after another on the default serial executor.
                    final Handler handler2 = new Handler();
                    
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            //call updatetask here with category's id
                            VodUpdateTask vodUpdateTask = new VodUpdateTask();
                            vodUpdateTask.execute(catId);
                        }
                    };

                    handler2.postDelayed(r, 2000L);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            vodStatusView.setText(context.getString(R.string.xc_updating) + NativeBridge.decrypt(new byte[]{}));
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

            if (vodCategoryJson.length() == 0) { // no movie task will start the series update
                progressBar.setVisibility(View.INVISIBLE);
                SeriesUpdateTask seriesUpdateTask = new SeriesUpdateTask();
                seriesUpdateTask.execute();
            }
        }
    }

    /**
     * Downloads the movies of one category, given as params[0], and inserts them in one
     * transaction.
     */
    public final class VodUpdateTask extends AsyncTask<String, Long, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            vodStatusView.setText(context.getString(R.string.xc_updating));
            infoView.setText(context.getString(R.string.xc_now_updating_vod));
        }

        @Override
        public final Void doInBackground(String... params) {

            // Decoded names used both as map keys and as column names, so the JSON objects can be
            // copied column by column into ContentValues.
            String charset = NativeBridge.decrypt(new byte[]{});
            String delimiter = NativeBridge.decrypt(new byte[]{});
            String fifthBlankKey = NativeBridge.decrypt(new byte[]{});
            String thirdBlankKey = NativeBridge.decrypt(new byte[]{});
            String secondBlankKey = NativeBridge.decrypt(new byte[]{});
            String firstBlankKey = NativeBridge.decrypt(new byte[]{});
            String itemIdKey = NativeBridge.decrypt(new byte[]{});
            String nameKey = NativeBridge.decrypt(new byte[]{});
            String fixedValueKey = NativeBridge.decrypt(new byte[]{});
            String positionKey = NativeBridge.decrypt(new byte[]{});
            String logoKey = NativeBridge.decrypt(new byte[]{});
            String categoryKey = NativeBridge.decrypt(new byte[]{});
            String fourthBlankKey = NativeBridge.decrypt(new byte[]{});
            String linkKey = NativeBridge.decrypt(new byte[]{});
            String textFilter = NativeBridge.decrypt(new byte[]{});

            vodItems = null;
            vodItems = new ArrayList<>();

            // Stays empty if the download or parsing fails, and then nothing is inserted for this
            // category.
            JSONArray vodJson = new JSONArray(); //fresh instance

            // The category id is appended to the list URL, so each task fetches only its own
            // category.
            String dwnUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null))
                    + NativeBridge.decrypt(new byte[]{}) + params[0];

            String urlPattern = NativeBridge.decrypt(new byte[]{});
            String urlReplacement = NativeBridge.decrypt(new byte[]{});
            dwnUrl = dwnUrl.replaceAll(urlPattern, urlReplacement);
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            

            try {

                ApiClient apiClient = new ApiClient();
                String info = apiClient.get(dwnUrl);

                info = info.replaceAll(textFilter, NativeBridge.decrypt(new byte[]{}));
                String[] infoArray = info.split(NativeBridge.decrypt(new byte[]{}));

// offset to exclude the first object in the array which is used as index names
                for (int i = 1; i < infoArray.length; i++) {
                    // Shared with the series step, so ids keep rising across all categories of one
                    // run.
                    itemCounter++;

                    String[] logoSection = infoArray[i].split(NativeBridge.decrypt(new byte[]{}));
                    String[] logoParts = logoSection.length > 1 ? logoSection[1].split(delimiter) : new String[0];
                    String logo;
                    if (logoParts.length > 0) {
                        logo = logoParts[0];
                        if (logo.toLowerCase().contains(NativeBridge.decrypt(new byte[]{}))) {
                            String logoPath = logo.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                            logo = Encrypt.decrypt(serverInfo.url) + logoPath;
                        }
                    } else {
                        logo = "";
                    }

                    // Only field 0, the name, is read; the id comes from the counter, not from the
                    // server.
                    String[] itemArray = infoArray[i].split(delimiter);

                    HashMap<String,String> mapItem = new HashMap<>();

                    mapItem.put(itemIdKey, String.valueOf(itemCounter));
                    mapItem.put(positionKey, String.valueOf(itemCounter));
                    mapItem.put(nameKey, itemArray[0].replaceAll(textFilter, ""));
                    mapItem.put(fixedValueKey, NativeBridge.decrypt(new byte[]{}));
                    mapItem.put(logoKey, logo);
                    mapItem.put(firstBlankKey, "");
                    mapItem.put(secondBlankKey, "");
                    mapItem.put(thirdBlankKey, "");
                    mapItem.put(fourthBlankKey, "");
                    mapItem.put(fifthBlankKey, "");
                    // Ties each movie row to the category it was fetched for.
                    mapItem.put(categoryKey, params[0]);

                    String name = itemArray[0].replaceAll(textFilter, "");
                    String ua = Encrypt.decrypt(serverInfo.userAgent);
                    String ref = Encrypt.decrypt(serverInfo.referer);

                    try {
                        ua = URLEncoder.encode(ua, charset);
                        ref = URLEncoder.encode(ref, charset);
                    } catch (UnsupportedEncodingException ignored) {
                    }

                    // Unlike live links, the name is placed where live links use the stream id.
                    String contentUrl = serverUrl + NativeBridge.decrypt(new byte[]{}) + apiKey + NativeBridge.decrypt(new byte[]{}) + name + NativeBridge.decrypt(new byte[]{}) + ua + NativeBridge.decrypt(new byte[]{}) + ref;

                    String link = contentUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                    link = link.replace(NativeBridge.decrypt(new byte[]{}), "");
                    link = link.replaceAll(urlPattern, urlReplacement);

                    mapItem.put(linkKey, link);

                    vodItems.add(mapItem);

                }

                // Assigned only after the loop finishes, so an exception partway through drops
                // every row of this category.
                vodJson =  new JSONArray(vodItems);

            }catch (Exception ignored){

            }

//write to contents db
            SQLiteDatabase db;

            // All rows of the category are written in one transaction; a JSONException skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch.
            db = contentDb.getWritableDatabase();
            db.beginTransaction();

            try{

                // Reused for every row; each put replaces the previous value under the same column
                // name.
                ContentValues cv = new ContentValues();

                for(int j=0;j<vodJson.length();j++){

                    JSONObject obj = vodJson.getJSONObject(j);

                    cv.put(itemIdKey, obj.getString(itemIdKey));
                    cv.put(nameKey, obj.getString(nameKey));
                    cv.put(fixedValueKey, obj.getString(fixedValueKey));
                    cv.put(positionKey, obj.getString(positionKey));
                    cv.put(logoKey, obj.getString(logoKey));
                    cv.put(firstBlankKey, "");
                    cv.put(secondBlankKey, "");
                    cv.put(thirdBlankKey, "");
                    cv.put(categoryKey, obj.getString(categoryKey));
                    cv.put(fourthBlankKey, obj.getString(fourthBlankKey));
                    cv.put(fifthBlankKey, "");
                    cv.put(linkKey, obj.getString(linkKey));

                    // ContentValues are inserted into a table named by a decoded constant.
                    db.insert( NativeBridge.decrypt(new byte[]{}), null, cv);

                }

                db.setTransactionSuccessful();

            }catch (JSONException ignored){

            }
            finally {
                db.endTransaction();
            }
            

            return null;
        }

        /**
         * Once the last category is queued, the first movie task to finish starts the series step;
         * seriesUpdating stops later ones from starting it again.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(allCategoriesQueued){
                progressBar.setVisibility(View.INVISIBLE);
                if(!seriesUpdating){
                    SeriesUpdateTask seriesUpdateTask = new SeriesUpdateTask();
                    seriesUpdateTask.execute();
                }
            }

        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Downloads the series list, stores it, then starts the series category step.
     */
    public final class SeriesUpdateTask extends AsyncTask<Void, Long, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the download, so movie tasks finishing later see it in
            // their onPostExecute.
            seriesUpdating = true;
            
            seriesStatusView.setText(context.getString(R.string.xc_updating));
            infoView.setText(context.getString(R.string.xc_now_updating_series));
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void... params) {

            String delimiter = NativeBridge.decrypt(new byte[]{});
            String textFilter = NativeBridge.decrypt(new byte[]{});

            seriesItems = null;
            seriesItems = new ArrayList<>();

            seriesJson = null;
            seriesJson = new JSONArray();

            // Same URL pattern as the live list, with different decoded pieces.
            String dwnUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null)) + NativeBridge.decrypt(new byte[]{});

            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            

            try {

                ApiClient apiClient = new ApiClient();
                String info = apiClient.get(dwnUrl);
                info = info.replaceAll(textFilter, NativeBridge.decrypt(new byte[]{}));

                String[] infoArray = info.split(NativeBridge.decrypt(new byte[]{}));

// offset to exclude the first object in the array which is used as index names
                for (int i = 1; i < infoArray.length; i++) {
                    itemCounter++;

                    String[] logoSection = infoArray[i].split(NativeBridge.decrypt(new byte[]{}));
                    String[] logoParts = logoSection.length > 1 ? logoSection[1].split(delimiter) : new String[0];
                    String logo;
                    if (logoParts.length > 0) {
                        logo = logoParts[0];
                        if (logo.toLowerCase().contains(NativeBridge.decrypt(new byte[]{}))) {
                            String logoPath = logo.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                            logo = Encrypt.decrypt(serverInfo.url) + logoPath;
                        }
                    } else {
                        logo = "";
                    }

                    // Fields 0, 1 and 3 are read; a record with fewer than 4 fields throws, the
                    // catch logs, and earlier rows are kept.
                    String[] itemArray = infoArray[i].split(delimiter);

                    HashMap<String,String> mapItem = new HashMap<>();

                    mapItem.put(NativeBridge.decrypt(new byte[]{}), String.valueOf(itemCounter));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[0].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), String.valueOf(itemCounter));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), logo);
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), "");
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[3].replaceAll(NativeBridge.decrypt(new byte[]{}), ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), itemArray[1].replaceAll(NativeBridge.decrypt(new byte[]{}), ""));

                    seriesItems.add(mapItem);

                }

            }catch (Exception e){
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            }


            // Built from whatever was parsed before any failure.
            seriesJson =  new JSONArray(seriesItems);

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);


            // New series rows are inserted only when some arrived; no table is cleared in this
            // method before the insert.
            if(seriesJson.length()>0){
                contentDb.insertSeries(seriesJson);
            }

//categories
            SeriesCategoriesTask seriesCategoriesTask= new SeriesCategoriesTask();
            seriesCategoriesTask.execute();

        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Last step: stores series categories and then ends the run and closes the screen.
     */
    public final class SeriesCategoriesTask extends AsyncTask<Void, Long, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        public final Void doInBackground(Void... params) {

            String textFilter = NativeBridge.decrypt(new byte[]{});

            seriesCategoryItems = null;
            seriesCategoryJson = null;

            seriesCategoryItems = new ArrayList<>();
            seriesCategoryJson = new JSONArray();

            String dwnUrl = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
            
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            dwnUrl = dwnUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            

            try {
                ApiClient apiClient = new ApiClient();
                String info = apiClient.get(dwnUrl);

                String[] infoArray = info.split(NativeBridge.decrypt(new byte[]{}));

                // Each record becomes one category with the same filtered text under two keys, as
                // in the live category step.
                for (int i = 0; i < infoArray.length; i++) {

                    HashMap<String,String> mapItem = new HashMap<>();
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), infoArray[i].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), infoArray[i].replaceAll(textFilter, ""));
                    mapItem.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            
                    seriesCategoryItems.add(mapItem);
                }
                
            }catch (Exception e){
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            }
            

            // Keeps the rows built before any exception.
            seriesCategoryJson =  new JSONArray(seriesCategoryItems);

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            String TAG = NativeBridge.decrypt(new byte[]{});

            Log.d(TAG, NativeBridge.decrypt(new byte[]{}));

            seriesStatusView.setText(context.getString(R.string.xc_completed)+ NativeBridge.decrypt(new byte[]{}));

            //write category data to db

            if(seriesCategoryJson.length()>0){
                contentDb.insertSeriesCategories(seriesCategoryJson);
            }


            infoView.setText(context.getString(R.string.xc_completed)+ NativeBridge.decrypt(new byte[]{}));

            // Timestamp text comes from a SimpleDateFormat pattern that is decoded at run time.
            lastUpdated = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{})).format(new Date());

            vodStatusView.setText(context.getString(R.string.xc_completed));

            // Two entries always get the new timestamp; a third is written only when missing, so
            // its first value is kept on later runs.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(NativeBridge.decrypt(new byte[]{}), lastUpdated);
            editor.putString(NativeBridge.decrypt(new byte[]{}), lastUpdated);
            if (!prefs.contains(NativeBridge.decrypt(new byte[]{}))) {
                editor.putString(NativeBridge.decrypt(new byte[]{}), lastUpdated);
            }
            editor.apply();
            editor.commit();

            cancelButton.setText(NativeBridge.decrypt(new byte[]{}));

            cancelButton.setEnabled(true);

            // updateState gets its end-of-run value and the settings integer returns to 0, so a
            // later run can pass the check in onCreate.
            updateState = NativeBridge.decrypt(new byte[]{});

            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);

            // In TV mode a static flag on ORPlayerMainActivity is set.
            if (Methods.isTvMode(context)) {
                ORPlayerMainActivity.refreshPending = true;
            }
            // finish only requests closing, so the job check below still runs in this call.
            finish();

            Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
            // When no CategoriesActivity job is scheduled, syncPreference is called; otherwise
            // only a log line is written.
            if( !CategoriesActivity.isJobScheduled(context)) {
                Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
                Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
                CategoriesActivity.syncPreference(context);
            } else {
                Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
            }


        }
    }

}
