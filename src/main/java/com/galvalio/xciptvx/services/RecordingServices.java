/*
 * A background service that polls every 15 seconds to start and stop scheduled stream recordings.
 * When the network is connected and the settings flag is false, each poll loads recordings from
 * the database and builds one map per row. Any recording whose stored time equals the current time
 * string starts a LibVLC player, and the service computes stopTime from its duration and sets the
 * flag. While the flag is true, polls only compare the current time with stopTime and call
 * stopRecording on a match. stopRecording resets the flag and releases the player.
 */
package com.galvalio.xciptvx.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import database.DatabaseHelper;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import model.Recording;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import locator.ServiceLocator;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class RecordingServices extends Service {

    /**
     * Lets the anonymous Runnable reach the service, since `this` inside it refers to the
     * Runnable.
     */
    public RecordingServices self = this;

    public DatabaseHelper store;
    public MediaPlayer mediaPlayer = null;

    public ArrayList<Recording> recordings = new ArrayList<>();
    public static final int defaultIndex = 0;
    /**
     * Rebuilt on each idle poll with one map per loaded recording, in the order the database
     * returned them.
     */
    public ArrayList<HashMap<String, String>> recordingMaps;

    public String currentId;
    public String currentReferrer;
    public String currentStreamUrl;
    /**
     * End time of the running recording, set when playback starts and compared by string equality
     * with Methods.getCurrentTime() on each busy poll.
     */
    public String stopTime;
    public Runnable pollTask;
    public Handler handler = new Handler();
    /**
     * Because start and stop match by exact string equality, a poll must run while the formatted
     * current time still equals the target value.
     */
    public int pollIntervalMs = 15000;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {
        // Built anew on each start command. It reposts itself at the end of every run, so polling
        // continues until onDestroy removes it.
        pollTask = new Runnable() {
            @Override
            public final void run() {
                Objects.requireNonNull(self);
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                // 2- check if a task is currently running
                    if(Methods.isConnected(self)){
                        // False means no recording is running, so the poll scans for one to start.
                        // True sends the poll to the stop check instead.
                        if (! ServiceLocator.getSettings().getBoolean(NativeBridge.decrypt(new byte[]{}), false)) {
                            store = new DatabaseHelper(self);
                            getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
                            // Empties the previous list before the field is replaced by the
                            // database result.
                            recordings.clear();
                            recordings = store.getRecordings(NativeBridge.decrypt(new byte[]{}));
                            recordingMaps = new ArrayList<>();
                            for (int j = 0; j < recordings.size(); j++) {
                                HashMap<String, String> map = new HashMap<>();

                                String id = recordings.get(j).id;
                                map.put(NativeBridge.decrypt(new byte[]{}), id);
                                String name = recordings.get(j).name;
                                map.put(NativeBridge.decrypt(new byte[]{}), name);
                                String refer = recordings.get(j).referrer;
                                map.put(NativeBridge.decrypt(new byte[]{}), refer);
                                String url = recordings.get(j).url;
                                map.put(NativeBridge.decrypt(new byte[]{}), url);
                                String Streamid = recordings.get(j).streamId;
                                map.put(NativeBridge.decrypt(new byte[]{}), Streamid);
                                String duration = recordings.get(j).duration;
                                map.put(NativeBridge.decrypt(new byte[]{}), duration);
                                String time = recordings.get(j).time;
                                map.put(NativeBridge.decrypt(new byte[]{}), time);

                                // start the recording whose start time is now
                                if(Methods.getCurrentTime().equals(recordings.get(j).time)){
                                    currentId = recordings.get(j).id; // running id
                                    String rec_title = recordings.get(j).name;
                                    currentReferrer = recordings.get(j).referrer; // refer
                                    currentStreamUrl = recordings.get(j).url;
                                    String videoId = recordings.get(j).streamId;
                                    String StartTime = recordings.get(j).time;
                                    // Duration is stored as text in minutes. Text that is not a
                                    // number throws NumberFormatException and ends this run before
                                    // the repost.
                                    int durationInminute = Integer.parseInt(recordings.get(j).duration);

                                    DateFormat d = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                                    String startTime = Methods.getCurrentTime();
                                    Date date1 = new Date();
                                    // If parsing fails, date1 keeps the new Date() from above, so
                                    // the stop time is still counted from the present moment.
                                    try {
                                        date1 = d.parse(startTime);
                                    } catch (ParseException e) {
                                        
                                    }

                                    Calendar date = Calendar.getInstance();
                                    date.setTime(date1);
                                    // Calendar carries across midnight. For example, a start at
                                    // 23:30 with 45 minutes gives 00:15 on the next day.
                                    date.add(Calendar.MINUTE, durationInminute);
                                    stopTime = d.format(date.getTime());

                                    // Set before playback starts so that later polls take the stop
                                    // branch instead of starting another recording.
                                    ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), true);

                                    // run recording

                                    final String video_id = currentId;
                                    final String streamUrl = currentStreamUrl;
                                    final String refur = currentReferrer;

                                    store = new DatabaseHelper(self);
                                    getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);

                                    // Removes every match of the decrypted pattern from the URL
                                    // before it is parsed into a Uri.
                                    final String replace = streamUrl.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                                    ArrayList<String> options = new ArrayList<>();
                                    options.add(NativeBridge.decrypt(new byte[]{}));
                                    options.add(NativeBridge.decrypt(new byte[]{}));
                                    options.add(NativeBridge.decrypt(new byte[]{}));

                                    // The player holds this LibVLC instance until stopRecording
                                    // releases it.
                                    LibVLC libVLC = new LibVLC(self, options);
                                    libVLC.setUserAgent(Config.defaultUserAgent, Config.defaultUserAgent);
                                    mediaPlayer = new MediaPlayer(libVLC);

                                    Media media = new Media(libVLC, Uri.parse(replace));
                                    media.addOption(NativeBridge.decrypt(new byte[]{}));
                                    media.addOption(NativeBridge.decrypt(new byte[]{}));
                                    media.addOption(NativeBridge.decrypt(new byte[]{}));

                                    // Updates this recording's row in the database before playback
                                    // begins.
                                    store.updateRecording(NativeBridge.decrypt(new byte[]{}), video_id);

                                    // The referrer is wrapped between two decrypted pieces to form
                                    // one more media option.
                                    media.addOption(NativeBridge.decrypt(new byte[]{}) + refur + NativeBridge.decrypt(new byte[]{}));
                                    mediaPlayer.setMedia(media);
                                    mediaPlayer.setVolume(95);
                                    mediaPlayer.play();

                                }

                                // A map is added for every recording, whether or not it started.
                                recordingMaps.add(map);
                            }
                        } else {

                            // Stops only on an exact match with stopTime. A poll that misses that
                            // moment leaves the recording running.
                            if(Methods.getCurrentTime().equals(stopTime)) {
                                // must stop media player

                                String videoId = currentId;
                                // Updates the row for the running id before the player is
                                // released.
                                store.updateRecording(NativeBridge.decrypt(new byte[]{}), videoId);

                                stopRecording();
                            }
                        }

                    }else {
                        Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    }


                // Reposts after every run, including offline runs, so the 15-second cycle never
                // lapses.
                handler.postDelayed(pollTask, pollIntervalMs);//register again for the next delay
            }
        };
        // The first check happens after one full interval, not at once.
        handler.postDelayed(pollTask, pollIntervalMs);
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // parameter is not read here, so a null intent on restart does no harm.
        return START_STICKY;
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the pending poll first so that no run can start a new player after the current
        // one is released.
        handler.removeCallbacks(pollTask);
        stopRecording();
    }


    /**
     * Can be called with no player created, since the null check skips the release.
     */
    public final void stopRecording(){

        currentId = "";
        currentStreamUrl = "";
        currentReferrer = "";

        // Clearing the flag returns the next poll to scanning mode.
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

}
