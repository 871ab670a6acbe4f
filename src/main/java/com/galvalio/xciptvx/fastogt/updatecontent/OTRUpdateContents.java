/*
 * Runs a one-shot content refresh screen. onCreate checks connectivity, cancels any scheduled job
 * through CategoriesActivity, writes 1 under updateStateKey and calls sendUpdateRequest. Responses
 * come back through the RequestCallback methods: onResult reacts to status codes and refreshes the
 * session on HTTP 401, while onJsonResult either stores returned credentials and resends the
 * request or hands the content JSON to parseContents. parseContents flattens every category into
 * string maps and saves them through ChannelDao, ContentStore and LocalCache; finishUpdate then
 * stamps the time, clears the cache, reschedules the job if none exists and closes the screen.
 * Most exit paths write 0 back to a settings int and call finish, and the OK button of
 * showMessageDialog also ends the screen.
 */
package com.galvalio.xciptvx.fastogt.updatecontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import database.LocalCache;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.CategoriesActivity;
import com.galvalio.xciptvx.ORPlayerMainActivity;
import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import session.SessionManager;

import content.ContentStore;

import network.ApiRequest;
import network.RequestCallback;

import model.ServerInfo;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import cache.CacheCleaner;

import locator.ServiceLocator;

import settings.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z5.CloseScreenClickListener;

/**
 * Acts as its own RequestCallback: the request built in sendUpdateRequest and the session refresh
 * are both given this instance, and onResult and onJsonResult are its callback methods. The fields
 * below are set up in onCreate and shared by those callbacks.
 */
public class OTRUpdateContents extends Activity implements RequestCallback {
    public static final int DEFAULT_MODE = 0;

    /**
     * Opened in onCreate under Config.BUNDLE_ID in private mode. finishUpdate and onJsonResult
     * write through prefsEditor, which is created once from it, and their writes are only kept
     * once apply is called.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Used only in onCreate, to look up serverConfig from a string read out of the settings store.
     */
    public ChannelRequest dbHelper;
    /**
     * Receives the live channel, EPG and VOD lists and the three category lists at the end of
     * parseContents.
     */
    public ChannelDao storage;
    /**
     * Receives the series and season lists at the end of parseContents, through saveCategories and
     * saveStreams.
     */
    public ContentStore categoryStore;
    /**
     * Receives the collected programme arrays through saveEpisodes.
     */
    public LocalCache epgCache;
    /**
     * Read once in onCreate. Its url, username and password feed every call of sendUpdateRequest,
     * including the resend in onJsonResult.
     */
    public ServerInfo serverConfig;
    /**
     * Disabled with a wait label while the update runs. It is re-enabled with a close label on
     * completion, on a parse failure or when there is no connection.
     */
    public Button cancelButton;
    public TextView infoText;
    /**
     * Self reference passed wherever a Context or Activity is needed.
     */
    public OTRUpdateContents activity = this;
    /**
     * Compared in onBackPressed to decide whether back closes the screen. It is reassigned in
     * onCreate when a connection is found, and again in finishUpdate.
     */
    public String currentStatus = NativeBridge.decrypt( new byte[]{} );

