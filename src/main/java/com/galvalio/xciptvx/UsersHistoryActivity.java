/*
 * Lists the stored login profiles and lets the user add, switch, update or remove them. onCreate
 * opens the databases, loadUsers turns each profile from userDb into a string map for UserAdapter,
 * and each source button sets mode before opening the add dialog. A row click stores selectedUser
 * and selectedServer, may rewrite preferences, stops OTRServices and opens the remove dialog,
 * whose listeners receive this activity. ClearDataTask wipes preference keys and database tables,
 * saves selectedUser, then broadcasts, opens SplashActivity and finishes. usersReceiver,
 * registered in onCreate and unregistered in onDestroy, types broadcast text into the dialog's
 * static inputs in focus order.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import listeners.AddUserListener;
import ui.DialogDismissClickListener;
import listeners.CancelRemoveListener;
import listeners.RemoveUserListener;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.services.OTRServices;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import database.CacheDatabase;
import database.ChannelDao;
import database.ChannelFilter;
import database.ChannelRequest;

import java.util.ArrayList;
import java.util.HashMap;

import locator.ServiceLocator;

import model.ServerInfo;

import org.json.JSONArray;

public class UsersHistoryActivity extends Activity {

    /**
     * Points at this same instance, so the static dialog helpers and the inner classes can reach
     * the activity through usersActivity.context.
     */
    public UsersHistoryActivity context = this;
    /**
     * Static input fields that showUserDialog rebinds on every call, so only the newest dialog's
     * views are held; they stay null until that method first runs, and usersReceiver and the add
     * listener read them.
     */
    public static EditText usernameInput;
    public static EditText nameInput;
    public static EditText serverInput;
    public static EditText passwordInput;
    public ChannelRequest userDb;
    /**
     * Static and assigned in onCreate; UserAdapter.getView attaches the row click listener to it,
     * so it must be set before an adapter draws rows.
     */
    public static ListView listView;
    public ChannelFilter playlistDb;
    /**
     * loadUsers clears this list and then replaces it with the list returned by
     * userDb.getProfiles.
     */
    public ArrayList<ServerInfo> profiles = new ArrayList<>();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ChannelDao sqliteHelper;
    /**
     * confirmAddButton is assigned only in showUserDialog; usersReceiver moves focus to it after
     * the last input is filled.
     */
    public Button confirmAddButton, addButton, m3uButton, ezserverButton, fastogtButton;
    public CacheDatabase cacheDb;
    /**
     * Each source button overwrites this before it opens the add dialog; showUserDialog and
     * usersReceiver both branch on its value to choose the short or the full form.
     */
    public String mode = NativeBridge.decrypt(new byte[]{});
    /**
     * Rebuilt by every loadUsers call and handed to UserAdapter as its backing list, so each map's
     * position matches its list row.
     */
    public ArrayList<HashMap<String, String>> userMaps;
    /**
     * selectedUser and selectedServer are set by a row click; ClearDataTask.doInBackground calls
     * contains on selectedUser, so it must be non-null before that task runs.
     */
    public String selectedUser;
    public String selectedServer;
    public ServerInfo profile;
    /**
     * Set by showRemoveDialog and dismissed in ClearDataTask.onPostExecute, so that task expects
     * the remove dialog to have been created first.
     */
    public AlertDialog removeDialog;

    /**
     * Inflates the user form into a new AlertDialog and rebinds the static inputs to its views.
     * When the activity's mode matches, the username and password rows are hidden, the server
     * title and hint change, and both hidden fields are filled with one placeholder, so they still
     * hold text while unseen. Cancel dismisses through DialogDismissClickListener, and confirm
     * passes the activity and dialog to AddUserListener, which reads the fields.
     */
    static public void showUserDialog(final UsersHistoryActivity usersActivity) {

        final LayoutInflater inflater = LayoutInflater.from(usersActivity.context);
        View dialogLayout = inflater.inflate(R.layout.xciptv_dialog_usermanagement, null);

        AlertDialog dialog = new AlertDialog.Builder(usersActivity.context).create();
        final Window window = dialog.getWindow();
        // The window background is a solid colour parsed by Methods.parseColor and is set before
        // setView and show.
        window.setBackgroundDrawable(new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))));
        dialog.setView(dialogLayout);

        nameInput = dialogLayout.findViewById(R.id.ed_name);
        usernameInput = dialogLayout.findViewById(R.id.ed_username);
        passwordInput = dialogLayout.findViewById(R.id.ed_password);
        serverInput = dialogLayout.findViewById(R.id.ed_server);
        TextView usernameTitle = dialogLayout.findViewById(R.id.txt_username_umd);
        TextView passwordTitle = dialogLayout.findViewById(R.id.txt_password_umd);
        TextView serverTitle = dialogLayout.findViewById(R.id.txt_server_umd);

        // This check must follow the findViewById calls above, because it changes those views.
        if (usersActivity.mode.equals(NativeBridge.decrypt(new byte[]{}))) {
            usernameInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            usernameTitle.setVisibility(View.GONE);
            passwordTitle.setVisibility(View.GONE);
            serverTitle.setText(NativeBridge.decrypt(new byte[]{}));
            serverInput.setHint(NativeBridge.decrypt(new byte[]{}));
            String placeholder = NativeBridge.decrypt(new byte[]{});
            usernameInput.setText(placeholder);
            passwordInput.setText(placeholder);
        }

        // Stored on the activity and not kept as a local, because usersReceiver moves focus to
        // this button after the server field is filled.
        usersActivity.confirmAddButton = dialogLayout.findViewById(R.id.btn_add);
        Button cancelButton = dialogLayout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
        usersActivity.confirmAddButton.setOnClickListener(new AddUserListener(usersActivity, dialog));

        dialog.show();
    }

    /**
     * Builds a one-button dialog titled with message; its button is labelled with the xc_ok string
     * and only dismisses the dialog.
     */
    public static void showMessageDialog(UsersHistoryActivity usersActivity, String message) {
        final LayoutInflater inflater = LayoutInflater.from(usersActivity.context);
        View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(usersActivity.context).create();
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))));
        dialog.setView(dialogLayout);
        TextView titleTextView = dialogLayout.findViewById(R.id.txt_title_xd);
        titleTextView.setText(message);
        Button button = dialogLayout.findViewById(R.id.button_yes);
        button.setText(usersActivity.context.getString(R.string.xc_ok));
        button.setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Builds the dialog shown after a row click and keeps it in removeDialog. When dialogMode
     * matches, the remove button is relabelled with update_login and restyled, and a settings
     * check can hide it. RemoveUserListener receives dialogMode and name, and LoginUserListener
     * receives server, so each button acts on the profile that was clicked.
     */
    public static void showRemoveDialog(final UsersHistoryActivity usersActivity, final String name, final String server, final String dialogMode) {

        final LayoutInflater inflater = LayoutInflater.from(usersActivity.context);
        View dialogLayout = inflater.inflate(R.layout.xciptv_dialog_user_remove, null);

        usersActivity.removeDialog = new AlertDialog.Builder(usersActivity.context).create();
        final Window window = usersActivity.removeDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))));
        usersActivity.removeDialog.setView(dialogLayout);
        Button removeButton = dialogLayout.findViewById(R.id.btn_remove);
        Button cancelButton = dialogLayout.findViewById(R.id.btn_cancel);
        Button loginButton = dialogLayout.findViewById(R.id.btn_login);

        if (dialogMode.equals(NativeBridge.decrypt(new byte[]{}))) {
            removeButton.setText(R.string.update_login);
            removeButton.setBackground(ContextCompat.getDrawable(usersActivity.context, R.drawable.btn));
        }
        // CancelRemoveListener gets the activity, not the dialog; the dialog is reachable through
        // the activity's removeDialog field.
        cancelButton.setOnClickListener(new CancelRemoveListener(usersActivity));
        removeButton.setOnClickListener(new RemoveUserListener(usersActivity, dialogMode, name));
        // Reads a setting from ServiceLocator with a default value; when it equals the compared
        // value, the remove button is removed from layout, leaving cancel and login.
        if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            removeButton.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(new LoginUserListener(usersActivity, server));
        usersActivity.removeDialog.show();
    }

    /**
     * Reloads every profile from userDb and builds one map per profile holding five values:
     * username, password, server, url and name. Each value sits under its own key from
     * NativeBridge. A new UserAdapter over userMaps replaces the old list adapter, so calling this
     * again redraws the list. With no stored profiles, userMaps is empty and the list shows zero
     * rows.
     */
    public final void loadUsers() {
        JSONArray jsonArray = new JSONArray();
        // Clearing first empties the previous list object before the field is replaced, so nothing
        // else holding that old list keeps stale entries.
        profiles.clear();
        profiles = userDb.getProfiles();

        // one map per stored profile for the list adapter
        userMaps = new ArrayList<>();
        for (int i = 0; i < profiles.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            String str_username = profiles.get(i).username;
            map.put(NativeBridge.decrypt(new byte[]{}), str_username);
            String str_password = profiles.get(i).password;
            map.put(NativeBridge.decrypt(new byte[]{}), str_password);
            String str_server = profiles.get(i).server;
            map.put(NativeBridge.decrypt(new byte[]{}), str_server);
            String str_url = profiles.get(i).url;
            map.put(NativeBridge.decrypt(new byte[]{}), str_url);
            String str_name = profiles.get(i).name;
            map.put(NativeBridge.decrypt(new byte[]{}), str_name);
            userMaps.add(map);
        }
        JSONArray jsonArray1 = new JSONArray(userMaps);
        /*********************** Custom adapter for listview ***********************/
        UserAdapter adapter = new UserAdapter(context, userMaps);
        listView.setAdapter(adapter);
        // Moves the list back to the first row after each reload.
        listView.setSelection(0);
    }

    /**
     * Builds the screen, opens the four database helpers, loads the profile list, wires the source
     * buttons and registers usersReceiver. loadUsers needs both userDb and listView, so it can
     * only run after both are assigned below.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermanager);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip this;
        // SHORT_EDGES lets the window draw into a cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        ImageView img_bg = findViewById(R.id.img_bg);
        // Methods.isTvMode decides the background drawable: corner_shadow on TV, bg2 otherwise.
        if (Methods.isTvMode(context)) {
            img_bg.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            img_bg.setBackgroundResource(R.drawable.bg2);
        }
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        // Same preferences file, named by Config.BUNDLE_ID, that UserAdapter and ClearDataTask
        // open.
        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

        userDb = new database.ChannelRequest(UsersHistoryActivity.this);
        sqliteHelper = new database.ChannelDao(context);
        playlistDb = new database.ChannelFilter(context);
        cacheDb = new database.CacheDatabase(context);

        listView = findViewById(R.id.listView);
        addButton = findViewById(R.id.btn_add);
        m3uButton = findViewById(R.id.btn_m3u);
        ezserverButton = findViewById(R.id.btn_ezserver);
        fastogtButton = findViewById(R.id.btn_fastogt);

        // Must follow the listView assignment above, because loadUsers sets the adapter on it.
        loadUsers();

        // Each of the four source buttons sets mode to its own value before calling
        // showUserDialog, because the dialog reads mode while building its layout; swapping those
        // two lines would build the form for the previous mode.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = NativeBridge.decrypt(new byte[]{});
                showUserDialog(UsersHistoryActivity.this);
            }
        });

        m3uButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = NativeBridge.decrypt(new byte[]{});
                showUserDialog(UsersHistoryActivity.this);
            }
        });

        ezserverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = NativeBridge.decrypt(new byte[]{});
                showUserDialog(UsersHistoryActivity.this);
            }
        });

        fastogtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = NativeBridge.decrypt(new byte[]{});
                showUserDialog(UsersHistoryActivity.this);
            }
        });

        // When Config.appMode matches, a stored type setting picks which single add button is
        // shown. The default value shows only addButton, and two other values show only
        // ezserverButton or only m3uButton. Any other value leaves all three as the layout
        // declares them, and fastogtButton is not changed in either branch.
        if (Config.appMode.equals(NativeBridge.decrypt(new byte[]{}))) {
            String typeKey = NativeBridge.decrypt(new byte[]{});
            String defaultType = NativeBridge.decrypt(new byte[]{});
            if (ServiceLocator.getSettings().getString(typeKey, defaultType).equals(defaultType)) {
                addButton.setVisibility(View.VISIBLE);
                m3uButton.setVisibility(View.GONE);
                ezserverButton.setVisibility(View.GONE);
            }else if (ServiceLocator.getSettings().getString(typeKey, defaultType).equals(NativeBridge.decrypt(new byte[]{}))) {
                addButton.setVisibility(View.GONE);
                m3uButton.setVisibility(View.GONE);
                ezserverButton.setVisibility(View.VISIBLE);
            } else if (ServiceLocator.getSettings().getString(typeKey, defaultType).equals(NativeBridge.decrypt(new byte[]{}))) {
                addButton.setVisibility(View.GONE);
                m3uButton.setVisibility(View.VISIBLE);
                ezserverButton.setVisibility(View.GONE);
            }

        }else {
            // When appMode does not match, the three add buttons are all shown.
            addButton.setVisibility(View.VISIBLE);
            m3uButton.setVisibility(View.VISIBLE);
            ezserverButton.setVisibility(View.VISIBLE);
        }

        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
        // this process reach usersReceiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(usersReceiver, new IntentFilter(NativeBridge.decrypt(new byte[]{})));
    }

    /**
     * When an intent carries the text extra, the text is typed into whichever dialog input has
     * focus, and focus then moves to the next one. In the short mode the order is name, server,
     * then the confirm button. Otherwise it is name, username, password, server, then confirm. For
     * example, with focus on usernameInput and extra "abc", usernameInput becomes "abc" and
     * passwordInput takes focus. If no input has focus, nothing changes.
     */
    public BroadcastReceiver usersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, final Intent intent) {
            if (UsersHistoryActivity.this == null) {
                return;
            } else {
                // The work is posted with runOnUiThread because it sets text and focus on views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String extraKey = NativeBridge.decrypt(new byte[]{});
                        if (intent.hasExtra(extraKey)) {
                            String name = intent.getStringExtra(extraKey);
                            if (mode.equals(NativeBridge.decrypt(new byte[]{}))) {
                                if (nameInput.isFocused()) {
                                    nameInput.setText(name);
                                    serverInput.requestFocus();
                                } else if (serverInput.isFocused()) {
                                    serverInput.setText(name);
                                    confirmAddButton.requestFocus();
                                }
                            } else {
                                if (nameInput.isFocused()) {
                                    nameInput.setText(name);
                                    usernameInput.requestFocus();
                                } else if (usernameInput.isFocused()) {
                                    usernameInput.setText(name);
                                    passwordInput.requestFocus();
                                } else if (passwordInput.isFocused()) {
                                    passwordInput.setText(name);
                                    serverInput.requestFocus();
                                } else if (serverInput.isFocused()) {
                                    serverInput.setText(name);
                                    confirmAddButton.requestFocus();
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Shows one row per profile map: a name line coloured green for the active profile and a
     * second line with username details. Each getView call inflates a new row view, and the call
     * also sets the list's item click listener.
     */
    public final class UserAdapter extends BaseAdapter {
        public Context context;
        /**
         * Shared between getView and the click listener; each getView call and each click
         * overwrite it with the map at that position.
         */
        public HashMap<String, String> currentItem = new HashMap<>();
        public ArrayList<HashMap<String, String>> items;
        public SharedPreferences prefs;

        public UserAdapter(Context adapterContext, ArrayList<HashMap<String, String>> itemsArrayList) {
            context = adapterContext;
            items = itemsArrayList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Reloaded on every getView call; the click listener below uses whichever preferences
            // object this call set.
            prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.activity_usermanager_item, parent, false);
            currentItem = items.get(position);

            TextView txt_name = convertView.findViewById(R.id.txt_name);
            TextView txt_url = convertView.findViewById(R.id.txt_url);

            // A row whose map value equals the stored setting is the active profile: its name gets
            // a suffix and turns green. Five contains checks on a map value pick a name from prefs
            // when one matches; otherwise the map's own name is used. If the prefs key is missing,
            // getString returns null and concatenation yields text starting with "null".
            if(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(currentItem.get(NativeBridge.decrypt(new byte[]{})))) {
                if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null) + NativeBridge.decrypt(new byte[]{}));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null) + NativeBridge.decrypt(new byte[]{}));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null) + NativeBridge.decrypt(new byte[]{}));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null) + NativeBridge.decrypt(new byte[]{}));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null) + NativeBridge.decrypt(new byte[]{}));
                } else {
                    txt_name.setText(currentItem.get(NativeBridge.decrypt(new byte[]{})) + NativeBridge.decrypt(new byte[]{}));
                }
                txt_name.setTextColor(Color.GREEN);
            }else {
                // Same five checks as the active branch, but without the suffix or the colour
                // change.
                if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
                } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                    txt_name.setText(prefs.getString(NativeBridge.decrypt(new byte[]{}), null));
                } else {
                    txt_name.setText(currentItem.get(NativeBridge.decrypt(new byte[]{})));
                }
            }

            // When the map value is present and differs from the compared value, the line shows
            // the xc_username label, a separator and that value after Encrypt.decrypt. Otherwise a
            // settings check chooses between the label with a fixed text and a fixed text on its
            // own.
            if (currentItem.get(NativeBridge.decrypt(new byte[]{})) != null && !currentItem.get(NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                txt_url.setText(context.getString(R.string.xc_username) + NativeBridge.decrypt(new byte[]{}) + Encrypt.decrypt(currentItem.get(NativeBridge.decrypt(new byte[]{}))));
            } else {
                if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
                    txt_url.setText(context.getString(R.string.xc_username) + NativeBridge.decrypt(new byte[]{}));
                } else {
                    txt_url.setText(NativeBridge.decrypt(new byte[]{}));
                }
            }

            /********* Set listener on the list view **********/
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position replaces the map that the last getView call left in
                    // currentItem.
                    currentItem = items.get(position);
                    // Clicking the profile already in use only shows the xc_profile_in_use message
                    // and changes nothing.
                    if (currentItem.get(NativeBridge.decrypt(new byte[]{})).equals(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})))) {
                        showMessageDialog(UsersHistoryActivity.this, context.getString(R.string.xc_profile_in_use));
                    }else {
                        // A row matching none of the five checks goes straight to the remove
                        // dialog in one mode. A row matching one of them first writes that check's
                        // value into preferences, or removes the key when none matches, and then
                        // opens the dialog in the other mode. Both paths stop OTRServices before
                        // the dialog opens.
                        if (!currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{})) && !currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))
                                && !currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{})) && !currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))
                                && !currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                            selectedUser = currentItem.get(NativeBridge.decrypt(new byte[]{}));
                            selectedServer = currentItem.get(NativeBridge.decrypt(new byte[]{}));
                            Methods.stopService(context, OTRServices.class);
                            showRemoveDialog(UsersHistoryActivity.this, currentItem.get(NativeBridge.decrypt(new byte[]{})), selectedServer, NativeBridge.decrypt(new byte[]{}));
                        } else {
                            selectedUser = currentItem.get(NativeBridge.decrypt(new byte[]{}));
                            selectedServer = currentItem.get(NativeBridge.decrypt(new byte[]{}));
                            prefsEditor = prefs.edit();
                            if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                                prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                            } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                                prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                            } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                                prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                            } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                                prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                            } else if (currentItem.get(NativeBridge.decrypt(new byte[]{})).contains(NativeBridge.decrypt(new byte[]{}))) {
                                prefsEditor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                            } else {
                                // The removal is committed at once; the apply below then persists
                                // any value put in the other branches.
                                prefsEditor.remove(NativeBridge.decrypt(new byte[]{})).commit();
                            }
                            prefsEditor.apply();
                            Methods.stopService(context, OTRServices.class);
                            showRemoveDialog(UsersHistoryActivity.this, currentItem.get(NativeBridge.decrypt(new byte[]{})), selectedServer, NativeBridge.decrypt(new byte[]{}));
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * onPreExecute runs on the main thread and removes twenty preference keys outright and seven
     * more only when present, committing each synchronously. It then clears requestDb, deletes
     * every row from eight tables through ChannelDao and one through AuxDbHelper, closes the
     * helpers and resets the session. doInBackground saves the new user, and onPostExecute
     * restarts the app flow.
     */
    public final class ClearDataTask extends AsyncTask<Void, Void, Void> {

        // wipes the stored login data and cached tables before switching profile
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Context ctx = context;
            SharedPreferences sharedPreferences = ctx.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
            ChannelRequest requestDb = new database.ChannelRequest(ctx);
            SQLiteOpenHelper channelHelper = new database.ChannelDao(ctx);
            new database.ChannelFilter(ctx);
            SQLiteOpenHelper auxHelper = new database.AuxDbHelper(ctx);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            editor.remove(NativeBridge.decrypt(new byte[]{})).commit();
            String key = NativeBridge.decrypt(new byte[]{});
            // These seven keys are removed only when present, so a missing key costs no commit.
            if (sharedPreferences.contains(key)) {
                editor.remove(key).commit();
            }
            String key1 = NativeBridge.decrypt(new byte[]{});
            if (sharedPreferences.contains(key1)) {
                editor.remove(key1).commit();
            }
            String key2 = NativeBridge.decrypt(new byte[]{});
            if (sharedPreferences.contains(key2)) {
                editor.remove(key2).commit();
            }
            String key3 = NativeBridge.decrypt(new byte[]{});
            if (sharedPreferences.contains(key3)) {
                editor.remove(key3).commit();
            }
            String key4 = NativeBridge.decrypt(new byte[]{});
            if (sharedPreferences.contains(key4)) {
                editor.remove(key4).commit();
            }
            String key5 = NativeBridge.decrypt(new byte[]{});
            if (sharedPreferences.contains(key5)) {
                editor.remove(key5).commit();
            }
            String key6 = NativeBridge.decrypt(new byte[]{});
            if (sharedPreferences.contains(key6)) {
                editor.remove(key6).commit();
            }
            editor.apply();
            requestDb.clearData();
            try { // the hidden table names are no tables here: clearData has cleared the profile's content
            // Passing null as the where clause to delete removes every row of each table, leaving
            // the tables in place.
            SQLiteDatabase db = channelHelper.getWritableDatabase();
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.delete(NativeBridge.decrypt(new byte[]{}), null, null);
            db.close();
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            auxHelper.getWritableDatabase().delete(NativeBridge.decrypt(new byte[]{}), null, null);
            } catch (android.database.SQLException e) { Log.d(NativeBridge.decrypt(new byte[]{}), String.valueOf(e)); }
            // Placed outside the try block, so the aux helper is closed whether or not a delete
            // failed.
            auxHelper.close();
            Methods.resetSession();
        }

        /**
         * Runs off the main thread. It stores selectedUser in preferences and picks a type value
         * by contains checks on it: a match on the first check, or no match at all, stores
         * fallbackValue, and the second, third or fourth match stores that check's value. The user
         * is also written to ServiceLocator settings, where UserAdapter compares it to mark the
         * active row.
         */
        @Override
        public final Void doInBackground(Void... params) {
            // Reassigns the activity's prefs field, which is the one the adapter's listener used,
            // not the adapter's own prefs.
            prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(NativeBridge.decrypt(new byte[]{}), selectedUser);
            boolean matchesFirst = selectedUser.contains(NativeBridge.decrypt(new byte[]{}));
            String fallbackValue = NativeBridge.decrypt(new byte[]{});
            String typeKey = NativeBridge.decrypt(new byte[]{});
            if (matchesFirst) {
                editor.putString(typeKey, fallbackValue);
            } else if (selectedUser.contains(NativeBridge.decrypt(new byte[]{}))) {
                editor.putString(typeKey, NativeBridge.decrypt(new byte[]{}));
            } else if (selectedUser.contains(NativeBridge.decrypt(new byte[]{}))) {
                editor.putString(typeKey, NativeBridge.decrypt(new byte[]{}));
            } else if (selectedUser.contains(NativeBridge.decrypt(new byte[]{}))) {
                editor.putString(typeKey, NativeBridge.decrypt(new byte[]{}));
            } else {
                editor.putString(typeKey, fallbackValue);
            }
            editor.apply();
            editor.commit();
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), selectedUser);
            return null;
        }

        /**
         * Runs on the main thread after doInBackground finishes. On TV it sets
         * ORPlayerMainActivity.reloadRequired, dismisses the remove dialog and sends two intents
         * with Context.sendBroadcast. Receivers registered only through LocalBroadcastManager,
         * such as usersReceiver, do not get those intents. It then opens SplashActivity and
         * finishes this screen.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (Methods.isTvMode(context)) {
                ORPlayerMainActivity.reloadRequired = true;
            }
            removeDialog.dismiss();
            Intent intent = new Intent(NativeBridge.decrypt(new byte[]{}));
            sendBroadcast(intent);
            Intent intent2 = new Intent(NativeBridge.decrypt(new byte[]{}));
            sendBroadcast(intent2);
            Intent intent_upd = new Intent(context, SplashActivity.class);
            startActivity(intent_upd);
            finish();
        }
    }

    /**
     * Sets the settings flag to false and unregisters usersReceiver, which pairs with the
     * registration in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(usersReceiver);
    }

    /**
     * Sets a settings flag to true; onStop and onDestroy set it back to false, so it is true only
     * while the screen has been resumed and not yet stopped.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
    }
}
