/*
 * Downloads the current server's M3U playlist into app storage, rewrites it without blank lines,
 * splits it into entries, and replaces the stored channel and category tables with the parsed
 * rows. onCreate checks connectivity and a busy flag in the shared settings store. Only when that
 * flag reads 0 does it set the flag to 1, clear two preference entries and start M3UDownloadTask.
 * The task's background step writes the file, and its UI-thread step parses and saves the entries,
 * records the update time, resets the flag to 0 and closes the screen. showDialog reports each
 * refusal or failure, and its button also finishes the activity.
 */
package com.galvalio.xciptvx.updatecontents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import database.AppDatabase;
import database.ChannelDao;
import database.ChannelRequest;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import model.ServerInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Scanner;


import locator.ServiceLocator;

import org.json.JSONArray;

public class M3UUpdateContents extends Activity {

    /**
     * Self reference used wherever a Context or Activity is needed, including inside the anonymous
     * listeners and the inner task class.
     */
    public M3UUpdateContents activity = this;

    /**
     * Server record filled in onCreate; doInBackground decrypts its url, so the task must not
     * start before this lookup has run.
     */
    public ServerInfo playlistInfo;
    public ChannelRequest repository;
    public SharedPreferences prefs;
    public SimpleDateFormat dateFormat;
    public String lastUpdated;
    public ChannelDao database;

    /**
     * Both lists are rebuilt from empty in onPostExecute and then wrapped in the JSON arrays
     * below, which are what the database inserts receive.
     */
    public ArrayList<HashMap<String, String>> channelList;
    public ArrayList<HashMap<String, String>> categoryList;
    public JSONArray channelsJson;
    public JSONArray categoriesJson;

    public TextView infoText;
    public Button cancelButton;
    public ProgressBar progressBar;
    /**
     * Holds the group key of each entry parsed so far, one slot per split piece, so a category is
     * added only the first time its key appears; slot 0 is never written and stays null.
     */
    public String[] seenKeys;

    /**
     * Back is accepted only while this equals the value onBackPressed compares against; onCreate
     * and onPostExecute each reassign it.
     */
    public String updateState = NativeBridge.decrypt(new byte[]{});
    /**
     * Incremented before each entry is stored, so the first parsed entry gets number 2, the next
     * 3, and so on.
     */
    public int channelCounter = 1;

    public M3UUpdateContents() {
        // these lists are created but never stored
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.activity_update_m3u_contents);
        final ImageView imageView = findViewById(R.id.img_bg);

        if(Methods.isTvMode(activity)) {
            imageView.setBackgroundResource(R.drawable.corner_shadow);
        }else{
            imageView.setBackgroundResource(R.drawable.bg2);
        }

