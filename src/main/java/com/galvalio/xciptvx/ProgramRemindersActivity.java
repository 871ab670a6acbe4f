/*
 * Shows the user's stored program reminders in a list and lets them remove one or play its
 * channel. onCreate picks a background, builds the reminder store and server info, finds the list
 * and then calls loadReminders. loadReminders turns each reminder into a string map, mirrors the
 * maps in a JSONArray and binds them to the list. A row click reads that row back from the
 * JSONArray, fills selectedReminder and opens a dialog with play, cancel and remove buttons.
 * LaunchStreamTask reads selectedReminder to start PlayStreamEPGActivity, so a row must have been
 * clicked before it runs.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ui.DialogDismissClickListener;
import bb.RemoveReminderListener;
import bb.ReminderListAdapter;

import dialogs.DialogHelper;

import database.ChannelDao;
import database.ChannelFilter;
import database.ChannelRequest;
import cb.ReminderStore;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import ib.ReminderEntry;
import model.ServerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import m7.ReminderScheduler;
import locator.ServiceLocator;

import settings.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;

public class ProgramRemindersActivity extends Activity {
    public static final int defaultCode = 0;
    /**
     * Preferences opened in onCreate; LaunchStreamTask reads one value from them when it has to
     * build a stream URL itself.
     */
    public SharedPreferences preferences;
    /**
     * Source of the ReminderEntry lists. It is created in onCreate, so loadReminders must not run
     * before that.
     */
    public ReminderStore reminderStore;
    /**
     * One map per list row, all with the same keys, including the placeholder row; this list backs
     * the adapter.
     */
    public ArrayList<HashMap<String, String>> reminderMaps;
    /**
     * JSON copy of reminderMaps in the same order, so row N of the list is object N here; that is
     * how a click finds its data.
     */
    public JSONArray remindersJson;
    public ListView listView;
    /**
     * Server address and encrypted credentials, used by LaunchStreamTask to build a stream URL
     * when a reminder has none.
     */
    public ServerInfo serverInfo;
    /**
     * Set by a row click as an eight-slot array: id, name, display title, program info, channel
     * key, stream id, stream URL and position text.
     */
    public String[] selectedReminder;
    public ProgramRemindersActivity context = this;
    /**
     * Replaced on each loadReminders call; its size decides whether the placeholder row exists and
     * whether row clicks do anything.
     */
    public ArrayList<ReminderEntry> reminders = new ArrayList<>();

    public ProgramRemindersActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Rebuilds the list from the store each time it runs. It fetches the reminders for a key read
     * from settings and copies twelve fields of each into a map. When there are none it adds one
     * placeholder map, so the list always has at least one row. listView and reminderStore must
     * already be set.
     */
    public final void loadReminders() {
        reminders.clear();
        reminders = reminderStore.getReminders(ServiceLocator.getSettings()
                .getString(NativeBridge.decrypt(new byte[]{}), ""));
        reminderMaps = new ArrayList<>();

        // The same key strings fill real rows and the placeholder, so the adapter and the click
        // handler see one shape of map.
        String streamUrlKey = NativeBridge.decrypt(new byte[]{});
        String streamIdKey = NativeBridge.decrypt(new byte[]{});
        String descriptionKey = NativeBridge.decrypt(new byte[]{});
        String categoryKey = NativeBridge.decrypt(new byte[]{});
        String endTimestampKey = NativeBridge.decrypt(new byte[]{});
        String startTimestampKey = NativeBridge.decrypt(new byte[]{});
        String endKey = NativeBridge.decrypt(new byte[]{});
        String startKey = NativeBridge.decrypt(new byte[]{});
        String titleKey = NativeBridge.decrypt(new byte[]{});
        String iconKey = NativeBridge.decrypt(new byte[]{});
        String nameKey = NativeBridge.decrypt(new byte[]{});
        String idKey = NativeBridge.decrypt(new byte[]{});

        // Maps are added in reminder order, keeping a row's position equal to its index in
        // reminders, reminderMaps and remindersJson.
        for (int i = 0; i < reminders.size(); ++i) {
            HashMap<String, String> map = new HashMap<>();
            map.put(idKey, reminders.get(i).id);
            map.put(nameKey, reminders.get(i).name);
            map.put(iconKey, reminders.get(i).icon);
            map.put(titleKey, reminders.get(i).title);
            map.put(startKey, reminders.get(i).start);
            map.put(endKey, reminders.get(i).end);
            map.put(startTimestampKey, reminders.get(i).startTimestamp);
            map.put(endTimestampKey, reminders.get(i).endTimestamp);
            map.put(categoryKey, reminders.get(i).category);
            map.put(descriptionKey, reminders.get(i).description);
            map.put(streamIdKey, reminders.get(i).streamId);
            map.put(streamUrlKey, reminders.get(i).streamUrl);
            reminderMaps.add(map);
        }

        // Placeholder row shown when no reminders are stored
        if (reminders.size() == 0) {
            HashMap<String, String> emptyMap = new HashMap<>();
            emptyMap.put(idKey, "");
            emptyMap.put(nameKey, "");
            emptyMap.put(iconKey, NativeBridge.decrypt(new byte[]{}));
            emptyMap.put(titleKey, getString(R.string.you_donot_have_any_program_reminder));
            emptyMap.put(startKey, "");
            emptyMap.put(endKey, "");
            emptyMap.put(startTimestampKey, "");
            emptyMap.put(endTimestampKey, "");
            emptyMap.put(categoryKey, NativeBridge.decrypt(new byte[]{}));
            emptyMap.put(descriptionKey, getString(R.string.go_to_epg_view_and_long_press_to_add_program_reminder));
            emptyMap.put(streamIdKey, "");
            emptyMap.put(streamUrlKey, "");
            reminderMaps.add(emptyMap);
        }

        // JSONArray wraps each map as a JSONObject in list order, so getJSONObject(position) in
        // the click handler returns the clicked row's fields.
        remindersJson = new JSONArray(reminderMaps);
        ReminderListAdapter adapter = new ReminderListAdapter(context, reminderMaps);
        listView.setAdapter(adapter);
        // Focus moves to the list so key navigation starts on its rows.
        listView.requestFocus();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long rowId) {
                if (reminders.size() == 0) {
                    return; // the placeholder row names no reminder
                }
                // This key is read twice, once as the first part of the display title and once as
                // the name.
                String nameField = NativeBridge.decrypt(new byte[]{});

                try {
                    String reminderId = ProgramRemindersActivity.this.remindersJson.getJSONObject(position)
                            .getString(NativeBridge.decrypt(new byte[]{}));
                    // The display title joins two row fields with a separator; it is shown in the
                    // dialog and kept in slot 2 of selectedReminder.
                    String displayTitle = ProgramRemindersActivity.this.remindersJson.getJSONObject(position).getString(nameField)
                            + NativeBridge.decrypt(new byte[]{})
                            + ProgramRemindersActivity.this.remindersJson.getJSONObject(position)
                            .getString(NativeBridge.decrypt(new byte[]{}));
                    String name = ProgramRemindersActivity.this.remindersJson.getJSONObject(position).getString(nameField);
                    String programInfo = ProgramRemindersActivity.this.remindersJson.getJSONObject(position)
                            .getString(NativeBridge.decrypt(new byte[]{}));
                    String channelKey = ProgramRemindersActivity.this.remindersJson.getJSONObject(position)
                            .getString(NativeBridge.decrypt(new byte[]{}));
                    String streamId = ProgramRemindersActivity.this.remindersJson.getJSONObject(position)
                            .getString(NativeBridge.decrypt(new byte[]{}));
                    String streamUrl = ProgramRemindersActivity.this.remindersJson.getJSONObject(position)
                            .getString(NativeBridge.decrypt(new byte[]{}));
                    // Position is kept as text, so the third row gives "2"; it later goes to the
                    // player as an extra.
                    String positionText = String.valueOf(position);
                    SettingsStore settings = ServiceLocator.getSettings();
                    String settingsKey = NativeBridge.decrypt(new byte[]{});
                    // The row's channel key is saved in settings before the dialog opens, so it
                    // stays stored even if the user then cancels.
                    settings.putString(settingsKey, channelKey);
                    ProgramRemindersActivity activity = ProgramRemindersActivity.this;
                    activity.selectedReminder = new String[]{reminderId, name, displayTitle, programInfo, channelKey, streamId, streamUrl, positionText};
                    ProgramRemindersActivity.showRemoveDialog(activity, displayTitle, reminderId);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds and shows the confirmation dialog for one reminder. Its title is the prompt string, a
     * separator and the given title. The play button gets new text, cancel only dismisses, and
     * remove is tied to reminderId.
     */
    public static void showRemoveDialog(ProgramRemindersActivity activity, String title, String reminderId) {
        LayoutInflater inflater = LayoutInflater.from(activity.context);
        View dialogView = inflater.inflate(R.layout.xciptv_dialog_record_remove, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        AlertDialog dialog = builder.create();
        ColorDrawable background = new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{})));
        // The result of setupDialog is cast to the remove button, so the layout must hold
        // R.id.btn_remove as a Button.
        Button removeButton = (Button) DialogHelper.setupDialog(dialog.getWindow(), background, dialog, dialogView, R.id.btn_remove);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button playButton = (Button) dialogView.findViewById(R.id.btn_play);
        playButton.setText(NativeBridge.decrypt(new byte[]{}));
        TextView titleView = (TextView) dialogView.findViewById(R.id.txt_title_xd);
        titleView.setText(activity.getString(R.string.do_you_want_to_remove_program_reminder)
                + NativeBridge.decrypt(new byte[]{}) + title);
        playButton.setOnClickListener(new PlayReminderClickListener(activity, dialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
        removeButton.setOnClickListener(new RemoveReminderListener(activity, reminderId, dialog));
        dialog.show();
    }

    /**
     * Setup order matters: the store is built and the list view is found before loadReminders,
     * which uses both.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_program_reminders);
        ImageView background = (ImageView) this.findViewById(R.id.img_bg);
        // Methods.useCornerShadow decides which of the two images backs the same ImageView.
        if (Methods.useCornerShadow(context)) {
            background.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            background.setBackgroundResource(R.drawable.bg2);
        }

        this.preferences = context.getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        this.reminderStore = new ReminderStore(this.context);
        new ChannelDao(context);
        new ChannelFilter(context);
        // Server info is looked up by a settings value with a default, so a missing setting still
        // yields a lookup key.
        this.serverInfo = new ChannelRequest(context)
                .getServerInfo(ServiceLocator.getSettings()
                .getString(NativeBridge.decrypt(new byte[]{}),
                NativeBridge.decrypt(new byte[]{})));
        this.listView = (ListView) this.findViewById(R.id.listView);
        this.loadReminders();
    }

    /**
     * Only defers to the superclass; the list is not reloaded when the activity returns to the
     * front.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the reminder schedule off the main thread, then, back on the UI thread, opens
     * PlayStreamEPGActivity for selectedReminder, which must be non-null by then.
     */
    public final class LaunchStreamTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            new ArrayList<>();
            ReminderScheduler.refresh(ProgramRemindersActivity.this.context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgramRemindersActivity activity = ProgramRemindersActivity.this;
            String charset = NativeBridge.decrypt(new byte[]{});
            // Stored credentials are encrypted; they are decrypted here and then URL-encoded so
            // they can sit inside a URL.
            String username = Encrypt.decrypt(activity.serverInfo.username);
            String password = Encrypt.decrypt(activity.serverInfo.password);

            // If the charset is not supported, the exception is caught and both values stay
            // decrypted but not encoded.
            try {
                username = URLEncoder.encode(username, charset);
                password = URLEncoder.encode(password, charset);
            } catch (UnsupportedEncodingException exception) {
            }

            Intent intent = new Intent(activity.context, PlayStreamEPGActivity.class);
            boolean noStreamUrl = activity.selectedReminder[6].equals("");
            String urlExtraKey = NativeBridge.decrypt(new byte[]{});
            // Without a stored stream URL, build one from the server credentials
            if (noStreamUrl) {
                String serverUrl = Encrypt.decrypt(activity.serverInfo.url);
                String pathPart = NativeBridge.decrypt(new byte[]{});
                String separator = NativeBridge.decrypt(new byte[]{});
                // The URL is built in this order: server address, a path part, user, separator,
                // password, separator, stream id from slot 5, a suffix and then a value from
                // preferences.
                StringBuilder builder = new StringBuilder(serverUrl + pathPart + username + separator + password + separator)
                        .append(activity.selectedReminder[5]).append(NativeBridge.decrypt(new byte[]{}));
                builder.append(activity.preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
                intent.putExtra(urlExtraKey, builder.toString());
            } else {
                intent.putExtra(urlExtraKey, activity.selectedReminder[6]);
            }
            // Name, stream id and position text go to the player as extras in addition to the URL.
            String name = activity.selectedReminder[1];
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), name);
            String streamId = activity.selectedReminder[5];
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamId);
            String position = activity.selectedReminder[7];
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), position);
            activity.context.startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
