/*
 * Shows the details of one video-on-demand item and starts its playback. onCreate reads the
 * launching intent's extras, loads server credentials, sizes the poster and wires the play and
 * trailer buttons. It then picks one of three sources from a stored setting: a background
 * MovieInfoTask that fetches a credential-bearing URL and fills the views in onPostExecute;
 * requestMovieInfo, whose JSON reply reaches onJsonResult and is rendered by parseMovieInfo; or
 * just the cover extra and the name. For a matching tag, a 401 in onResult starts
 * SessionManager.refreshSession, and the login reply goes through storeCredentials, which saves
 * the credentials and calls requestMovieInfo again. Fields such as movieName, infoText, trailerUrl
 * and movieUrl are shared between these paths and the button listeners.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import network.ApiRequest;
import network.RequestCallback;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import database.ChannelRequest;
import display.DisplayMetricsHelper;
import network.ApiClient;
import model.ServerInfo;
import settings.SettingsStore;
import locator.ServiceLocator;
import session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieInfoActivity extends Activity implements RequestCallback {
    /**
     * Self reference that the anonymous click listeners use as the Context for Intents, Glide and
     * startActivity; MovieInfoTask declares its own field of the same name that points at the same
     * activity.
     */
    public MovieInfoActivity activity = this;
    /**
     * Built once in the constructor with a 300 ms duration and cross-fade enabled, so the
     * placeholder fades out while the loaded image fades in; every Glide load in this class reuses
     * it.
     */
    public DrawableCrossFadeFactory fadeConfig;
    public ServerInfo credentials;
    public SharedPreferences preferences;

    /**
     * Within this class extraParam is only assigned "" in the constructor; the play listener
     * checks it to choose which mode value to send to the player.
     */
    public String extraParam, urlSuffix, vodId;

    /**
     * Holds the last URL built, whether by requestMovieInfo or by MovieInfoTask.doInBackground.
     */
    public String requestUrl;

    public String movieName, streamType, streamInfo;
    public String movieUrl, backdropUrl, trailerUrl;
    public String cover;
    public String trailerYoutubeLink, movieYoutubeLink;
    public String infoText;
    public String categoryName;

    public FrameLayout detailsHolder;
    public TextView titleView, genreView, releaseView, plotView, directorView, ratingView, castView;
    public ImageView backdropView, posterView;
    public Button playButton;
    public Button trailerButton;
    public int screenHeight, screenWidth;
    public float scaleFactor;
    /**
     * Written on the background thread by doInBackground and read on the UI thread by
     * onPostExecute; a null movieJson tells onPostExecute that there is nothing to render.
     */
    public JSONObject responseJson, movieJson;

    public MovieInfoActivity() {
        this.extraParam = "";
        this.fadeConfig = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
    }

    /**
     * Builds the endpoint as host + fixed piece + vodId + fixed piece + urlSuffix and hands it to
     * ApiRequest, with this activity as both the context and the RequestCallback. Unlike
     * MovieInfoTask, the username and password travel as separate arguments rather than inside the
     * URL. onCreate sets credentials and vodId before the first call, and storeCredentials calls
     * it again after a login reply.
     */
    public final void requestMovieInfo() {
        String message = NativeBridge.decrypt(new byte[]{}) + this.urlSuffix;
        String tag = NativeBridge.decrypt(new byte[]{});
        Log.d(tag, message);
        JSONObject params = new JSONObject();
        SettingsStore settingsStore = ServiceLocator.getSettings();
        String hostKey = NativeBridge.decrypt(new byte[]{});
        String fallback = NativeBridge.decrypt(new byte[]{});
        // A stored host that differs from the fallback default overrides the server; when the
        // stored value equals the default, the decrypted credentials.url is used instead.
        String serverHostValue = !settingsStore.getString(hostKey, fallback).equals(fallback)
                ? ServiceLocator.getSettings().getString(hostKey, fallback)
                : Encrypt.decrypt(this.credentials.url);
        String username = Encrypt.decrypt(this.credentials.username);
        String password = Encrypt.decrypt(this.credentials.password);
        // The chained assignment keeps the same URL in the requestUrl field for later use.
        String serverEndpoint = this.requestUrl = serverHostValue + NativeBridge.decrypt(new byte[]{}) + this.vodId
                + NativeBridge.decrypt(new byte[]{}) + this.urlSuffix;

        // A failure while constructing the request is only logged, and the views keep whatever the
        // layout gave them.
        try {
            new ApiRequest(0, this, this, NativeBridge.decrypt(new byte[]{}), serverEndpoint, params, username, password);
        }
        catch (Exception e2) {
            Log.d(tag, NativeBridge.decrypt(new byte[]{}));
        }
    }

    /**
     * Reads an object under one key of the reply and, inside it, an info object that must supply
     * backdrop, poster and trailer strings plus director, cast and genre arrays. If any of these
     * is missing, the first catch returns before any view changes. A missing field in the second
     * block returns midway, which leaves the views already set and skips both image loads.
     */
    public final void parseMovieInfo(JSONObject result) {
        String plotKey = NativeBridge.decrypt(new byte[]{});
        String nameKey = NativeBridge.decrypt(new byte[]{});
        String ratingKey = NativeBridge.decrypt(new byte[]{});
        String infoKey = NativeBridge.decrypt(new byte[]{});
        JSONObject movieData;
        String backdropURL;
        String posterURL;
        String trailerURL;
        JSONArray directorList;
        JSONArray castList;
        JSONArray genreList;
        int castCount;
        try {
            movieData = result.getJSONObject(NativeBridge.decrypt(new byte[]{}));
            backdropURL = movieData.getJSONObject(infoKey).getString(NativeBridge.decrypt(new byte[]{}));
            posterURL = movieData.getJSONObject(infoKey).getString(NativeBridge.decrypt(new byte[]{}));
            trailerURL = movieData.getJSONObject(infoKey).getString(NativeBridge.decrypt(new byte[]{}));
            directorList = movieData.getJSONObject(infoKey).getJSONArray(NativeBridge.decrypt(new byte[]{}));
            castList = movieData.getJSONObject(infoKey).getJSONArray(NativeBridge.decrypt(new byte[]{}));
            genreList = movieData.getJSONObject(infoKey).getJSONArray(NativeBridge.decrypt(new byte[]{}));
            castCount = castList.length();
        } catch (JSONException e) {
            return;
        }
        String separator = NativeBridge.decrypt(new byte[]{});
        try {
            // Joins the array with the separator; for example, cast ["A","B","C"] becomes "A",
            // then "A"+sep+"B", then "A"+sep+"B"+sep+"C". An empty array leaves "".
            String casts = "";
            if (castCount > 0) {
                for (int castIndex = 0; castIndex < castList.length(); castIndex++) {
                    if (castIndex == 0) {
                        casts = castList.getString(castIndex);
                    } else {
                        casts = casts + separator + castList.getString(castIndex);
                    }
                }
            }
            int genreCount = genreList.length();
            String genres = "";
            if (genreCount > 0) {
                for (int genreIndex = 0; genreIndex < genreList.length(); genreIndex++) {
                    if (genreIndex == 0) {
                        genres = genreList.getString(genreIndex);
                    } else {
                        genres = genres + separator + genreList.getString(genreIndex);
                    }
                }
            }
            // Only the first director is shown, and an empty array leaves the text empty.
            String directorName = "";
            if (directorList.length() > 0) {
                directorName = directorList.getString(0);
            }
            titleView.setText(movieData.getJSONObject(infoKey).getString(nameKey));
            plotView.setText(movieData.getJSONObject(infoKey).getString(plotKey));
            castView.setText(casts);
            directorView.setText(directorName);
            genreView.setText(genres);
            String rating = movieData.getJSONObject(infoKey).getString(ratingKey);
            // The first character of the rating is read as a star count. For example, "7.5" gives
            // 7, so the repeated symbol is appended seven times and followed by the wrapped rating
            // text. A non-digit first character such as "N" throws NumberFormatException, and the
            // plain rating is shown instead. An empty rating is shown as it is.
            if (rating.length() > 0) {
                try {
                    int starCount = Integer.parseInt(rating.substring(0, 1));
                    String ratingStr = "";
                    for (int i = 0; i < starCount; i++) {
                        ratingStr = ratingStr + NativeBridge.decrypt(new byte[]{});
                    }
                    ratingView.setText(ratingStr + NativeBridge.decrypt(new byte[]{})
                            + movieData.getJSONObject(infoKey).getString(ratingKey) + NativeBridge.decrypt(new byte[]{}));
                } catch (Exception e) {
                    ratingView.setText(movieData.getJSONObject(infoKey).getString(ratingKey));
                }
            } else {
                ratingView.setText(movieData.getJSONObject(infoKey).getString(ratingKey));
            }
            // The raw release field is passed through Methods.formatReleaseDate before display.
            releaseView.setText(Methods.formatReleaseDate(movieData.getJSONObject(infoKey).getString(NativeBridge.decrypt(new byte[]{}))));
            // Replaces the name taken from the intent and the info text with server values, so the
            // play and trailer intents carry them.
            this.movieName = movieData.getJSONObject(infoKey).getString(nameKey);
            this.infoText = movieData.getJSONObject(infoKey).getString(plotKey);
            this.trailerUrl = trailerURL;
            // The trailer button is hidden in onCreate; this is the only place that shows it, and
            // only for a non-empty trailer string.
            if (trailerURL.equals("")) {
                trailerButton.setVisibility(View.GONE);
            } else {
                trailerButton.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            return;
        }
        // Poster and backdrop load asynchronously with the shared cross-fade. Each shows its own
        // placeholder drawable while loading and on error, so a bad URL still leaves an image in
        // place.
        try {
            Glide.with(activity).load(posterURL).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(this.fadeConfig)).placeholder(R.drawable.xciptv_vod).error(R.drawable.xciptv_vod).into(posterView);
            Glide.with(activity).load(backdropURL).b()
                    .transition(DrawableTransitionOptions.withCrossFade(this.fadeConfig)).error(R.drawable.bg2).placeholder(R.drawable.bg2).into(backdropView);
        }
        catch (Exception e) {
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        }
    }

    /**
     * Runs on a login reply. Only when the user object has the checked key are both values
     * encrypted with Encrypt.encrypt and written through apply(), which commits to disk
     * asynchronously; requestMovieInfo is then retried. A malformed reply is swallowed by the
     * empty catch, so no retry happens.
     */
    public final void storeCredentials(JSONObject result) {
        String checkedKey = NativeBridge.decrypt(new byte[]{});
        try {
            JSONObject user = result.getJSONObject(NativeBridge.decrypt(new byte[]{}));
            if (user.has(checkedKey)) {
                String username = user.getString(NativeBridge.decrypt(new byte[]{}));
                String password = user.getString(checkedKey);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(NativeBridge.decrypt(new byte[]{}), Encrypt.encrypt(username));
                editor.putString(NativeBridge.decrypt(new byte[]{}), Encrypt.encrypt(password));
                editor.apply();
                requestMovieInfo();
            }
        }
        catch (JSONException e) {
        }
    }

    /**
     * Handles only one tag. An HTTP 401 for that tag starts a session refresh with this activity
     * as both the context and the callback, so the login reply comes back through onJsonResult.
     * Every other code is just logged.
     */
    @Override
    public final void onResult(int errorCode, String message, String tag) {
        if (tag.equals(NativeBridge.decrypt(new byte[]{}))) {
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionManager.refreshSession(activity, this, this);
            }
        }
    }

    /**
     * Routes a JSON reply by tag: the login tag goes to storeCredentials, the info tag goes to
     * parseMovieInfo, and other tags are ignored. Exceptions from either handler are logged
     * instead of crashing the activity.
     */
    @Override
    public final void onJsonResult(JSONObject result, String tag) {
        boolean isLoginReply = tag.equals(NativeBridge.decrypt(new byte[]{}));
        String logTag = NativeBridge.decrypt(new byte[]{});
        if (isLoginReply) {
            try {
                storeCredentials(result);
            } catch (Exception e) {
                Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
            }
        } else {
            if (tag.equals(NativeBridge.decrypt(new byte[]{}))) {
                try {
                    parseMovieInfo(result);
                } catch (Exception e) {
                    Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                }
            }
        }
    }

    /**
     * Requires the launching intent to carry extras; getExtras() returning null would make the
     * first getString throw.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Pins fontScale to 1.0 and sets scaledDensity equal to density, so sp-sized text ignores
        // the user's system font scaling. This has to happen before setContentView so the layout
        // is inflated with the pinned values.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = 1.0F;
        DisplayMetrics metrics = new DisplayMetrics();
        // On API 30 and later the real display size comes from getDisplay(). On older versions
        // getRealMetrics fills the same object after getMetrics, so the full physical size is the
        // one kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
        setContentView(R.layout.activity_movie_info);
        // On API 28 and later the window is allowed to extend into the display cutout along the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attr);
        }
        Bundle extras = getIntent().getExtras();
        movieName = extras.getString(NativeBridge.decrypt(new byte[]{}));
        urlSuffix = extras.getString(NativeBridge.decrypt(new byte[]{}));
        movieUrl = extras.getString(NativeBridge.decrypt(new byte[]{}));
        categoryName = extras.getString(NativeBridge.decrypt(new byte[]{}));
        streamType = extras.getString(NativeBridge.decrypt(new byte[]{}));
        streamInfo = extras.getString(NativeBridge.decrypt(new byte[]{}));
        preferences = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        // Server credentials are looked up through ChannelRequest using a stored setting value;
        // both requestMovieInfo and MovieInfoTask read their url, username and password.
        credentials = new ChannelRequest(activity).getServerInfo(ServiceLocator.getSettings()
                .getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        titleView = findViewById(R.id.txt_name);
        genreView = findViewById(R.id.txt_genre);
        releaseView = findViewById(R.id.txt_releasedate);
        plotView = findViewById(R.id.txt_plot);
        directorView = findViewById(R.id.txt_director);
        ratingView = findViewById(R.id.txt_rating);
        castView = findViewById(R.id.txt_cast);
        // Makes D-pad focus skip the plot text so it moves between the buttons.
        plotView.setFocusable(false);
        backdropView = findViewById(R.id.img_backdrop);
        posterView = findViewById(R.id.img_movie);
        detailsHolder = findViewById(R.id.layout_movide_details_holder);
        playButton = findViewById(R.id.btn_play);
        trailerButton = findViewById(R.id.btn_trailer);
        // Only parseMovieInfo can make the trailer button visible again, and only when it finds a
        // trailer string.
        trailerButton.setVisibility(View.GONE);
        final DisplayMetricsHelper displayMetricsHelper = new DisplayMetricsHelper(activity);
        screenHeight = (int) displayMetricsHelper.height;
        screenWidth = (int) displayMetricsHelper.width;
        scaleFactor = displayMetricsHelper.getScale();
        // The poster is one sixth of the screen width and 1.5 times as tall, both multiplied by
        // the helper's scale. For example, width 1920 and scale 1.0 give 320 wide and
        // (int)(320*1.5)=480 high.
        int posterWidth = screenWidth / 6;
        int sh20 = screenHeight / 20;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        lp.width = (int) (posterWidth * scaleFactor);
        lp.height = (int) (((int) (posterWidth * 1.5)) * scaleFactor);
        posterView.setLayoutParams(lp);
        // Writes one setting, chooses the mode extra from extraParam, forwards the movie fields to
        // PlayStreamEPGActivity and calls finish(), so Back from the player does not return to
        // this screen.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(activity, PlayStreamEPGActivity.class);
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                boolean noExtraParam = extraParam.equals("");
                String modeKey = NativeBridge.decrypt(new byte[]{});
                if (noExtraParam) {
                    intent.putExtra(modeKey, NativeBridge.decrypt(new byte[]{}));
                } else {
                    intent.putExtra(modeKey, NativeBridge.decrypt(new byte[]{}));
                }
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), movieUrl);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), movieName);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), urlSuffix);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), categoryName);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), infoText);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamType);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamInfo);
                activity.startActivity(intent);
                finish();
            }
        });
        // Opens the same player with trailerUrl in the slot the play button fills with movieUrl,
        // and with a fixed last extra. It does not call finish(), so Back returns here.
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(activity, PlayStreamEPGActivity.class);
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), movieName);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), trailerUrl);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), urlSuffix);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), categoryName);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), infoText);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamType);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                activity.startActivity(intent);
            }
        });
        // Gives the play button the starting focus for remote-control navigation.
        playButton.requestFocus();
        SettingsStore settingsStore = ServiceLocator.getSettings();
        String apiTypeKey = NativeBridge.decrypt(new byte[]{});
        String apiTypeDefault = NativeBridge.decrypt(new byte[]{});
        // Branches on the stored API type. The default value runs MovieInfoTask, a second value
        // reads vodId and calls requestMovieInfo, and a third shows only the cover and the name.
        // Any other value loads nothing, and the views keep their layout contents.
        if (settingsStore.getString(apiTypeKey, apiTypeDefault).equals(apiTypeDefault)) {
            new MovieInfoTask().execute(new Void[0]);
        } else if (ServiceLocator.getSettings().getString(apiTypeKey, apiTypeDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
            vodId = extras.getString(NativeBridge.decrypt(new byte[]{}));
            requestMovieInfo();
        } else if (ServiceLocator.getSettings().getString(apiTypeKey, apiTypeDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
            cover = extras.getString(NativeBridge.decrypt(new byte[]{}));
            // The single cover URL feeds both the poster and the backdrop; when it is null or
            // empty both image loads are skipped, but the title is still set.
            if (cover != null && !cover.equals("")) {
                try {
                    Glide.with(activity).load(cover).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).placeholder(R.drawable.xciptv_vod).error(R.drawable.xciptv_vod).into(posterView);
                    Glide.with(activity).load(cover).b()
                            .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).placeholder(R.drawable.xciptv_vod).error(R.drawable.xciptv_vod).into(backdropView);
                } catch (Exception e) {
                    Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                }
            }
            titleView.setText(movieName);
        }
    }

    /**
     * Reapplies full-screen mode every time the window gains focus, because the system bars can
     * come back after dialogs or swipes. This is skipped only when Methods.isTvBuild() and
     * Methods.isTvMode both return true.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (!Methods.isTvBuild() || !Methods.isTvMode(activity))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later the content is drawn behind the bars and the insets
                // controller hides them; a swipe shows them only for a moment.
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                // On older versions the second call replaces the first call's flags entirely, so
                // only the second set stays in effect.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Fetches details off the UI thread and renders them on it; the outer activity's views and
     * fields are reached directly because this is an inner class.
     */
    public final class MovieInfoTask extends AsyncTask<Void, Void, Void> {
        public final MovieInfoActivity activity = MovieInfoActivity.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Places the username and password, URL-encoded with the decrypted charset name, into the
         * request URL. If that charset is unsupported, the raw values are used. A null response
         * leaves movieJson untouched, and a parse failure sets it to null. No views are touched
         * here, because AsyncTask runs this method on a worker thread.
         */
        @Override
        public final Void doInBackground(Void... voids) {
            String encoding = NativeBridge.decrypt(new byte[]{});
            SettingsStore settingsStore = ServiceLocator.getSettings();
            String hostKey = NativeBridge.decrypt(new byte[]{});
            String fallback = NativeBridge.decrypt(new byte[]{});
            String host = !settingsStore.getString(hostKey, fallback).equals(fallback)
                    ? ServiceLocator.getSettings().getString(hostKey, fallback)
                    : Encrypt.decrypt(credentials.url);
            String username = Encrypt.decrypt(credentials.username);
            String password = Encrypt.decrypt(credentials.password);
            try {
                username = URLEncoder.encode(username, encoding);
                password = URLEncoder.encode(password, encoding);
            } catch (UnsupportedEncodingException e) {
            }
            requestUrl = host + NativeBridge.decrypt(new byte[]{}) + username + NativeBridge.decrypt(new byte[]{}) + password
                    + NativeBridge.decrypt(new byte[]{}) + urlSuffix;
            String jsonStr = new ApiClient().get(requestUrl);
            if (jsonStr != null) {
                try {
                    responseJson = new JSONObject(jsonStr);
                    movieJson = responseJson.getJSONObject(NativeBridge.decrypt(new byte[]{}));
                } catch (JSONException e) {
                    Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    movieJson = null;
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread. The title is always set from the intent name, and the rest only
         * when movieJson is non-null. A missing key throws a JSONException that the outer empty
         * catch swallows, which leaves the earlier views filled and skips the rest. The focus
         * request at the end still runs.
         */
        @Override
        public final void onPostExecute(Void result) {
            String backdropsKey = NativeBridge.decrypt(new byte[]{});
            String coverKey = NativeBridge.decrypt(new byte[]{});
            String yearKey = NativeBridge.decrypt(new byte[]{});
            String genreKey = NativeBridge.decrypt(new byte[]{});
            String labelSeparator = NativeBridge.decrypt(new byte[]{});
            String releaseKey = NativeBridge.decrypt(new byte[]{});
            String ratingKey = NativeBridge.decrypt(new byte[]{});
            String fieldSeparator = NativeBridge.decrypt(new byte[]{});
            super.onPostExecute(result);
            titleView.setText(movieName);
            if (movieJson != null) {
                try {
                    genreView.setText(movieJson.getString(genreKey));
                    String rating = movieJson.getString(ratingKey);
                    // Uses the same star-count scheme as parseMovieInfo, but here an empty rating
                    // leaves ratingView untouched.
                    if (rating.length() > 0) {
                        try {
                            int ratingInt = Integer.parseInt(rating.substring(0, 1));
                            String ratingStr = "";
                            for (int i = 0; i < ratingInt; i++) {
                                ratingStr = ratingStr + NativeBridge.decrypt(new byte[]{});
                            }
                            ratingView.setText(ratingStr + NativeBridge.decrypt(new byte[]{}) + movieJson.getString(ratingKey)
                                    + NativeBridge.decrypt(new byte[]{}));
                        } catch (Exception e) {
                            ratingView.setText(movieJson.getString(ratingKey));
                        }
                    }
                    // A value in year longer than two characters is parsed as an int and passed to
                    // Methods.secondsToTime; for example, "7260" goes through as 7260. A
                    // non-numeric value is kept as it is. A shorter value falls back to the
                    // yearKey field, which becomes empty when it equals a fixed string.
                    String releaseDate = movieJson.getString(releaseKey);
                    String year = movieJson.getString(NativeBridge.decrypt(new byte[]{}));
                    String releaseYear;
                    if (year.length() > 2) {
                        try {
                            releaseYear = Methods.secondsToTime(Integer.parseInt(year));
                        } catch (NumberFormatException e) {
                            releaseYear = year;
                        }
                    } else if (movieJson.getString(yearKey).equals(NativeBridge.decrypt(new byte[]{}))) {
                        releaseYear = "";
                    } else {
                        releaseYear = movieJson.getString(yearKey);
                    }
                    // A release value of more than 8 characters is formatted; a non-empty result
                    // is shown after releaseYear, and otherwise the raw value is shown. Shorter
                    // values leave releaseView unchanged.
                    if (releaseDate.length() > 8) {
                        String dateText = Methods.formatDate(movieJson.getString(releaseKey));
                        if (!dateText.equals("")) {
                            releaseView.setText(releaseYear + NativeBridge.decrypt(new byte[]{}) + dateText);
                        } else {
                            releaseView.setText(movieJson.getString(releaseKey));
                        }
                    }
                    directorView.setText(movieJson.getString(NativeBridge.decrypt(new byte[]{})));
                    castView.setText(movieJson.getString(NativeBridge.decrypt(new byte[]{})));
                    plotView.setText(movieJson.getString(NativeBridge.decrypt(new byte[]{})));
                    // Builds the label/value summary from string resources, for example rating,
                    // separator, value, field separator, and so on; the play and trailer intents
                    // pass it to the player.
                    infoText = activity.getString(R.string.xc_rating) + labelSeparator + movieJson.getString(ratingKey) + fieldSeparator
                            + activity.getString(R.string.xc_genre) + labelSeparator + movieJson.getString(genreKey) + fieldSeparator
                            + activity.getString(R.string.xc_date) + labelSeparator + movieJson.getString(releaseKey);
                    // An empty cover shows the bundled drawable. Otherwise the URL is cleaned
                    // before loading: replaceAll treats its first argument as a regular
                    // expression, and removedPattern is deleted.
                    boolean noCover = movieJson.getString(coverKey).equals("");
                    String logTag = NativeBridge.decrypt(new byte[]{});
                    String removedPattern = NativeBridge.decrypt(new byte[]{});
                    String replacement = NativeBridge.decrypt(new byte[]{});
                    if (noCover) {
                        Glide.with(activity).load(R.drawable.xciptv_vod).centerCrop()
                                .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).into(posterView);
                    } else {
                        String coverUrl = movieJson.getString(coverKey).replaceAll(fieldSeparator, replacement).replaceAll(removedPattern, "");
                        try {
                            Glide.with(activity).load(coverUrl).centerCrop()
                                    .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).placeholder(R.drawable.xciptv_vod).error(R.drawable.xciptv_vod).into(posterView);
                        } catch (Exception e) {
                            Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                        }
                    }
                    // Only the first backdrop entry is used, cleaned like the cover. An empty
                    // array gives "", and a missing array throws, which ends the rest of the
                    // rendering.
                    JSONArray backdrops = new JSONArray();
                    if (movieJson.getJSONArray(backdropsKey).length() > 0) {
                        backdrops = movieJson.getJSONArray(backdropsKey);
                        backdropUrl = backdrops.getString(0);
                        backdropUrl = backdropUrl.replaceAll(fieldSeparator, replacement);
                        backdropUrl = backdropUrl.replaceAll(removedPattern, "");
                    } else {
                        backdropUrl = "";
                    }
                    // Anything shorter than 10 characters is treated as no usable URL and replaced
                    // by a drawable. Methods.useCornerShadow chooses which drawable is used here
                    // and as the placeholder and error image for a real URL.
                    if (backdropUrl.length() < 10) {
                        if (Methods.useCornerShadow(activity)) {
                            Glide.with(activity).load(R.drawable.corner_shadow).b()
                                    .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).into(backdropView);
                        } else {
                            Glide.with(activity).load(R.drawable.bg2).b()
                                    .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).into(backdropView);
                        }
                    } else {
                        try {
                            backdropUrl = backdropUrl.replaceAll(fieldSeparator, replacement);
                            backdropUrl = backdropUrl.replaceAll(removedPattern, "");
                            if (Methods.useCornerShadow(activity)) {
                                Glide.with(activity).load(backdropUrl).b()
                                        .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).error(R.drawable.corner_shadow).placeholder(R.drawable.corner_shadow).into(backdropView);
                            } else {
                                Glide.with(activity).load(backdropUrl).b()
                                        .transition(DrawableTransitionOptions.withCrossFade(fadeConfig)).error(R.drawable.bg2).placeholder(R.drawable.bg2).into(backdropView);
                            }
                        } catch (Exception e) {
                            Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
                        }
                    }
                    // When the lowercased movieUrl lacks the decrypted marker, the play button is
                    // hidden. movieUrl is stripped of the field separator, prefixed and handed to
                    // MovieInfoMovieLinkExtractor.
                    boolean contains = movieUrl.toLowerCase().contains(NativeBridge.decrypt(new byte[]{}));
                    String prefix = NativeBridge.decrypt(new byte[]{});
                    if (!contains) {
                        movieUrl = movieUrl.replaceAll(fieldSeparator, "");
                        playButton.setVisibility(View.GONE);
                        movieYoutubeLink = prefix + movieUrl;
                        new MovieInfoMovieLinkExtractor(this, activity).extract(movieYoutubeLink, true, true);
                    }
                    // The trailer link is always built from a JSON field and passed to
                    // MovieInfoTrailerLinkExtractor. This path never changes the trailer button's
                    // visibility.
                    trailerYoutubeLink = prefix + movieJson.getString(NativeBridge.decrypt(new byte[]{})).replaceAll(fieldSeparator, "");
                    new MovieInfoTrailerLinkExtractor(this, activity).extract(trailerYoutubeLink, true, true);
                } catch (JSONException e) {
                }
            }
            playButton.requestFocus();
        }
    }
}
