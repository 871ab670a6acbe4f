/*
 * Runs as a started service. Every updateIntervalMs after a start, it starts a new worker thread
 * that calls fetchAndApplyUpdate and then announceReminders. fetchAndApplyUpdate saves the time of
 * the attempt in prefs, builds a request URL from stored preference values, app identifiers, the
 * number 802 and an encoded server id, then reads the reply. When the reply's version field
 * differs from the value in currentServerVersion, it stores the title, message, host, port and
 * five more fields in prefs and may send a local broadcast. announceReminders sends a local
 * broadcast for each reminder due in the current minute and uses the announced set so each one is
 * sent once. onStartCommand sets prefs and starts the schedule, and onDestroy stops it.
 */
package com.galvalio.xciptvx.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;

import locator.ServiceLocator;

import database.ChannelRequest;
import cb.ReminderStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ib.ReminderEntry;
import model.ServerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import settings.SettingsStore;

public class OTRServices extends Service {

    public ReminderStore reminderStore = new ReminderStore(this);
    public ArrayList<ReminderEntry> reminders = new ArrayList<>();
    public SharedPreferences prefs;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Bound to the main looper, so updateRunnable runs on the main thread and only posts work;
     * network and store access happen on workerThread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable updateRunnable;

    public JSONObject responseJson;
    public String serverVersion, serverTitle, serverMessage;
    /**
     * Delay in milliseconds before the first run and between the starts of later runs.
     */
    public int updateIntervalMs = 20000;
    public int retryCount = 0, attemptCount = 0;
    public Thread workerThread;
    /**
     * These stay empty until a reply with a new version supplies them.
     */
    public String serverHost = "", serverPort = "";
    public boolean running = false;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start. fetchAndApplyUpdate reads it and runs only from the schedule started
        // below, so it is set before any run.
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // A start while running replaces the schedule: the earlier runnable would go on posting a second chain
        handler.removeCallbacks(updateRunnable);
        updateRunnable = new Runnable() {
            @Override
            public final void run() {
                // Run the update on a background thread, then schedule the next run
                workerThread = new Thread(() -> {
                    fetchAndApplyUpdate();
                    announceReminders();
                });
                // A new thread is made on every run, and workerThread keeps only the newest one;
                // the handler does not wait for it.
                workerThread.start();
                // The next run is posted right after the worker starts, not when it ends, so runs
                // begin every 20 s even while a request with its 35 s read timeout may still be
                // running.
                handler.postDelayed(updateRunnable, updateIntervalMs);
            }
        };
        // The first run comes one interval after the start, not at once.
        handler.postDelayed(updateRunnable, updateIntervalMs);
        // START_STICKY asks the system to recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent, which this method does not read.
        return START_STICKY;
    }

    public final void fetchAndApplyUpdate() {
        // The five copiedKey names serve both as fields of the reply and as the preference keys
        // those fields are stored under. hostKey and portKey play the same double role, and
        // titleKey and versionKey also name broadcast extras.
        String copiedKey1 = NativeBridge.decrypt(new byte[]{});
        String copiedKey2 = NativeBridge.decrypt(new byte[]{});
        String copiedKey3 = NativeBridge.decrypt(new byte[]{});
        String copiedKey4 = NativeBridge.decrypt(new byte[]{});
        String copiedKey5 = NativeBridge.decrypt(new byte[]{});
        String portKey = NativeBridge.decrypt(new byte[]{});
        String hostKey = NativeBridge.decrypt(new byte[]{});
        String currentServerVersion = NativeBridge.decrypt(new byte[]{});
        String newVersion = NativeBridge.decrypt(new byte[]{});
        String titleKey = NativeBridge.decrypt(new byte[]{});
        String versionKey = NativeBridge.decrypt(new byte[]{});
        String logTag = NativeBridge.decrypt(new byte[]{});
        Log.d(logTag, NativeBridge.decrypt(new byte[]{}));

        SimpleDateFormat timeFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
        String url = null, response = null;
        Intent intent = null;
        HttpURLConnection httpURLConnection = null;
        BufferedReader reader = null;
        InputStream inputStream;
        StringBuffer buffer;
        // The time is saved and applied before any network work, so it is recorded even when the
        // server info lookup or the request fails.
        String currentTime = timeFormat.format(new Date());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NativeBridge.decrypt(new byte[]{}), currentTime);
        editor.apply();
        // The version code sent in the URL is fixed at 802 here.
        String currentVersion = String.valueOf(802);
        String appName = getString(R.string.app_name);
        // Without server info, no request is made, and the saved time is the only effect of the
        // run.
        ServerInfo serverInfo = new ChannelRequest(this).getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        if (serverInfo != null) {
            String cookieId = Encrypt.encrypt(serverInfo.id);
            try {
                // If the charset name is unsupported, the encrypted id is kept unencoded.
                cookieId = URLEncoder.encode(cookieId, NativeBridge.decrypt(new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                // Keep the unencoded value
            }
            // When this settings value equals the compared value, cookieId is replaced and the
            // server id is no longer used in the URL.
            if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                cookieId = NativeBridge.decrypt(new byte[]{});
            }
            JSONObject serverInfoJSONObject = new JSONObject();
            StringBuilder builder = new StringBuilder();
            // prefs.getString defaults to null, and StringBuilder.append of a null String appends
            // the text "null", so a missing preference puts that word into the URL.
            builder.append(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
            builder.append(NativeBridge.decrypt(new byte[]{}));
            builder.append(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
            builder.append(NativeBridge.decrypt(new byte[]{}));
            String separator = NativeBridge.decrypt(new byte[]{});
            builder.append(Config.APP_CODE).append(separator).append(NativeBridge.decrypt(new byte[]{})).append(separator);
            builder.append(currentVersion);
            builder.append(NativeBridge.decrypt(new byte[]{}));
            builder.append(Config.BUNDLE_ID).append(NativeBridge.decrypt(new byte[]{})).append(appName)
                    .append(NativeBridge.decrypt(new byte[]{}));
            builder.append(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
            builder.append(NativeBridge.decrypt(new byte[]{}));
            builder.append(cookieId);
            builder.append(NativeBridge.decrypt(new byte[]{}));
            SettingsStore settings = ServiceLocator.getSettings();
            String cookieKey = NativeBridge.decrypt(new byte[]{});
            String cookieVal = NativeBridge.decrypt(new byte[]{});
            builder.append(settings.getString(cookieKey, cookieVal)).append(NativeBridge.decrypt(new byte[]{}));
            // replaceAll reads its first argument as a regular expression and removes every match
            // from the finished URL.
            url = builder.append(prefs.getString(NativeBridge.decrypt(new byte[]{}), null)).toString()
                    .replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            String closeErrorMsg = NativeBridge.decrypt(new byte[]{});
            String connectionLogTag = NativeBridge.decrypt(new byte[]{});
            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // lands in the catch below with response left null.
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod(NativeBridge.decrypt(new byte[]{}));
                // The read timeout is 35 s and the connect timeout 40 s; a timeout throws an
                // IOException that is caught below.
                httpURLConnection.setReadTimeout(35 * 1000);
                httpURLConnection.setConnectTimeout(40 * 1000);
                httpURLConnection.connect();

                // For HTTP error statuses getInputStream throws, so only successful replies are
                // read.
                inputStream = httpURLConnection.getInputStream();
                buffer = new StringBuffer();
                if (inputStream != null) {
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // readLine drops line endings, so the same separator is appended after each
                    // line.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + NativeBridge.decrypt(new byte[]{}));
                    }
                    if (buffer.length() == 0)
                        // Stream was empty.
                        Log.d(connectionLogTag, NativeBridge.decrypt(new byte[]{}));

                    // An empty stream still yields an empty response string, which then fails to
                    // parse and is dropped in the JSON catch.
                    response = buffer.toString();
                }
            } catch (IOException e) {
                Log.d(logTag, NativeBridge.decrypt(new byte[]{}));
            } finally {
                // Both are released whether or not reading threw; a failed close is only logged.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.d(connectionLogTag, closeErrorMsg);
                    }
                }
            }
            if (response != null) {
                // Reading the version from a throwaway parse first makes a reply without that
                // field throw JSONException before responseJson is touched.
                try {
                    // The response must contain the version field
                    new JSONObject(response).getString(versionKey);
                    responseJson = null;
                    responseJson = new JSONObject(response);
                    serverVersion = responseJson.getString(versionKey);

                    // A reply whose version equals currentServerVersion stops here; only
                    // responseJson, serverVersion and the saved time have changed.
                    if (serverVersion.equals(currentServerVersion)) {
                        return;
                    }
                    // If any of these fields is missing, JSONException is thrown before apply, so
                    // none of the reply's values reach prefs, though fields already assigned keep
                    // their new values.
                    serverTitle = responseJson.getString(NativeBridge.decrypt(new byte[]{}));
                    serverMessage = responseJson.getString(NativeBridge.decrypt(new byte[]{}));
                    serverHost = responseJson.getString(hostKey);
                    serverPort = responseJson.getString(portKey);
                    // Store the response values
                    editor.putString(titleKey, serverTitle);
                    editor.putString(NativeBridge.decrypt(new byte[]{}), serverMessage);
                    editor.putString(hostKey, serverHost);
                    editor.putString(portKey, serverPort);
                    editor.putString(copiedKey5, responseJson.getString(copiedKey5));
                    editor.putString(copiedKey4, responseJson.getString(copiedKey4));
                    editor.putString(copiedKey3, responseJson.getString(copiedKey3));
                    editor.putString(copiedKey2, responseJson.getString(copiedKey2));
                    editor.putString(copiedKey1, responseJson.getString(copiedKey1));
                    // apply queues an asynchronous write, and commit then writes synchronously on
                    // this worker thread; the commit result is not checked.
                    editor.apply();
                    editor.commit();
                    // After storing, one settings flag is cleared and the cookie setting is reset
                    // to cookieVal, the same default used when building the URL.
                    ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
                    ServiceLocator.getSettings().putString(cookieKey, cookieVal);
                    // Only the new version triggers a broadcast
                    if (!serverVersion.equals(newVersion)) {
                        return;
                    }
                    // When the host equals the compared value, a broadcast goes out only if one of
                    // two settings flags is true, and the first flag takes precedence with its own
                    // action. With any other host, broadcastAction is sent with
                    // currentServerVersion and a fixed title instead of the new version and title.
                    boolean compareHosts = serverHost.equals(NativeBridge.decrypt(new byte[]{}));
                    String broadcastAction = NativeBridge.decrypt(new byte[]{});
                    String extraValue = NativeBridge.decrypt(new byte[]{});
                    String extraKey = NativeBridge.decrypt(new byte[]{});
                    if (compareHosts) {
                        if (ServiceLocator.getSettings().getBoolean(NativeBridge.decrypt(new byte[]{}), false)) {
                            intent = new Intent(NativeBridge.decrypt(new byte[]{}));
                            intent.putExtra(extraKey, extraValue);
                            intent.putExtra(versionKey, newVersion);
                            intent.putExtra(titleKey, serverTitle);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        } else if (ServiceLocator.getSettings().getBoolean(NativeBridge.decrypt(new byte[]{}), false)) {
                            intent = new Intent(broadcastAction);
                            intent.putExtra(extraKey, extraValue);
                            intent.putExtra(versionKey, newVersion);
                            intent.putExtra(titleKey, serverTitle);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                    } else {
                        intent = new Intent(broadcastAction);
                        intent.putExtra(extraKey, extraValue);
                        intent.putExtra(versionKey, currentServerVersion);
                        intent.putExtra(titleKey, NativeBridge.decrypt(new byte[]{}));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    // Ignore malformed responses
                }
            }
        }
    }

    // Tells the home screen of each reminder of the current profile whose programme starts this minute (the action
    // and the extras' names are the hidden ones the home's receiver waits for); each reminder is told once
    public final void announceReminders() {
        // The stamp has minute precision with ASCII digits because of Locale.US. A start whose
        // first 12 characters match it is due now. Runs come every 20 s, so each minute is checked
        // about three times, and the announced set keeps this from producing repeats.
        String minute = new SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.US).format(new Date());
        reminders = reminderStore.getReminders(ServiceLocator.getSettings().getString("", ""));
        for (ReminderEntry reminder : reminders) {
            // announced.add is reached only for a matching start and returns false for an id
            // already present, so && skips the broadcast; a reminder with a null start is never
            // announced.
            if (reminder.start != null && reminder.start.startsWith(minute) && announced.add(reminder.id)) {
                Intent intent = new Intent(NativeBridge.decrypt(new byte[]{}));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), reminder.title);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), reminder.description);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), reminder.start);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Held in memory only, so it starts empty whenever the service is created again; ids are added
     * but never removed.
     */
    public final java.util.HashSet<String> announced = new java.util.HashSet<>();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stop the scheduled updates and interrupt the running worker.
        handler.removeCallbacks(updateRunnable);
        // Only the newest worker is interrupted; workers started earlier by the schedule are not.
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }
}