        // Private preferences used here to clear two entries before a download and, after a
        // successful one, to store the update timestamps.
        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        repository = new ChannelRequest(activity);
        database = new ChannelDao(activity);
        new AppDatabase(activity);
        // Looks up the server record whose identifier is read from the shared settings store.
        playlistInfo = repository.getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));

        TextView statusText = findViewById(R.id.txt_tv_status);
        infoText = findViewById(R.id.txt_info);
        cancelButton = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progressBar);
        // Starts hidden, so the offline path never shows a spinner; only the branch that actually
        // starts a download makes it visible.
        progressBar.setVisibility(View.GONE);

        if (Methods.isConnected(activity)) {

            updateState = NativeBridge.decrypt(new byte[]{});

            // The close button stays disabled until onPostExecute or the offline branch enables
            // it; while an update is busy elsewhere, the dialog's OK button is the only way out.
            cancelButton.setEnabled(false);
            cancelButton.setText(activity.getString(R.string.xc_please_wait));
            progressBar.setVisibility(View.VISIBLE);

            // A value of 0 means no update is running. Setting it to 1 before the task starts
            // keeps a second screen from launching another download, and both exits of the task
            // set it back to 0.
            int state = ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{}));
            if (state == 0) {

                // Each removal is committed at once, so both entries are gone from disk before the
                // download starts.
                SharedPreferences.Editor editor = prefs.edit();
                if (prefs.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
                }
                if (prefs.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
                }
                editor.apply();

                ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 1);

                M3UDownloadTask asyncTask = new M3UDownloadTask();
                asyncTask.execute();
            } else {
                showDialog(activity.getString(R.string.xc_another_process_running));
            }
        } else {
            // Without a connection, nothing is downloaded and the button is switched to a close
            // action straight away.
            showDialog(NativeBridge.decrypt(new byte[]{}));
            cancelButton.setEnabled(true);
            cancelButton.setText(activity.getString(R.string.xc_close));
        }

        // Unlike onBackPressed, this listener leaves the busy flag in the settings store
        // untouched.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // When the state does not match, back presses are ignored entirely, because
        // super.onBackPressed is never called; when it does match, the busy flag is cleared before
        // the screen closes.
        if(updateState.equals(NativeBridge.decrypt(new byte[]{}))){
            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
            finish();
        }
    }


    /**
     * doInBackground runs off the main thread and only writes the file. onPostExecute runs on the
     * main thread and does the parsing and database work. The downloaded field carries the outcome
     * from the first step to the second.
     */
    public final class M3UDownloadTask extends AsyncTask<Void, Void, Void> {
        public boolean downloaded = false;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            infoText.setText(activity.getString(R.string.xc_now_updating_tv_guide));
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        }

        @Override
        public final Void doInBackground( Void... params) {

            // The record keeps its url in encrypted form, and Encrypt.decrypt turns it into a
            // usable address.
            String DOWNLOAD_M3U_URL = Encrypt.decrypt(playlistInfo.url);
            Log.d(NativeBridge.decrypt(new byte[]{}), DOWNLOAD_M3U_URL);

            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(DOWNLOAD_M3U_URL);
                urlConnection = (HttpURLConnection) url.openConnection();

                // The request method is set through a helper. The extra header is added only when
                // its name is non-empty.
                Methods.setRequestMethod(urlConnection, NativeBridge.decrypt(new byte[]{}));
                String headerName = NativeBridge.decrypt(new byte[]{});
                if (!headerName.isEmpty()) { // a hidden header name reads as "" here, which no server takes
                    urlConnection.setRequestProperty(headerName, Config.HEADER_VALUE);
                }
                // Both values are in milliseconds: 35 s for each read and 40 s to connect.
                urlConnection.setReadTimeout(35000);
                urlConnection.setConnectTimeout(40000);
                urlConnection.connect();

                // Used only for the progress figure; with 102400 bytes expected and 51200
                // received, (int) total * 100 / lenghtOfFile gives 5120000 / 102400 = 50.
                int lenghtOfFile = urlConnection.getContentLength();

                InputStream inputStream = urlConnection.getInputStream();
                // The playlist goes to the app's internal files directory, with the file name
                // appended directly to the directory path.
                File folder = new File(getFilesDir() + "");

                if (!folder.exists()) {
                    folder.mkdir();
                }

                FileOutputStream outputStream = new FileOutputStream(folder + NativeBridge.decrypt(new byte[]{}));

                byte[] buffer = new byte[1024];
                int dataCount = 0, previousProgress = 0;
                long total = 0;
                int progress;
                // Copies in 1 KB chunks until read returns -1. Each write uses the actual byte
                // count, so a short last read never writes leftover bytes from the previous chunk.
                while ((dataCount = inputStream.read(buffer)) != -1) {
                    total += dataCount;
                    progress = (int) total * 100 / lenghtOfFile;
                    if (progress % 10 == 0 && previousProgress != progress) {
                        previousProgress = progress;
                    }
                    outputStream.write(buffer, 0, dataCount);
                }

                inputStream.close();
                outputStream.close();
                // Set only after both streams close without an exception. Any caught exception
                // leaves it false, and onPostExecute then takes the failure branch.
                downloaded = true;

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including after an exception, so the connection is always
                // released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.INVISIBLE);

            if (!downloaded) { // the stored channels stay and no success is shown
                // On failure, the close button is restored and the busy flag is cleared before the
                // dialog appears; the dialog's OK finishes the activity.
                cancelButton.setText(activity.getString(R.string.xc_close));
                cancelButton.setEnabled(true);
                ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
                showDialog(activity.getString(R.string.xc_update_failed));
                return;
            }

            File file;

            String txt_all_in_one = NativeBridge.decrypt(new byte[]{});
            String txt_all_in_one_fixed_final = NativeBridge.decrypt(new byte[]{});
            String all_in_one_content;

            // Both tables are emptied before any parsing, so a playlist that yields no entries
            // still leaves them empty. The handle is closed before the dao inserts below.
            SQLiteDatabase db = database.getWritableDatabase();
            Methods.delete(db, NativeBridge.decrypt(new byte[]{}));
            Methods.delete(db, NativeBridge.decrypt(new byte[]{}));
            db.close();

            // reset the lists
            categoryList = null;
            // Fresh containers each run, so entries from an earlier parse cannot leak into this
            // one.
            categoryList = new ArrayList<>();

            categoriesJson = null;
            categoriesJson = new JSONArray();

            channelList = null;
            channelList = new ArrayList<>();

            channelsJson = null;
            channelsJson = new JSONArray();

            try {
                String line_replace;
                // First pass: copies the downloaded file line by line, trimmed, skipping lines
                // that are empty after trimming. For example, "  x  " is written as "x" and a line
                // of spaces is dropped.
                Scanner sc = new Scanner(new File(getFilesDir() + NativeBridge.decrypt(new byte[]{})));
                PrintStream out = new PrintStream(new File(getFilesDir() + txt_all_in_one));

                while (sc.hasNextLine()) {
                    line_replace = sc.nextLine().trim();
                    if (line_replace.length() > 0) {
                        out.println(line_replace);
                    }
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            //Read text from file
            StringBuilder text = new StringBuilder();
            // Second pass: reads the cleaned copy back into one string, ending every line with
            // '\n'. If reading fails, the text stays empty, and the split below yields a single
            // piece, so no entries are parsed.
            try {
                file = new File(getFilesDir() + txt_all_in_one);
                BufferedReader br = new BufferedReader(new FileReader(file));

                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
            } catch (IOException e) {
                Log.d(txt_all_in_one_fixed_final, NativeBridge.decrypt(new byte[]{}));
            }
            all_in_one_content = text.toString();
            // Both replaceAll and split take regular expressions, so the pattern strings are
            // matched as regexes rather than literal text.
            all_in_one_content = all_in_one_content.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
            String[] lines = all_in_one_content.split(NativeBridge.decrypt(new byte[]{}));

            String current_custom_id;
            String stream_id;
            String epg_channel_id;
            String name;
            String channel_num;
            seenKeys = new String[lines.length]; // -> for unique item checking

            // Starts at index 1, so the piece before the first separator is skipped; four pieces
            // yield three entries.
            for (int i = 1; i < lines.length; i++) {
                channelCounter++;

                // The part before the first comma-split piece holds the attributes. The piece
                // after it becomes the last map value, with a fallback when it is absent.
                String[] split_comma_for_name = lines[i].split(NativeBridge.decrypt(new byte[]{}));
                String[] split_for_data = split_comma_for_name[0].split(NativeBridge.decrypt(new byte[]{}));
                // When the attribute part has no second piece, the name is stored as empty rather
                // than failing.
                name = split_for_data.length > 1 ? split_for_data[1] : "";

                epg_channel_id = "";
                // The EPG id is the text between the marker and the next delimiter. It stays empty
                // when the marker is absent or nothing follows it.
                if (split_comma_for_name[0].contains(NativeBridge.decrypt(new byte[]{}))) {
                    String[] split_tvg_id = split_comma_for_name[0].split(NativeBridge.decrypt(new byte[]{}));
                    if (split_tvg_id.length > 1) {
                        String[] split_after_tvg_id = split_tvg_id[1].split(NativeBridge.decrypt(new byte[]{}));
                        epg_channel_id = split_after_tvg_id[0];
                    }
                }

                // The group key starts from a default. If its marker is present, the text after it
                // is cut at a delimiter and narrowed by a further split. An empty result falls
                // back to the default, and a last marker trims it again. If the marker is present
                // but nothing follows it, the key becomes empty.
                current_custom_id = NativeBridge.decrypt(new byte[]{});
                if (split_comma_for_name[0].contains(NativeBridge.decrypt(new byte[]{}))) {
                    String[] split_url = split_comma_for_name[0].split(NativeBridge.decrypt(new byte[]{}));
                    if (split_url.length > 1) {
                        String[] split_for_filename = split_url[1].split(NativeBridge.decrypt(new byte[]{}));

                        String[] split_mpg = split_for_filename[0].split(NativeBridge.decrypt(new byte[]{}));

                        current_custom_id = split_mpg.length > 1 ? split_mpg[0] : split_for_filename[0];
                        current_custom_id = current_custom_id.equals("") ? NativeBridge.decrypt(new byte[]{}) : current_custom_id;
                        if (current_custom_id.contains(NativeBridge.decrypt(new byte[]{}))) {
                            String[] stream_id_split = current_custom_id.split(NativeBridge.decrypt(new byte[]{}));
                            current_custom_id = stream_id_split[0];
                        }
                    } else current_custom_id = "";
                }

                // The channel number and the stream id are both the counter value. Several fields
                // are stored as empty strings, and the group key links the channel to its category
                // row.
                HashMap<String, String> map = new HashMap<>();
                stream_id = String.valueOf(channelCounter);
                channel_num = stream_id;

                map.put(NativeBridge.decrypt(new byte[]{}), channel_num);
                map.put(NativeBridge.decrypt(new byte[]{}), name);
                map.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                map.put(NativeBridge.decrypt(new byte[]{}), stream_id);
                map.put(NativeBridge.decrypt(new byte[]{}), epg_channel_id);
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), current_custom_id);
                map.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                map.put(NativeBridge.decrypt(new byte[]{}), split_comma_for_name.length > 1 ? split_comma_for_name[1] : NativeBridge.decrypt(new byte[]{}));
                channelList.add(map);

                // Arrays.asList wraps the array without copying and compares with equals, so null
                // slots are harmless. Entries keyed A, B, A produce only two category rows, A and
                // B.
                if (!Arrays.asList(seenKeys).contains(current_custom_id)) { // -> to avoid duplicate unique items
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put(NativeBridge.decrypt(new byte[]{}), current_custom_id);
                    map2.put(NativeBridge.decrypt(new byte[]{}), current_custom_id);
                    map2.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    categoryList.add(map2);
                }
                // The key is recorded after the check, so only later entries see it as a
                // duplicate.
                seenKeys[i] = current_custom_id;
            }

            // filling the database
            //1 //categoryEntries
            categoriesJson = new JSONArray(categoryList);
            // Categories are inserted even when the list is empty; channels are inserted only when
            // at least one was parsed.
            database.insertItems(categoriesJson);

            //2 //channelEntries
            channelsJson = new JSONArray(channelList);
            if (channelsJson.length() > 0) {
                database.insertRows(channelsJson);
            }

            infoText.setText(activity.getString(R.string.xc_completed) + NativeBridge.decrypt(new byte[]{}));
            // The same timestamp is stored under two keys every time. A third key is written only
            // when it does not exist yet, so it keeps the time of the first successful update.
            dateFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
            lastUpdated = dateFormat.format(new Date());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(NativeBridge.decrypt(new byte[]{}), lastUpdated);
            editor.putString(NativeBridge.decrypt(new byte[]{}), lastUpdated);
            if (!prefs.contains(NativeBridge.decrypt(new byte[]{}))) {
                editor.putString(NativeBridge.decrypt(new byte[]{}), lastUpdated);
            }

            // commit writes synchronously and returns once the values are on disk, after apply has
            // already queued the same edits.
            editor.apply();
            editor.commit();

            cancelButton.setText(NativeBridge.decrypt(new byte[]{}));
            cancelButton.setEnabled(true);

            // Resets the state and clears the busy flag before finish, so a later run can start.
            updateState = NativeBridge.decrypt(new byte[]{});
            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);

            finish();
            Log.d(txt_all_in_one_fixed_final, NativeBridge.decrypt(new byte[]{}));
        }
    }

    /**
     * Builds a single-button dialog from a custom layout. The background color is applied only
     * when the dialog has a window. The OK button both dismisses the dialog and finishes the
     * activity, so every message shown here ends the screen.
     */
    public final void showDialog(String dialog_message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        AlertDialog dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))));
        }

        dialog.setView(dialogLayout);
        TextView txt_msg = dialogLayout.findViewById(R.id.txt_title_xd);
        txt_msg.setText(dialog_message);

        Button btnOk = dialogLayout.findViewById(R.id.button_yes);

        // Show ok button only
        btnOk.setText(activity.getString(R.string.xc_ok));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }
}