    public OTRUpdateContents() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_update_contents );
        ImageView backgroundImage = (ImageView) findViewById( R.id.img_bg );

        // TV mode and phone mode get different backgrounds on the same layout.
        if (Methods.isTvMode( activity )) {
            backgroundImage.setBackgroundResource( R.drawable.corner_shadow );
        } else {
            backgroundImage.setBackgroundResource( R.drawable.bg2 );
        }

        String LOG_TAG = NativeBridge.decrypt( new byte[]{} );
        Log.d( LOG_TAG, NativeBridge.decrypt( new byte[]{} ) );
        // Preferences and all storage helpers are created before sendUpdateRequest runs, because a
        // response can reach parseContents and finishUpdate, and both use them.
        prefs = activity.getSharedPreferences( Config.BUNDLE_ID, MODE_PRIVATE );
        dbHelper = new ChannelRequest( activity );
        storage = new ChannelDao( activity );
        new DatabaseHelper( activity );
        categoryStore = new ContentStore( activity );
        epgCache = new LocalCache( activity );
        // The server record is chosen by a string read from the settings store. sendUpdateRequest
        // dereferences its url, username and password directly, so this lookup must yield a
        // record.
        serverConfig = dbHelper.getServerInfo( ServiceLocator.getSettings()
                .getString( NativeBridge.decrypt( new byte[]{} ), NativeBridge.decrypt( new byte[]{} ) ) );
        // One editor is kept for the life of the screen and reused by finishUpdate and
        // onJsonResult.
        prefsEditor = prefs.edit();

        TextView textTvStatus = findViewById( R.id.txt_tv_status );
        TextView textVodStatus = findViewById( R.id.txt_vod_status );
        TextView textSeriesStatus = findViewById( R.id.txt_series_status );
        TextView textEpgStatus = findViewById( R.id.txt_epg_status );

        infoText = findViewById( R.id.txt_info );
        infoText.setText( activity.getString( R.string.xc_please_wait ) );
        cancelButton = findViewById( R.id.btn_cancel );
        ProgressBar progressBar = findViewById( R.id.progressBar );

        // The update starts only when a connection is found. Otherwise a message dialog is shown
        // and nothing is sent.
        if (Methods.isConnected( activity )) {
            currentStatus = NativeBridge.decrypt( new byte[]{} );
            // The button is locked for the duration of the update; a disabled Android button
            // delivers no clicks to the listener attached below.
            cancelButton.setEnabled( false );
            cancelButton.setText( activity.getString( R.string.xc_please_wait ) );

            // This check only logs; the job itself is acted on in the branches below.
            if (CategoriesActivity.isJobScheduled( activity )) {
                Log.d( LOG_TAG, NativeBridge.decrypt( new byte[]{} ) );
            } else {
                Log.d( LOG_TAG, NativeBridge.decrypt( new byte[]{} ) );
            }

            SettingsStore store = ServiceLocator.getSettings();
            String updateStateKey = NativeBridge.decrypt( new byte[]{} );
            // The state int under updateStateKey is 0 when idle and 1 while a request is in
            // flight, as written below. finishUpdate and the failure callbacks set it back to 0.
            store.putInt( updateStateKey, 0 );
            boolean isTvMode = Methods.isTvMode( activity );
            String msgJobScheduled = NativeBridge.decrypt( new byte[]{} );
            String msgJobNotScheduled = NativeBridge.decrypt( new byte[]{} );
            String msgJobChecked = NativeBridge.decrypt( new byte[]{} );
            // The TV and phone branches take the same steps: a scheduled job is cancelled, and an
            // unscheduled one is only logged. finishUpdate later calls syncPreference when no job
            // is scheduled.
            if (isTvMode) {
                if (CategoriesActivity.isJobScheduled( activity )) {
                    Log.d( LOG_TAG, msgJobScheduled );
                    Log.d( LOG_TAG, msgJobChecked );
                    CategoriesActivity.cancelJob( activity );
                } else {
                    Log.d( LOG_TAG, msgJobNotScheduled );
                    Log.d( LOG_TAG, msgJobChecked );
                }
            } else if (CategoriesActivity.isJobScheduled( activity )) {
                Log.d( LOG_TAG, msgJobScheduled );
                Log.d( LOG_TAG, msgJobChecked );
                CategoriesActivity.cancelJob( activity );
            } else {
                Log.d( LOG_TAG, msgJobNotScheduled );
                Log.d( LOG_TAG, msgJobChecked );
            }

            // Writing 1 before sendUpdateRequest marks the update as in flight. A non-zero value
            // here shows the another-process message instead, and that dialog's OK button closes
            // the screen.
            if (ServiceLocator.getSettings().getInt( updateStateKey ) == 0) {
                ServiceLocator.getSettings().putInt( updateStateKey, 1 );
                sendUpdateRequest();
            } else {
                showMessageDialog( activity.getString( R.string.xc_another_process_running ) );
            }
        } else {
            // No request is made without a connection. The button is re-enabled and relabelled
            // close, in addition to the dialog's OK button.
            showMessageDialog( NativeBridge.decrypt( new byte[]{} ) );
            cancelButton.setEnabled( true );
            cancelButton.setText( activity.getString( R.string.xc_close ) );
        }

        // The listener is attached on both paths; while the button is disabled it receives no
        // clicks.
        cancelButton.setOnClickListener( new CloseScreenClickListener( this ) );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every message shown here ends the screen: the single OK button dismisses the dialog and then
     * calls finish, so callers must not expect the activity to stay open after the user answers.
     */
    public final void showMessageDialog(String message) {
        View dialogView = LayoutInflater.from( activity ).inflate( R.layout.xcip_dialog_single_btn, null );
        final AlertDialog dialog = new AlertDialog.Builder( activity ).create();
        // DialogHelper.setupDialog returns the view with id txt_title_xd, which then receives the
        // message. The window background is a ColorDrawable built from a parsed color string.
        TextView textViewTitle = (TextView) DialogHelper.setupDialog( dialog.getWindow(),
                new ColorDrawable( Methods.parseColor(NativeBridge.decrypt( new byte[]{} ) ) ),
                dialog, dialogView, R.id.txt_title_xd );
        textViewTitle.setText( message );
        Button buttonYes = (Button) dialogView.findViewById( R.id.button_yes );
        buttonYes.setText( activity.getString( R.string.xc_ok ) );

        buttonYes.setOnClickListener( view -> {
            dialog.dismiss();
            finish();
        } );
        dialog.show();
    }

    /**
     * Called at the end of a successful parseContents. It resets updateStateKey to 0, records when
     * the update finished and restores the button before the screen closes.
     */
    public final void finishUpdate() {
        SettingsStore store = ServiceLocator.getSettings();
        String updateStateKey = NativeBridge.decrypt( new byte[]{} );
        store.putInt( updateStateKey, 0 );
        // The chained assignment sets currentStatus and keeps the same value in a local, which is
        // assigned to currentStatus again further down.
        String completedStatus = currentStatus = NativeBridge.decrypt( new byte[]{} );
        // The current device time is formatted with a pattern from NativeBridge in the default
        // locale, then written to the preferences.
        String currentDateTime = new SimpleDateFormat( NativeBridge.decrypt( new byte[]{} ) ).format( new Date() );
        prefsEditor.putString( NativeBridge.decrypt( new byte[]{} ), currentDateTime );

        // apply commits to the in-memory preferences at once and writes to disk in the background,
        // so the timestamp is kept even though finish follows.
        prefsEditor.apply();
        infoText.setText( activity.getString( R.string.xc_completed ) + NativeBridge.decrypt( new byte[]{} ) );

        cancelButton.setText( NativeBridge.decrypt( new byte[]{} ) );
        cancelButton.setEnabled( true );
        currentStatus = completedStatus;

        ServiceLocator.getSettings().putInt( updateStateKey, 0 );

        // The static refreshPending flag on ORPlayerMainActivity is set to true only on TV devices
        // here.
        if (Methods.isTvMode( activity )) {
            ORPlayerMainActivity.refreshPending = true;
        }

        String LOG_TAG = NativeBridge.decrypt( new byte[]{} );

        Log.d( LOG_TAG, NativeBridge.decrypt( new byte[]{} ) );

        // The cache is cleared after the new content is stored, because parseContents calls
        // finishUpdate only after every save has returned.
        CacheCleaner.clear( activity );

        boolean isTvMode = Methods.isTvMode( activity );
        String msgScheduling = NativeBridge.decrypt( new byte[]{} );
        String msgJobMissing = NativeBridge.decrypt( new byte[]{} );
        String msgJobExists = NativeBridge.decrypt( new byte[]{} );
        // As in onCreate, the TV and phone branches are identical. syncPreference is called only
        // when isJobScheduled reports no job, so an existing job is left in place.
        if (isTvMode) {
            if (!CategoriesActivity.isJobScheduled( activity )) {
                Log.d( LOG_TAG, msgJobMissing );
                Log.d( LOG_TAG, msgScheduling );
                CategoriesActivity.syncPreference( activity );
            } else {
                Log.d( LOG_TAG, msgJobExists );
            }
        } else {
            if (!CategoriesActivity.isJobScheduled( activity )) {
                Log.d( LOG_TAG, msgJobMissing );
                Log.d( LOG_TAG, msgScheduling );
                CategoriesActivity.syncPreference( activity );
            } else {
                Log.d( LOG_TAG, msgJobExists );
            }
        }

        // finish only requests the activity's end, so the log line after it still runs.
        finish();
        Log.d( LOG_TAG, NativeBridge.decrypt( new byte[]{} ) );
    }

    // Walks every category of the response; the lists grow across categories
    // and are saved once all are read, so a response that fails to read saves nothing.
    public final void parseContents(JSONObject jsonObject) {
        // Keys shared by several loops below; NAME and ID are read from category, channel, VOD,
        // series and season objects alike.
        String SEASONS = NativeBridge.decrypt( new byte[]{} );
        String SERIES = NativeBridge.decrypt( new byte[]{} );
        String TAG = NativeBridge.decrypt( new byte[]{} );
        String NAME = NativeBridge.decrypt( new byte[]{} );
        String ID = NativeBridge.decrypt( new byte[]{} );

        // These lists collect entries across all categories, so one category's entries sit beside
        // the next category's in the same list.
        ArrayList<HashMap<String, String>> tvList = new ArrayList<>();
        ArrayList<HashMap<String, String>> epgList = new ArrayList<>();
        ArrayList<HashMap<String, String>> vodList = new ArrayList<>();
        ArrayList<HashMap<String, String>> seriesList = new ArrayList<>();
        ArrayList<HashMap<String, String>> seasonList = new ArrayList<>();
        ArrayList<HashMap<String, String>> categoryList = new ArrayList<>();
        ArrayList<HashMap<String, String>> vodCategoryList = new ArrayList<>();
        ArrayList<HashMap<String, String>> seriesCategoryList = new ArrayList<>();
        new ArrayList<>();

        new JSONArray();
        // Holds whole programme arrays, one element for each live channel that has any, so
        // epgCache receives an array of arrays.
        JSONArray programmesArray = new JSONArray();
        try {
            // The response must hold an object that contains the category array. getJSONObject and
            // getJSONArray throw JSONException if either is missing, which sends control straight
            // to the catch below.
            JSONArray arrCategory = jsonObject.getJSONObject( NativeBridge.decrypt( new byte[]{} ) )
                    .getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
            // running number, advanced once per live channel only
            int streamId = 1;
            for (int i = 0; i < arrCategory.length(); i++) {
                JSONObject objCategory = arrCategory.getJSONObject( i );
                String categoryName = objCategory.getString( NAME );
                String categoryId = objCategory.getString( ID );
                Log.d( TAG, NativeBridge.decrypt( new byte[]{} ) + categoryName );
                // Each category must carry all five arrays, even if they are empty; a missing one
                // throws and aborts the whole parse.
                JSONArray arrLiveChannels = objCategory.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                JSONArray arrEpg = objCategory.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                JSONArray arrVod = objCategory.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                JSONArray arrSeries = objCategory.getJSONArray( SERIES );
                JSONArray arrSeasons = objCategory.getJSONArray( SEASONS );

                String numberKey = NativeBridge.decrypt( new byte[]{} );
                String iconKey = NativeBridge.decrypt( new byte[]{} );
                String parentKey = NativeBridge.decrypt( new byte[]{} );
                String titleKey = NativeBridge.decrypt( new byte[]{} );
                String genresKey = NativeBridge.decrypt( new byte[]{} );
                String defaultValue = NativeBridge.decrypt( new byte[]{} );
                String categoryKey = NativeBridge.decrypt( new byte[]{} );

                // Each live entry wraps the channel under a nested object. The outer entry
                // supplies the genres and one ID; the inner object supplies the channel ID, name,
                // icon, ratings and programmes.
                for (int j = 0; j < arrLiveChannels.length(); j++) {
                    JSONObject objChannelsByCategory = arrLiveChannels.getJSONObject( j );
                    JSONObject objChannel = objChannelsByCategory.getJSONObject( NativeBridge.decrypt( new byte[]{} ) );
                    String id = objChannel.getString( ID );
                    String name = objChannel.getString( NativeBridge.decrypt( new byte[]{} ) );
                    String logoUrl = objChannel.getString( iconKey );
                    JSONArray arrSubCategories = objChannelsByCategory.getJSONArray( genresKey );

                    JSONArray arrRating = objChannel.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                    String rating = "";
                    // Only the first rating is kept; an empty array gives an empty string.
                    if (arrRating.length() > 0) {
                        rating = arrRating.getString( 0 );
                    }

                    HashMap<String, String> map = new HashMap<>();
                    // Worked numbers: if streamId is 1 and the first category holds three
                    // channels, they get 1, 2 and 3, and streamId ends at 4.
                    map.put( numberKey, String.valueOf( streamId ) );
                    map.put( NAME, name );
                    map.put( NativeBridge.decrypt( new byte[]{} ), NativeBridge.decrypt( new byte[]{} ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ), objChannelsByCategory.getString( ID ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ), logoUrl );
                    map.put( NativeBridge.decrypt( new byte[]{} ), id );
                    map.put( NativeBridge.decrypt( new byte[]{} ), "" );
                    // A channel is filed under its first genre when it has one, otherwise under
                    // the enclosing category's name. For example, a channel with genres [A, B] in
                    // category C goes under A, and one with no genres goes under C.
                    if (arrSubCategories.length() > 0) {
                        String subCategory = arrSubCategories.getString( 0 );

                        HashMap<String, String> mapCat = new HashMap<>();
                        mapCat.put( categoryKey, subCategory );
                        mapCat.put( titleKey, subCategory );
                        mapCat.put( parentKey, defaultValue );
                        // contains compares HashMap contents, so an entry with the same key, title
                        // and parent is added only once. The scan is linear, so the cost grows
                        // with channels times distinct categories.
                        if (!categoryList.contains( mapCat )) {
                            categoryList.add( mapCat );
                        }
                        map.put( categoryKey, subCategory );
                    } else {
                        HashMap<String, String> mapCat = new HashMap<>();
                        mapCat.put( categoryKey, categoryName );
                        mapCat.put( titleKey, categoryName );
                        mapCat.put( parentKey, defaultValue );
                        if (!categoryList.contains( mapCat )) {
                            categoryList.add( mapCat );
                        }
                        map.put( categoryKey, categoryName );
                    }
                    map.put( NativeBridge.decrypt( new byte[]{} ), categoryId );
                    map.put( NativeBridge.decrypt( new byte[]{} ), defaultValue );
                    map.put( NativeBridge.decrypt( new byte[]{} ), rating );
                    map.put( NativeBridge.decrypt( new byte[]{} ), defaultValue );

                    tvList.add( map );

                    // The programme array is kept only when it is non-empty, but getJSONArray
                    // still throws if the key is absent.
                    if (objChannel.getJSONArray( NativeBridge.decrypt( new byte[]{} ) ).length() > 0) {
                        programmesArray.put( objChannel.getJSONArray( NativeBridge.decrypt( new byte[]{} ) ) );
                    }
                    // Only this loop advances streamId, so every EPG and VOD entry of a category
                    // shares the value left after that category's last channel. With three
                    // channels starting at 1, each EPG and VOD entry gets 4, and the next
                    // category's first channel also gets 4.
                    streamId++;
                }

                String infoKey = NativeBridge.decrypt( new byte[]{} );
                // EPG entries file their categories into vodCategoryList, using the same
                // first-genre-or-category-name rule as live channels.
                for (int j = 0; j < arrEpg.length(); j++) {
                    JSONObject objEpgByCategory = arrEpg.getJSONObject( j );
                    JSONObject objEpgChannel = objEpgByCategory.getJSONObject( infoKey );
                    String epgName = objEpgChannel.getString( NativeBridge.decrypt( new byte[]{} ) );
                    JSONArray arrSubCategories = objEpgByCategory.getJSONArray( genresKey );

                    HashMap<String, String> map = new HashMap<>();
                    map.put( numberKey, String.valueOf( streamId ) );
                    map.put( NAME, epgName );
                    map.put( NativeBridge.decrypt( new byte[]{} ), NativeBridge.decrypt( new byte[]{} ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ), objEpgByCategory.getString( ID ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objEpgChannel.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ), "" );
                    map.put( NativeBridge.decrypt( new byte[]{} ), "" );
                    map.put( NativeBridge.decrypt( new byte[]{} ), "" );

                    if (arrSubCategories.length() > 0) {

                        String subCategory = arrSubCategories.getString( 0 );

                        HashMap<String, String> mapCat = new HashMap<>();
                        mapCat.put( categoryKey, subCategory );
                        mapCat.put( titleKey, subCategory );
                        mapCat.put( parentKey, defaultValue );
                        if (!vodCategoryList.contains( mapCat )) {
                            vodCategoryList.add( mapCat );
                        }
                        map.put( categoryKey, subCategory );
                    } else {
                        HashMap<String, String> mapCat = new HashMap<>();
                        mapCat.put( categoryKey, categoryName );
                        mapCat.put( titleKey, categoryName );
                        mapCat.put( parentKey, defaultValue );
                        if (!vodCategoryList.contains( mapCat )) {
                            vodCategoryList.add( mapCat );
                        }
                        map.put( categoryKey, categoryName );
                    }
                    map.put( NativeBridge.decrypt( new byte[]{} ), "" );
                    map.put( NativeBridge.decrypt( new byte[]{} ), categoryId );
                    JSONArray arrEpgTimings = objEpgChannel.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                    String timestamp = "";
                    // Only the first timing value is stored; an empty array leaves the field
                    // empty.
                    if (arrEpgTimings.length() > 0) {
                        timestamp = arrEpgTimings.getString( 0 );
                    }

                    map.put( NativeBridge.decrypt( new byte[]{} ), timestamp );
                    epgList.add( map );
                }

                String ratingKey = NativeBridge.decrypt( new byte[]{} );
                String descriptionKey = NativeBridge.decrypt( new byte[]{} );
                // VOD entries file their categories into seriesCategoryList, using the same
                // first-genre rule.
                for (int j = 0; j < arrVod.length(); j++) {
                    JSONObject objVodByCategory = arrVod.getJSONObject( j );
                    String vodId = objVodByCategory.getString( ID );
                    JSONArray arrSubCategories = objVodByCategory.getJSONArray( genresKey );
                    String vodName = objVodByCategory.getString( NAME );
                    String description = objVodByCategory.getString( descriptionKey );
                    String logoUrl = objVodByCategory.getString( iconKey );
                    // The result is discarded, but the call still requires the value under SERIES
                    // to be a JSON array; otherwise it throws JSONException.
                    objVodByCategory.getJSONArray( SERIES );

                    HashMap<String, String> map = new HashMap<>();
                    map.put( numberKey, String.valueOf( streamId ) );
                    map.put( NAME, vodName );
                    map.put( NativeBridge.decrypt( new byte[]{} ), vodId );
                    map.put( NativeBridge.decrypt( new byte[]{} ), logoUrl );
                    map.put( NativeBridge.decrypt( new byte[]{} ), objVodByCategory.getString( ratingKey ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ), description );
                    if (arrSubCategories.length() > 0) {

                        String subCategory = arrSubCategories.getString( 0 );

                        HashMap<String, String> mapCat = new HashMap<>();
                        mapCat.put( categoryKey, subCategory );
                        mapCat.put( titleKey, subCategory );
                        mapCat.put( parentKey, defaultValue );
                        if (!seriesCategoryList.contains( mapCat )) {
                            seriesCategoryList.add( mapCat );
                        }
                        map.put( categoryKey, subCategory );
                    } else {
                        HashMap<String, String> mapCat = new HashMap<>();
                        mapCat.put( categoryKey, categoryName );
                        mapCat.put( titleKey, categoryName );
                        mapCat.put( parentKey, defaultValue );
                        if (!seriesCategoryList.contains( mapCat )) {
                            seriesCategoryList.add( mapCat );
                        }
                        map.put( categoryKey, categoryName );
                    }

                    JSONArray tagsArray = objVodByCategory.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                    JSONArray castArray = objVodByCategory.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                    JSONArray directorArray = objVodByCategory.getJSONArray( NativeBridge.decrypt( new byte[]{} ) );
                    // Tags, cast and directors are each joined with the same separator and no
                    // leading or trailing one. For example, [a, b, c] becomes a, separator, b,
                    // separator, c, and an empty array stays an empty string.
                    String separator = NativeBridge.decrypt( new byte[]{} );
                    String tags = "";

                    int lastLength = tagsArray.length();
                    if (lastLength > 0) {
                        for (int l = 0; l < tagsArray.length(); l++) {
                            if (l == 0) {
                                tags = tagsArray.getString( l );
                            } else {
                                tags = tags + separator + tagsArray.getString( l );
                            }
                        }
                    }

                    String cast = "";
                    lastLength = castArray.length();
                    if (lastLength > 0) {
                        for (int l = 0; l < castArray.length(); l++) {

                            if (l == 0) {
                                cast = castArray.getString( l );
                            } else {
                                cast = cast + separator + castArray.getString( l );
                            }
                        }
                    }
                    String director = "";
                    lastLength = directorArray.length();
                    if (lastLength > 0) {
                        for (int l = 0; l < directorArray.length(); l++) {
                            if (l == 0) {
                                director = directorArray.getString( l );
                            } else {
                                director = director + separator + directorArray.getString( l );
                            }
                        }
                    }

                    map.put( NativeBridge.decrypt( new byte[]{} ), tags );
                    map.put( NativeBridge.decrypt( new byte[]{} ), cast );
                    map.put( NativeBridge.decrypt( new byte[]{} ), director );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objVodByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ), objVodByCategory.getString( SERIES ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objVodByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );

                    vodList.add( map );
                    Log.d( TAG, NativeBridge.decrypt( new byte[]{} ) + vodName );
                }

                String coverKey = NativeBridge.decrypt( new byte[]{} );
                String plotKey = NativeBridge.decrypt( new byte[]{} );
                String releaseKey = NativeBridge.decrypt( new byte[]{} );
                // Series and seasons are copied field by field as strings and are not filed into
                // category lists. Every listed key must be present, or getString throws.
                for (int j = 0; j < arrSeries.length(); j++) {
                    JSONObject objSeriesByCategory = arrSeries.getJSONObject( j );

                    HashMap<String, String> map = new HashMap<>();
                    map.put( ID, objSeriesByCategory.getString( ID ) );
                    map.put( NAME, objSeriesByCategory.getString( NAME ) );
                    map.put( descriptionKey, objSeriesByCategory.getString( descriptionKey ) );
                    map.put( iconKey, objSeriesByCategory.getString( iconKey ) );
                    map.put( genresKey, objSeriesByCategory.getString( genresKey ) );
                    map.put( ratingKey, objSeriesByCategory.getString( ratingKey ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeriesByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( SEASONS, objSeriesByCategory.getString( SEASONS ) );
                    map.put( releaseKey, objSeriesByCategory.getString( releaseKey ) );
                    map.put( plotKey, objSeriesByCategory.getString( plotKey ) );
                    map.put( coverKey, objSeriesByCategory.getString( coverKey ) );

                    seriesList.add( map );
                }

                // Season entries mix keys shared with series, such as ID, genres, release, plot
                // and cover, with season-only keys read from NativeBridge.
                for (int j = 0; j < arrSeasons.length(); j++) {
                    JSONObject objSeasonsByCategory = arrSeasons.getJSONObject( j );

                    HashMap<String, String> map = new HashMap<>();
                    map.put( ID, objSeasonsByCategory.getString( ID ) );
                    map.put( genresKey, objSeasonsByCategory.getString( genresKey ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( releaseKey, objSeasonsByCategory.getString( releaseKey ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( plotKey, objSeasonsByCategory.getString( plotKey ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( coverKey, objSeasonsByCategory.getString( coverKey ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( NativeBridge.decrypt( new byte[]{} ),
                            objSeasonsByCategory.getString( NativeBridge.decrypt( new byte[]{} ) ) );
                    map.put( infoKey, objSeasonsByCategory.getString( infoKey ) );

                    seasonList.add( map );
                }
            }

            // Live channels, EPG, VOD and the three category lists go to ChannelDao, series and
            // seasons go to ContentStore, and programmes go to LocalCache.
            storage.saveChannels( new JSONArray( tvList ) );
            storage.saveEpgChannels( new JSONArray( epgList ) );
            storage.saveVodItems( new JSONArray( vodList ) );
            categoryStore.saveCategories( new JSONArray( seriesList ) );
            categoryStore.saveStreams( new JSONArray( seasonList ) );
            storage.saveLiveCategories( new JSONArray( categoryList ) );
            storage.saveVodCategories( new JSONArray( vodCategoryList ) );
            storage.saveSeriesCategories( new JSONArray( seriesCategoryList ) );
            epgCache.saveEpisodes( programmesArray );
            // finishUpdate resets the state, stamps the time and itself calls finish before the
            // finish on the next line.
            finishUpdate();
            finish();
        } catch (JSONException e) {
            Log.d( TAG, new StringBuilder( NativeBridge.decrypt( new byte[]{} ) ).append( String.valueOf( e ) ).toString() );
            // Writes 0 to a settings int, re-enables the button with a close label and shows the
            // failure dialog, whose OK button closes the screen.
            ServiceLocator.getSettings().putInt( NativeBridge.decrypt( new byte[]{} ), 0 );
            cancelButton.setText( activity.getString( R.string.xc_close ) );
            cancelButton.setEnabled( true );
            showMessageDialog( activity.getString( R.string.xc_update_failed ) );
        }
    }

    /**
     * Builds the request from serverConfig: the url, username and password each pass through
     * Encrypt.encrypt, and a string from NativeBridge is appended to the encrypted password. The
     * body is an empty JSON object because the parameter map is never filled.
     */
    public final void sendUpdateRequest() {
        String paramUrl = Encrypt.encrypt( serverConfig.url );
        String paramUsername = Encrypt.encrypt( serverConfig.username );
        String paramPassword = Encrypt.encrypt( serverConfig.password ) + NativeBridge.decrypt( new byte[]{} );
        HashMap methodParams = new HashMap<>();
        try {
            JSONObject jsonBody = new JSONObject( methodParams );
            // This instance, which implements RequestCallback, is handed to ApiRequest in two
            // parameter slots, along with the encrypted values.
            new ApiRequest( 0, this, this,
                    NativeBridge.decrypt( new byte[]{} ), paramUrl, jsonBody,
                    paramUsername, paramPassword, 2 );
        } catch (final Exception e) {
            // A failure while building the request is only logged. The state int set to 1 in
            // onCreate is not reset here, and the button stays disabled.
            Log.d( NativeBridge.decrypt( new byte[]{} ), NativeBridge.decrypt( new byte[]{} ) );
        }
    }

    /**
     * Handles two method names. The first always resets updateStateKey and closes the screen. The
     * second refreshes the session on HTTP 401 and otherwise resets and closes. Any other method
     * value is ignored.
     */
    @Override
    public final void onResult(int statusCode, String message, String method) {
        String logMessage = NativeBridge.decrypt( new byte[]{} ) + message;
        String LOG_TAG = NativeBridge.decrypt( new byte[]{} );
        Log.d( LOG_TAG, logMessage );
        boolean isFirstMethod = method.equals( NativeBridge.decrypt( new byte[]{} ) );
        String statusPrefix = NativeBridge.decrypt( new byte[]{} );
        String updateStateKey = NativeBridge.decrypt( new byte[]{} );
        if (isFirstMethod) {
            Log.d( LOG_TAG, new StringBuilder( statusPrefix ).append( String.valueOf( statusCode ) ).toString() );
            ServiceLocator.getSettings().putInt( updateStateKey, 0 );
            finish();
        } else if (method.equals( NativeBridge.decrypt( new byte[]{} ) )) {
            Log.d( LOG_TAG, new StringBuilder( statusPrefix ).append( String.valueOf( statusCode ) ).toString() );
            // On 401 the state is reset and SessionManager.refreshSession gets this instance
            // twice, while the screen stays open. onJsonResult handles a credential-type response
            // by storing the returned username and password and calling sendUpdateRequest again.
            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ServiceLocator.getSettings().putInt( updateStateKey, 0 );

                SessionManager.refreshSession( activity, this, this );
            } else {
                ServiceLocator.getSettings().putInt( updateStateKey, 0 );
                finish();
            }
        }
    }

    /**
     * Dispatches on type: one type carries credentials and another carries the content to parse;
     * any other type is ignored.
     */
    @Override
    public final void onJsonResult(JSONObject jsonObject, String type) {
        String LOG_TAG = NativeBridge.decrypt( new byte[]{} );
        if (type.equals( NativeBridge.decrypt( new byte[]{} ) )) {
            String passwordKey = NativeBridge.decrypt( new byte[]{} );
            String updateStateKey = NativeBridge.decrypt( new byte[]{} );
            try {
                JSONObject objResponse = jsonObject.getJSONObject( NativeBridge.decrypt( new byte[]{} ) );
                // Credentials are stored only when the response has the password key. The username
                // is then required too, or getString throws into the catch below. Both values pass
                // through Encrypt.decrypt before they are stored.
                if (objResponse.has( passwordKey )) {
                    String usernameValue = objResponse.getString( NativeBridge.decrypt( new byte[]{} ) );
                    String passwordValue = objResponse.getString( passwordKey );
                    prefsEditor.putString( NativeBridge.decrypt( new byte[]{} ), Encrypt.decrypt( usernameValue ) );
                    prefsEditor.putString( NativeBridge.decrypt( new byte[]{} ), Encrypt.decrypt( passwordValue ) );

                    prefsEditor.apply();
                    // The resend reads serverConfig, which this method does not change.
                    sendUpdateRequest();
                } else {
                    ServiceLocator.getSettings().putInt( updateStateKey, 0 );
                    finish();
                }
            } catch (JSONException e) {
                ServiceLocator.getSettings().putInt( updateStateKey, 0 );
                finish();
            }

            // apply runs after every outcome of the try block, including the paths that reset the
            // state and finish.
            prefsEditor.apply();
        } else if (type.equals( NativeBridge.decrypt( new byte[]{} ) )) {
            try {
                Log.d( LOG_TAG, NativeBridge.decrypt( new byte[]{} ) );
                // parseContents handles its own JSONException; anything else it throws is caught
                // here and only logged.
                parseContents( jsonObject );

            } catch (Exception ex) {
                Log.d( LOG_TAG, new StringBuilder( NativeBridge.decrypt( new byte[]{} ) ).append( String.valueOf( ex ) ).toString() );
            }
        }
    }

    /**
     * Back acts only when currentStatus equals one specific value: it then writes 0 to a settings
     * int and finishes. Otherwise the press is ignored, since super.onBackPressed is never called.
     */
    @Override
    public final void onBackPressed() {
        if (currentStatus.equals( NativeBridge.decrypt( new byte[]{} ) )) {
            ServiceLocator.getSettings().putInt( NativeBridge.decrypt( new byte[]{} ), 0 );
            finish();
        }
    }
}
