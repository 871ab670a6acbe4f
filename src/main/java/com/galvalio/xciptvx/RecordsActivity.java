/*
 * Shows the recordings stored for one source, read through RecordingsDao into a ListView, with
 * buttons for folder, recordings, schedule and adding a schedule. The list is rebuilt on every
 * onResume: each RecordItem becomes a string map that feeds a new RecordsAdapter and a JSONArray
 * copy. A settings flag is set true on resume and false on stop and destroy. showRemoveDialog
 * builds the per-record dialog, whose play button depends on the record's status.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import actions.FolderClickListener;

import database.RecordingsDao;

import dialogs.DialogHelper;

import listeners.AddScheduleClickListener;
import listeners.RecordingsClickListener;
import listeners.ScheduleClickListener;

import model.RecordItem;

import ui.DialogDismissClickListener;
import ui.ItemClickListener;
import ui.PlayClickListener;
import ui.RecordsAdapter;
import ui.RemoveClickListener;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

import locator.ServiceLocator;

import org.json.JSONArray;

public class RecordsActivity extends Activity {

    public RecordsActivity me = this;

    /**
     * Replaced wholesale by the DAO result on each load.
     */
    public ArrayList<RecordItem> records = new ArrayList<>();

    /**
     * A fixed source name that refreshRecords passes as the filter to loadRecords.
     */
    public String sourceName = NativeBridge.decrypt(new byte[]{});
    public String recordName;
    public String recordUrl;
    public String recordDate;
    public String recordDuration;
    public String recordPath;

    /**
     * Static, so it is shared by all instances. onDestroy clears it so it does not keep the
     * destroyed view.
     */
    public static ListView listView;
    public Button recordingsButton;
    public Button scheduleButton;
    public Button addScheduleButton;
    public Button folderButton;

    public SharedPreferences prefs;

    /**
     * One map per record, in the same order as records, that backs the adapter.
     */
    public ArrayList<HashMap<String, String>> rows;
    public JSONArray recordsJson;
    public RecordingsDao recordsRepository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        ImageView layout = (ImageView) findViewById(R.id.img_bg);
        if (Methods.useCornerShadow(me)) {
            layout.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            layout.setBackgroundResource(R.drawable.bg2);
        }
        // Private preferences file named by Config.BUNDLE_ID.
        prefs = me.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

        listView = (ListView) findViewById(R.id.listview_record);
        recordsRepository = new RecordingsDao(me);

        folderButton = findViewById(R.id.btn_folder);
        recordingsButton = findViewById(R.id.btn_my_recordings);
        scheduleButton = findViewById(R.id.btn_my_schedule);
        addScheduleButton = findViewById(R.id.btn_add_schedule);

        folderButton.setOnClickListener(new FolderClickListener(me, 3));

        recordingsButton.setOnClickListener(new RecordingsClickListener(me, 3));

        scheduleButton.setOnClickListener(new ScheduleClickListener(me, 2));

        addScheduleButton.setOnClickListener(new AddScheduleClickListener(me, 5));

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on each resume shows changes made in other screens, and the flag marks this
        // screen as visible.
        refreshRecords();

        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), true);
    }

    public final void refreshRecords() {

        loadRecords(sourceName);

    }

    public final void loadRecords(String sourceName) {
        records.clear();

        records = recordsRepository.getRecords(sourceName);
        rows = new ArrayList<>();

        // Copies seven fields of each record into a map under fixed keys that the adapter reads.
        // An empty result leaves rows empty and the list blank.
        for (int i = 0; i < records.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();

            String recordName = records.get(i).name;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordName);

            String recordUrl = records.get(i).url;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordUrl);

            String recordDate = records.get(i).date;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordDate);

            String recordDuration = records.get(i).duration;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordDuration);

            String recordPath = records.get(i).path;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordPath);

            String recordSource = records.get(i).source;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordSource);

            String recordStatus = records.get(i).status;
            hashMap.put(NativeBridge.decrypt(new byte[]{}), recordStatus);

            rows.add(hashMap);
        }
        // JSONArray turns each map into a JSONObject. The array is rebuilt from rows on every
        // load.
        recordsJson = new JSONArray(rows);

        // A new adapter and item listener are set on each load, and focus is moved to the list.
        RecordsAdapter adapter = new RecordsAdapter(this, rows);
        listView.setAdapter(adapter);

        listView.requestFocus();
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    public final void showRemoveDialog(String recordName, String recordUrl, String status){
        LayoutInflater inflater = LayoutInflater.from(me);
        View dialogLayout = inflater.inflate(R.layout.xciptv_dialog_record_remove, null);
        AlertDialog dialog = new AlertDialog.Builder(me).create();

        ColorDrawable background = new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{})));

        // setupDialog receives the window, background, dialog and layout, and the view it returns
        // is used as the remove button.
        Button btnRemove = (Button) DialogHelper.setupDialog(dialog.getWindow(), background, dialog, dialogLayout, R.id.btn_remove);
        Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        Button btnPlay = (Button) dialogLayout.findViewById(R.id.btn_play);

        // One status hides the play button, and a second status relabels it. Any other status
        // leaves it unchanged.
        if(status.equals(NativeBridge.decrypt(new byte[]{}))){
            btnPlay.setVisibility(View.GONE);
        }

        if(status.equals(NativeBridge.decrypt(new byte[]{}))){
            btnPlay.setText(NativeBridge.decrypt(new byte[]{}));
        }

        btnCancel.setOnClickListener(new DialogDismissClickListener(dialog));
        btnRemove.setOnClickListener(new RemoveClickListener(this, recordName, recordUrl, dialog));
        // The play listener also gets the status and the dialog it should close.
        btnPlay.setOnClickListener(new PlayClickListener(this, status, recordName, dialog));

        dialog.show();

    }

    @Override
    public final void onStop() {
        super.onStop();

        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The flag is cleared again here in case onStop did not run last.
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
        listView = null;
    }


}
