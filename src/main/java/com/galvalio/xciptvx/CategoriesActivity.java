/*
 * Runs the home menu screen of a streaming client. onCreate picks a layout from a stored theme
 * setting, sizes every menu button from the screen height, and wires click handlers that write
 * selection settings and start other activities. onResume re-applies button visibility through
 * checkLicenseDate2, restarts a service and re-registers the local notification receiver. It then
 * either opens an update screen or, for auto-login, runs LoadChannelsTask to go straight to
 * playback. State is shared through the SharedPreferences file named Config.BUNDLE_ID, the
 * ServiceLocator settings object, and static fields that outlive a single instance of the
 * activity.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.epg.EPGActivityXMLTV;
import com.galvalio.xciptvx.fastogt.updatecontent.OTRUpdateContents;
import com.galvalio.xciptvx.services.OTRServices;
import com.galvalio.xciptvx.updatecontents.EZServerUpdateContents;
import com.galvalio.xciptvx.updatecontents.M3UUpdateContents;
import com.galvalio.xciptvx.updatecontents.XCUpdateContents;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;
import com.galvalio.xciptvx.util.OTRApp;

import de.blinkt.openvpn.core.VpnStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import callbacks.RequestCallback;
import database.ChannelDao;
import database.ChannelFilter;
import database.ChannelRequest;
import database.DatabaseHelper;
import dialogs.DialogHelper;
import network.ApiClient;
import license.ApkValidator;
import ui.DialogDismissClickListener;
import listeners.DeviceIdRunnable;
import listeners.ExitButtonListener;
import m7.ReminderScheduler;
import locator.ServiceLocator;
import models.HomeCategory;
import model.ServerInfo;
import platform.PlatformCheck;
import requests.ChannelSelectListener;
import requests.JsonRequest;
import settings.SettingsStore;
import socket.SocketManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesActivity extends Activity implements ChannelSelectListener, RequestCallback {
    /**
     * Set in onCreate from the display's real metrics and read by the icon, logo and footer sizing
     * below and by the allStreams focus listener; being static, the last created instance's values
     * are the ones every reader sees.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static int realHeight;
    public static int realWidth;
    /**
     * Integer division of densityDpi by 160 truncates, so 480 dpi gives 3, 320 gives 2 and 213
     * gives 1; the ad banner frame is scaled by this whole number, not by the exact density.
     */
    public static int densityScale;
    public static final String THEME = "yes";
    public static String packageName;
    /**
     * Static, so it survives recreation of this activity within the same process; once onResume
     * sets it, the auto-login jump into LoadChannelsTask does not run again until the process
     * restarts.
     */
    public static boolean loginChecked = false;
    public static boolean returnedFromPlayer = false;
    /**
     * Both constants are filled by the static initializer with the size in whole kilobytes of a
     * drawable re-encoded as PNG, kept as a decimal string.
     */
    public static final String cat_tv;
    public static final String cat_vod;
    public ImageButton moviesButton, vodButton, radioButton, settingsButton,
            epgButton, seriesButton, accountsButton, multiscreenButton, favoritesButton;
    public ImageButton notificationButton, recordsButton, updateButton, allStreamsButton, sportButton,
            vpnButton, reminderButton, searchButton;
    public FrameLayout footerLayout;
    public ImageView footerLogo;
    public TextView expireText;
    public TextView dateText, timeText;
    public JSONArray channelsJsonArray;
    public FrameLayout adBannerLayout;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public ChannelRequest dbHelper;
    public ServerInfo accountInfo;
    public ChannelDao contentDb;
    public ChannelFilter favoritesDb;
    public SimpleDateFormat dateFormat;
    public ArrayList<HashMap<String, String>> categoryMaps;
    public String currentDate;
    public ImageView logoView;
    public AdView adView;
    public FinishReceiver closeReceiver;
    public ImageButton tvButton;
    /**
     * Alias of this, used wherever an inner listener or task needs the activity as a Context
     * without writing CategoriesActivity.this.
     */
    public CategoriesActivity self = this;
    public ArrayList<HomeCategory> categories = new ArrayList<>();
    /**
     * All zero until onCreate computes them from screenHeight; each focus listener swaps a button
     * between its normal size and its focus size, so these must be set before any button can take
     * focus.
     */
    public int smallIconSize = 0, smallIconFocusSize = 0, moviesIconSize = 0, tvIconSize = 0,
            tvIconFocusSize = 0, moviesIconFocusSize = 0, sideIconSize = 0, sideIconFocusSize = 0,
            epgIconSize = 0, epgIconFocusSize = 0;
    /**
     * serverResponse is written by ExpireDateTask on its background thread and read back in its
     * onPostExecute; expireDate is rebuilt by checkLicenseDate2 on every resume.
     */
    public String expireDate = "", serverResponse = "";
    /**
     * Chooses which branch LoadChannelsTask takes in all three of its steps; onResume sets it true
     * for auto-login and onPostExecute resets it to false after starting the channel list.
     */
    public boolean launchChannelsAfterLoad = false;
    /**
     * channelList holds the rows of one category as loaded by LoadChannelsTask; channelListRaw
     * holds the rows of the category matched during auto-login, before they are converted to JSON.
     */
    public ArrayList<HashMap<String, String>> channelList = new ArrayList<>(), channelListRaw = new ArrayList<>();

    // Receives notification state changes and program reminder popups
    public BroadcastReceiver notifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Activity activity = CategoriesActivity.this;
            if (activity == null) {
                return;
            }
            // All work runs through runOnUiThread because it changes a button background and
            // builds and shows a dialog, both of which must happen on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String typeKey = NativeBridge.decrypt(new byte[]{});
                    // A type extra decides between two branches; an intent without that extra, or
                    // with a type matching neither value, changes nothing.
                    if (intent.hasExtra(typeKey)) {
                        String type = intent.getStringExtra(typeKey);
                        // First branch: a second extra compared against a fixed value picks the
                        // notification button's icon, with the other icon used for any other
                        // value.
                        if (type.equals(NativeBridge.decrypt(new byte[]{}))) {
                            if (intent.getStringExtra(NativeBridge.decrypt(new byte[]{}))
                                    .equals(NativeBridge.decrypt(new byte[]{}))) {
                                intent.getStringExtra(NativeBridge.decrypt(new byte[]{}));
                                notificationButton.setBackgroundResource(R.drawable.cat_notification_yes);
                            } else {
                                notificationButton.setBackgroundResource(R.drawable.cat_notification_no);
                            }
                        } else if (type.equals(NativeBridge.decrypt(new byte[]{}))
                                && !CategoriesActivity.this.isFinishing()) {
                            String title = intent.getStringExtra(NativeBridge.decrypt(new byte[]{}));
                            String description = intent.getStringExtra(NativeBridge.decrypt(new byte[]{}));
                            String time = intent.getStringExtra(NativeBridge.decrypt(new byte[]{}));
                            // The popup layout is inflated with a null parent because AlertDialog
                            // supplies its own container once setupDialog attaches the view.
                            View dialogView = LayoutInflater.from(self)
                                    .inflate(R.layout.xciptv_dialog_program_reminder_popup, null);
                            AlertDialog dialog = new AlertDialog.Builder(self).create();
                            // setupDialog receives the dialog's window, a background colour, the
                            // dialog and the inflated view, and its return value is used as the
                            // title TextView; title, description and time then come straight from
                            // the intent extras.
                            TextView txtTitle = (TextView) DialogHelper.setupDialog(dialog.getWindow(),
                                    new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))), dialog, dialogView, R.id.txt_title);
                            TextView txtDesc = (TextView) dialogView.findViewById(R.id.txt_desc);
                            TextView txtTime = (TextView) dialogView.findViewById(R.id.txt_time);
                            txtTitle.setText(title);
                            txtDesc.setText(description);
                            txtTime.setText(time);
                            View yesButton = (Button) dialogView.findViewById(R.id.button_yes);
                            // Yes hands both the activity and the dialog to ReminderPlayListener;
                            // No only dismisses the dialog.
                            yesButton.setOnClickListener(new ReminderPlayListener(CategoriesActivity.this, dialog));
                            ((Button) dialogView.findViewById(R.id.button_no))
                                    .setOnClickListener(new DialogDismissClickListener(dialog));
                            // Focus is placed on the Yes button so a remote or D-pad user can
                            // confirm at once without navigating first.
                            yesButton.setFocusable(true);
                            yesButton.requestFocus();
                            dialog.show();
                        }
                    }
                }
            });
        }
    };

    static {
        SharedPreferences sharedPreferences = Methods.preferences;
        // Runs once when the class is loaded, so OTRApp.context must already hold an application
        // context by then; each drawable is decoded and re-compressed as PNG (the quality argument
        // is ignored for PNG) into memory.
        Bitmap bitmap = BitmapFactory.decodeResource(OTRApp.context.getResources(), R.drawable.cat_tv);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // The byte count is divided by 1024 with integer division, so 10,300 bytes gives "10" and
        // anything under 1,024 bytes gives "0".
        cat_tv = String.valueOf(stream.toByteArray().length / 1024);
        Bitmap bitmap1 = BitmapFactory.decodeResource(OTRApp.context.getResources(), R.drawable.cat_vod);
        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream1);
        cat_vod = String.valueOf(stream1.toByteArray().length / 1024);
    }

    /**
     * Static helper taking the activity explicitly so click listeners can call it; it shows msg as
     * the title of a one-button dialog whose OK button only dismisses it.
     */
    public static void showSingleButtonDialog(CategoriesActivity categoriesActivity, String msg) {
        View dialogView = LayoutInflater.from(categoriesActivity.self).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog alertDialogAndroid = new AlertDialog.Builder(categoriesActivity.self).create();

        TextView txtTitl = (TextView) DialogHelper.setupDialog(alertDialogAndroid.getWindow(),
                new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))),
                alertDialogAndroid, dialogView, R.id.txt_title_xd);
        txtTitl.setText(msg);

        Button okButton = (Button) dialogView.findViewById(R.id.button_yes);
        okButton.setText(categoriesActivity.self.getString(R.string.xc_ok));
        okButton.setOnClickListener(new DialogDismissClickListener(alertDialogAndroid));
        alertDialogAndroid.show();
    }

    /**
     * Looks through every job pending with JobScheduler for id 123, the same id cancelJob removes;
     * it stops at the first match and returns false when no job is pending.
     */
    public static boolean isJobScheduled(Context context) {
        boolean hasBeenScheduled = false;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == 123) {
                hasBeenScheduled = true;
                break;
            }
        }
        return hasBeenScheduled;
    }

    /**
     * Copies one stored preference into the ServiceLocator settings under a second key; when the
     * preference is absent the setting is left as it was.
     */
    public static void syncPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        String key = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(key)) {
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), preferences.getString(key, null));
        }
    }

    /**
     * Cancels the job with id 123, the id isJobScheduled looks for; onDestroy calls this so no job
     * outlives the screen.
     */
    public static void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
        scheduler.cancel(123);
    }

    /**
     * Does anything only while a numeric setting reads 0. With a stored date it compares the
     * stored date with today and, when Methods.hoursBetween reports more than 12, stores today and
     * calls ApkValidator.setApk; otherwise it only logs.
     */
    public void checkLicenseDate() {
        if (((SettingsStore) ServiceLocator.getSettings()).getInt(NativeBridge.decrypt(new byte[]{})) == 0) {
            String dateKey = NativeBridge.decrypt(new byte[]{});
            String renewMessage = NativeBridge.decrypt(new byte[]{});
            String tag = NativeBridge.decrypt(new byte[]{});
            // The stored date and today are both passed through the same pattern, so they have
            // identical precision before Methods.hoursBetween compares them.
            if (preferences.contains(dateKey)) {
                try {
                    DateFormat sdf = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                    // Formatting now and parsing it back drops any field the pattern leaves out,
                    // so today is compared at the same precision as the stored string.
                    String currentDate = sdf.format(new Date());

                    Date date2 = sdf.parse(currentDate);
                    Date date1 = sdf.parse(preferences.getString(dateKey, null));

                    // With a result of 13 the stored date is moved to today and setApk runs; with
                    // 12 or less only the log line is written. A stored value that fails to parse
                    // ends in the empty catch, which changes nothing.
                    int days = Methods.hoursBetween(date1, date2);
                    Log.d(tag, NativeBridge.decrypt(new byte[]{}) + String.valueOf(days));
                    if (Methods.hoursBetween(date1, date2) > 12) {
                        Log.d(tag, renewMessage);

                        // apply queues an asynchronous write and commit then writes synchronously,
                        // so the new date is on disk before setApk runs.
                        SharedPreferences.Editor editr = preferences.edit();
                        editr.putString(dateKey, currentDate);
                        editr.apply();
                        editr.commit();

                        ApkValidator.setApk(self);
                    } else {
                        Log.d(tag, NativeBridge.decrypt(new byte[]{}));
                    }
                } catch (ParseException e) {
                }
            } else {
                // This method never creates the date key itself, so while it is absent every call
                // takes this branch and calls setApk.
                Log.d(tag, renewMessage);
                ApkValidator.setApk(self);
            }
        }
    }

    /**
     * Called from every onResume, so the menu layout is recomputed each time the screen returns.
     * It sets button visibility from the theme, then from the app mode or a stored layout choice,
     * fills the expiry text, and creates the banner ad once.
     */
    public void checkLicenseDate2() {
        if (!Methods.checkName(self, gan())) {
        }
        // The theme setting is read with a default, so an unset theme counts as themeDefault here
        // and in onCreate; only two specific theme values get the fixed visibility sets below.
        String themeKey = NativeBridge.decrypt(new byte[]{});
        String themeDefault = NativeBridge.decrypt(new byte[]{});
        String theme = ServiceLocator.getSettings().getString(themeKey, themeDefault);
        String firstTheme = NativeBridge.decrypt(new byte[]{});
        // In the firstTheme set only tv, movies, series, accounts, multiscreen, favorites and
        // sport remain visible; the second set hides all content buttons and keeps the side
        // buttons, allStreams and sport.
        if (theme.equals(firstTheme)) {
            tvButton.setVisibility(View.VISIBLE);
            epgButton.setVisibility(View.GONE);
            moviesButton.setVisibility(View.VISIBLE);
            seriesButton.setVisibility(View.VISIBLE);
            radioButton.setVisibility(View.GONE);
            vodButton.setVisibility(View.GONE);
            accountsButton.setVisibility(View.VISIBLE);
            multiscreenButton.setVisibility(View.VISIBLE);
            favoritesButton.setVisibility(View.VISIBLE);
            allStreamsButton.setVisibility(View.GONE);
            sportButton.setVisibility(View.VISIBLE);
            footerLogo.setVisibility(View.GONE);
        } else if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
            tvButton.setVisibility(View.GONE);
            epgButton.setVisibility(View.GONE);
            moviesButton.setVisibility(View.GONE);
            seriesButton.setVisibility(View.GONE);
            radioButton.setVisibility(View.GONE);
            vodButton.setVisibility(View.GONE);
            accountsButton.setVisibility(View.VISIBLE);
            multiscreenButton.setVisibility(View.VISIBLE);
            favoritesButton.setVisibility(View.VISIBLE);
            allStreamsButton.setVisibility(View.VISIBLE);
            sportButton.setVisibility(View.VISIBLE);
            footerLogo.setVisibility(View.GONE);
        }

        // Mirrors a saved preference into settingKey: the matching value is copied unchanged, any
        // other stored value becomes a second fixed value, and when nothing is saved another
        // preference is copied instead, which may be null.
        String savedKey = NativeBridge.decrypt(new byte[]{});
        boolean containsSaved = preferences.contains(savedKey);
        String settingKey = NativeBridge.decrypt(new byte[]{});
        if (containsSaved) {
            String saved = preferences.getString(savedKey, null);
            String savedValue = NativeBridge.decrypt(new byte[]{});
            if (saved.equals(savedValue)) {
                ServiceLocator.getSettings().putString(settingKey, savedValue);
            } else {
                ServiceLocator.getSettings().putString(settingKey, NativeBridge.decrypt(new byte[]{}));
            }
        } else {
            ServiceLocator.getSettings().putString(settingKey, preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
        }

        String checkKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(checkKey)) {
            preferences.getString(checkKey, null);
        }

        // When Config.appMode matches, a fixed set is shown that overrides the theme sets above;
        // otherwise visibility comes from stored per-button preferences.
        String modeValue = NativeBridge.decrypt(new byte[]{});
        if (Config.appMode.equals(modeValue)) {
            tvButton.setVisibility(View.VISIBLE);
            epgButton.setVisibility(View.VISIBLE);
            moviesButton.setVisibility(View.VISIBLE);
            seriesButton.setVisibility(View.VISIBLE);
            radioButton.setVisibility(View.VISIBLE);
            vodButton.setVisibility(View.VISIBLE);
            accountsButton.setVisibility(View.VISIBLE);
            multiscreenButton.setVisibility(View.VISIBLE);
            favoritesButton.setVisibility(View.VISIBLE);
            allStreamsButton.setVisibility(View.GONE);
            sportButton.setVisibility(View.VISIBLE);
        } else {
            // layoutKey and every per-button key must be present here, since getString with a null
            // default followed by equals throws NullPointerException when a key is missing.
            String layoutKey = NativeBridge.decrypt(new byte[]{});
            boolean firstLayout = preferences.getString(layoutKey, null).equals(NativeBridge.decrypt(new byte[]{}));
            String favoritesKey = NativeBridge.decrypt(new byte[]{});
            String multiscreenKey = NativeBridge.decrypt(new byte[]{});
            String accountsKey = NativeBridge.decrypt(new byte[]{});
            String hiddenValue = NativeBridge.decrypt(new byte[]{});
            String disabledValue = NativeBridge.decrypt(new byte[]{});
            // Each recognised layout value applies the same rule: the six content buttons are
            // hidden when their preference equals disabledValue, and accounts, multiscreen and
            // favorites are hidden when theirs equals hiddenValue. A layout value matching no
            // branch leaves every button as it was.
            if (firstLayout) {
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    epgButton.setVisibility(View.GONE);
                } else {
                    epgButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    moviesButton.setVisibility(View.GONE);
                } else {
                    moviesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    seriesButton.setVisibility(View.GONE);
                } else {
                    seriesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    radioButton.setVisibility(View.GONE);
                } else {
                    radioButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    vodButton.setVisibility(View.GONE);
                } else {
                    vodButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(accountsKey, null).equals(hiddenValue)) {
                    accountsButton.setVisibility(View.GONE);
                } else {
                    accountsButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(multiscreenKey, null).equals(hiddenValue)) {
                    multiscreenButton.setVisibility(View.GONE);
                } else {
                    multiscreenButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(favoritesKey, null).equals(hiddenValue)) {
                    favoritesButton.setVisibility(View.GONE);
                } else {
                    favoritesButton.setVisibility(View.VISIBLE);
                }
            } else if (preferences.getString(layoutKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    epgButton.setVisibility(View.GONE);
                } else {
                    epgButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    moviesButton.setVisibility(View.GONE);
                } else {
                    moviesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    seriesButton.setVisibility(View.GONE);
                } else {
                    seriesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    radioButton.setVisibility(View.GONE);
                } else {
                    radioButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    vodButton.setVisibility(View.GONE);
                } else {
                    vodButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(accountsKey, null).equals(hiddenValue)) {
                    accountsButton.setVisibility(View.GONE);
                } else {
                    accountsButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(multiscreenKey, null).equals(hiddenValue)) {
                    multiscreenButton.setVisibility(View.GONE);
                } else {
                    multiscreenButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(favoritesKey, null).equals(hiddenValue)) {
                    favoritesButton.setVisibility(View.GONE);
                } else {
                    favoritesButton.setVisibility(View.VISIBLE);
                }
            } else if (preferences.getString(layoutKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    epgButton.setVisibility(View.GONE);
                } else {
                    epgButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    moviesButton.setVisibility(View.GONE);
                } else {
                    moviesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    seriesButton.setVisibility(View.GONE);
                } else {
                    seriesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    radioButton.setVisibility(View.GONE);
                } else {
                    radioButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    vodButton.setVisibility(View.GONE);
                } else {
                    vodButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(accountsKey, null).equals(hiddenValue)) {
                    accountsButton.setVisibility(View.GONE);
                } else {
                    accountsButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(multiscreenKey, null).equals(hiddenValue)) {
                    multiscreenButton.setVisibility(View.GONE);
                } else {
                    multiscreenButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(favoritesKey, null).equals(hiddenValue)) {
                    favoritesButton.setVisibility(View.GONE);
                } else {
                    favoritesButton.setVisibility(View.VISIBLE);
                }
            } else if (preferences.getString(layoutKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    epgButton.setVisibility(View.GONE);
                } else {
                    epgButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    moviesButton.setVisibility(View.GONE);
                } else {
                    moviesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    seriesButton.setVisibility(View.GONE);
                } else {
                    seriesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    radioButton.setVisibility(View.GONE);
                } else {
                    radioButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    vodButton.setVisibility(View.GONE);
                } else {
                    vodButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(accountsKey, null).equals(hiddenValue)) {
                    accountsButton.setVisibility(View.GONE);
                } else {
                    accountsButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(multiscreenKey, null).equals(hiddenValue)) {
                    multiscreenButton.setVisibility(View.GONE);
                } else {
                    multiscreenButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(favoritesKey, null).equals(hiddenValue)) {
                    favoritesButton.setVisibility(View.GONE);
                } else {
                    favoritesButton.setVisibility(View.VISIBLE);
                }
            } else if (preferences.getString(layoutKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    epgButton.setVisibility(View.GONE);
                } else {
                    epgButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    moviesButton.setVisibility(View.GONE);
                } else {
                    moviesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    seriesButton.setVisibility(View.GONE);
                } else {
                    seriesButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    radioButton.setVisibility(View.GONE);
                } else {
                    radioButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(disabledValue)) {
                    vodButton.setVisibility(View.GONE);
                } else {
                    vodButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(accountsKey, null).equals(hiddenValue)) {
                    accountsButton.setVisibility(View.GONE);
                } else {
                    accountsButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(multiscreenKey, null).equals(hiddenValue)) {
                    multiscreenButton.setVisibility(View.GONE);
                } else {
                    multiscreenButton.setVisibility(View.VISIBLE);
                }
                if (preferences.getString(favoritesKey, null).equals(hiddenValue)) {
                    favoritesButton.setVisibility(View.GONE);
                } else {
                    favoritesButton.setVisibility(View.VISIBLE);
                }
            }
            // Only for the default theme: the stored expiry is numeric seconds since the epoch,
            // unless it equals a fixed marker or is empty, in which case a fixed text is shown. A
            // non-numeric value makes Long.parseLong throw.
            if (((SettingsStore) ServiceLocator.getSettings()).getString(themeKey, themeDefault).equals(themeDefault)) {
                String expireKey = NativeBridge.decrypt(new byte[]{});
                if (!(expireDate = preferences.getString(expireKey, null)).equals(NativeBridge.decrypt(new byte[]{}))
                        && !expireDate.isEmpty() && !expireDate.equals("")) {
                    // stored value is in seconds
                    long expireMillis = Long.parseLong(preferences.getString(expireKey, null)) * 1000L;
                    // Seconds are multiplied by 1000 because DateFormat.format takes milliseconds,
                    // so a stored 1700000000 becomes 1700000000000 before formatting.
                    expireDate = String.valueOf(android.text.format.DateFormat.format(NativeBridge.decrypt(new byte[]{}), expireMillis));
                } else {
                    expireDate = NativeBridge.decrypt(new byte[]{});
                }
                // The expiry line is shown only when a second preference equals modeValue and is
                // hidden otherwise.
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(modeValue)) {
                    expireText.setText(new StringBuilder(NativeBridge.decrypt(new byte[]{})).append(expireDate).toString());
                } else {
                    expireText.setVisibility(View.GONE);
                }
            }
        }
        // For firstTheme the expiry text is always made visible and ExpireDateTask replaces it
        // later with a date computed from the server's answer.
        if (((SettingsStore) ServiceLocator.getSettings()).getString(themeKey, themeDefault).equals(firstTheme)) {
            expireText.setVisibility(View.VISIBLE);
            new ExpireDateTask().execute();
        }
        // The adView == null test lets only the first resume create and attach a banner; without
        // it each return to this screen would add another AdView to adBannerLayout.
        if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(modeValue) && adView == null) {
            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            adBannerLayout.setVisibility(View.VISIBLE);
            (adView = new AdView(this)).setAdSize(AdSize.h);
            adView.setAdUnitId(self.getString(R.string.xc_banner_id));
            adBannerLayout.addView(adView);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest adRequest = requestBuilder.build();
            adView.loadAd(adRequest);
        }
        // The tv button is asked for focus so key navigation starts there; if it is hidden,
        // requestFocus has no effect.
        tvButton.requestFocus();
    }

    /**
     * Callback from a request: when the response equals a fixed value, a fixed value is stored
     * through storeValue, and any exception from that is only logged.
     */
    @Override
    public void onResult(int resID, String url, String response) {
        String TAG = NativeBridge.decrypt(new byte[]{});
        Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
        if (response.equals(NativeBridge.decrypt(new byte[]{}))) {
            try {
                storeValue(NativeBridge.decrypt(new byte[]{}));
            } catch (Exception e) {
                Log.d(TAG, NativeBridge.decrypt(new byte[]{}));
            }
        }
    }

    /**
     * Pauses the banner only when the ad preference equals a fixed value and an AdView exists;
     * onPause and onStop both call it.
     */
    public void pauseAd() {
        String adKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(adKey) && preferences.getString(adKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
            if (adView != null) {
                adView.pause();
            }
        }
    }

    /**
     * Used both by the update button and by onResume. The saved source is copied into settings
     * first so the choice below sees the latest value; then, while a numeric setting reads 0, one
     * of four update activities is started according to that source.
     */
    public void openUpdateScreen() {
        String savedKey = NativeBridge.decrypt(new byte[]{});
        String sourceKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(savedKey)) {
            ServiceLocator.getSettings().putString(sourceKey, preferences.getString(savedKey, null));
        }
        if (ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{})) == 0) {
            String defaultSource = NativeBridge.decrypt(new byte[]{});
            // The default source also shows a message before its update screen opens; a source
            // matching none of the four values starts nothing.
            if (ServiceLocator.getSettings().getString(sourceKey, defaultSource).equals(defaultSource)) {
                Methods.showMessage(self, NativeBridge.decrypt(new byte[]{}));
                Intent intento = new Intent(this, XCUpdateContents.class);
                startActivity(intento);
            } else if (ServiceLocator.getSettings().getString(sourceKey, defaultSource).equals(NativeBridge.decrypt(new byte[]{}))) {
                Intent intento = new Intent(this, EZServerUpdateContents.class);
                startActivity(intento);
            } else if (ServiceLocator.getSettings().getString(sourceKey, defaultSource).equals(NativeBridge.decrypt(new byte[]{}))) {
                Intent intento = new Intent(this, M3UUpdateContents.class);
                startActivity(intento);
            } else if (ServiceLocator.getSettings().getString(sourceKey, defaultSource).equals(NativeBridge.decrypt(new byte[]{}))) {
                Intent intento = new Intent(this, OTRUpdateContents.class);
                startActivity(intento);
            }
        } else {
            // A nonzero value of that numeric setting blocks every update screen and shows a long
            // toast instead.
            Toast.makeText(self, NativeBridge.decrypt(new byte[]{}), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * storeCredential and storeValue each overwrite a single fixed preference key, reusing the
     * editor field, and write both asynchronously and synchronously.
     */
    public void storeCredential(String user_cre) {
        editor = preferences.edit();
        editor.putString(NativeBridge.decrypt(new byte[]{}), user_cre);
        editor.apply();
        editor.commit();
    }

    public void storeValue(String value) {
        editor = preferences.edit();
        editor.putString(NativeBridge.decrypt(new byte[]{}), value);
        editor.apply();
        editor.commit();
    }

    /**
     * Handles a JSON answer only when result equals a fixed value: one string field is read from
     * the object and stored through storeValue. Malformed JSON or a missing field is only logged.
     */
    @Override
    public void onJsonResult(String response, String result) {
        if (result.equals(NativeBridge.decrypt(new byte[]{}))) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String detail = jsonObject.getString(NativeBridge.decrypt(new byte[]{}));
                storeValue(detail);
            } catch (Exception e) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            }
        }
    }

    /**
     * Back does not leave at once; a confirmation dialog appears, Yes is handled by
     * ExitButtonListener and No just dismisses it.
     */
    @Override
    public void onBackPressed() {
        View dialogView = LayoutInflater.from(self).inflate(R.layout.xciptv_dialog, null);
        AlertDialog alertDialogAndroid = new AlertDialog.Builder(self).create();

        TextView txtTitl = (TextView) DialogHelper.setupDialog(alertDialogAndroid.getWindow(),
                new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[]{}))),
                alertDialogAndroid, dialogView, R.id.txt_title_xd);
        txtTitl.setText(R.string.are_you_sure_you_want_to_exit);

        Button yesButton = (Button) dialogView.findViewById(R.id.button_yes);
        yesButton.setText(self.getString(R.string.xc_yes));
        yesButton.setOnClickListener(new ExitButtonListener(this, alertDialogAndroid));

        Button noButton = (Button) dialogView.findViewById(R.id.button_no);
        noButton.setText(self.getString(R.string.xc_no));
        noButton.setOnClickListener(new DialogDismissClickListener(alertDialogAndroid));
        alertDialogAndroid.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces fontScale to 1.0 and recomputes scaledDensity from it, so text sizes in this
        // screen ignore the user's system font size setting.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = 1.0F;

        DisplayMetrics metrics = new DisplayMetrics();
        // On Android 11 and later the display's real metrics are read directly; on older versions
        // getMetrics is immediately overwritten by getRealMetrics, so both paths end with the full
        // real screen size.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        // The layout depends on the theme setting; only the default theme also loads the web view,
        // and an unrecognised theme falls back to the default layout without loading it.
        String themeKey = NativeBridge.decrypt(new byte[]{});
        String themeDefault = NativeBridge.decrypt(new byte[]{});
        boolean isDefaultTheme = ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(themeDefault);
        String thirdTheme = NativeBridge.decrypt(new byte[]{});
        String secondTheme = NativeBridge.decrypt(new byte[]{});
        if (isDefaultTheme) {
            setContentView(R.layout.activity_categories);
            loadWebview();
        } else if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
            setContentView(R.layout.activity_categories_theme_1);
        } else if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(secondTheme)) {
            setContentView(R.layout.activity_categories_theme_2);
        } else if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(thirdTheme)) {
            setContentView(R.layout.activity_categories_theme_3);
        } else {
            setContentView(R.layout.activity_categories);
        }

        // On Android 9 and later short-edges cutout mode lets the content extend into the display
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // closeReceiver listens for a single action and must be unregistered in onDestroy, which
        // does so.
        IntentFilter finishFilter = new IntentFilter(NativeBridge.decrypt(new byte[]{}));
        closeReceiver = new FinishReceiver();
        registerReceiver(closeReceiver, finishFilter);

        // preferences has to be set here, before the first read below; pauseAd, checkLicenseDate2
        // and both tasks depend on it as well.
        preferences = self.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        packageName = getApplicationContext().getPackageName();

        editor = preferences.edit();
        // Stores the package name, encrypted with Encrypt.encrypt, under a fixed key on every
        // creation.
        String b = Encrypt.encrypt(packageName);
        editor.putString(NativeBridge.decrypt(new byte[]{}), b);
        editor.apply();
        editor.commit();

        dbHelper = new ChannelRequest(self);
        favoritesDb = new ChannelFilter(self);
        String savedServerKey = NativeBridge.decrypt(new byte[]{});
        boolean containsServer = preferences.contains(savedServerKey);
        String serverKey = NativeBridge.decrypt(new byte[]{});
        if (containsServer) {
            ServiceLocator.getSettings().putString(serverKey, preferences.getString(savedServerKey, null));
        }
        contentDb = new ChannelDao(self);
        new DatabaseHelper(self);

        // Footer logo and banner start hidden; checkLicenseDate2 decides later whether the banner
        // appears.
        footerLogo = (ImageView) findViewById(R.id.img_foolter_logo);
        footerLogo.setVisibility(View.GONE);

        adBannerLayout = (FrameLayout) findViewById(R.id.layout_admob_banner);
        adBannerLayout.setVisibility(View.GONE);

        settingsButton = (ImageButton) findViewById(R.id.btn_settings_ct);
        epgButton = (ImageButton) findViewById(R.id.btn_epg_ct);
        tvButton = (ImageButton) findViewById(R.id.btn_tv_ct);
        moviesButton = (ImageButton) findViewById(R.id.btn_movies_ct);
        seriesButton = (ImageButton) findViewById(R.id.btn_series_ct);
        radioButton = (ImageButton) findViewById(R.id.btn_radio_ct);
        vodButton = (ImageButton) findViewById(R.id.btn_vod_ct);
        accountsButton = (ImageButton) findViewById(R.id.btn_accounts);
        multiscreenButton = (ImageButton) findViewById(R.id.btn_multiscreen);
        favoritesButton = (ImageButton) findViewById(R.id.btn_favorites);
        recordsButton = (ImageButton) findViewById(R.id.btn_records);
        notificationButton = (ImageButton) findViewById(R.id.btn_noti_ct);
        updateButton = (ImageButton) findViewById(R.id.btn_update);
        vpnButton = (ImageButton) findViewById(R.id.btn_vpn);
        reminderButton = (ImageButton) findViewById(R.id.btn_pr);
        searchButton = (ImageButton) findViewById(R.id.btn_search);

        allStreamsButton = (ImageButton) findViewById(R.id.btn_all_streams);
        sportButton = (ImageButton) findViewById(R.id.btn_sport);

        // Every main content and side button starts hidden except sport; checkLicenseDate2, run
        // from onResume, reveals the set that applies. Until then only sport is visible.
        tvButton.setVisibility(View.GONE);
        epgButton.setVisibility(View.GONE);
        moviesButton.setVisibility(View.GONE);
        seriesButton.setVisibility(View.GONE);
        radioButton.setVisibility(View.GONE);
        vodButton.setVisibility(View.GONE);
        accountsButton.setVisibility(View.GONE);
        multiscreenButton.setVisibility(View.GONE);
        favoritesButton.setVisibility(View.GONE);
        allStreamsButton.setVisibility(View.GONE);
        sportButton.setVisibility(View.VISIBLE);

        expireText = (TextView) findViewById(R.id.txt_expire);

        dateText = (TextView) findViewById(R.id.txt_date_ch);
        timeText = (TextView) findViewById(R.id.txt_time_ch);

        footerLayout = (FrameLayout) findViewById(R.id.layout_footer);

        // When the stored mode equals a fixed value that value is copied into settings; any other
        // stored mode leaves the setting untouched.
        String modeKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(modeKey)) {
            String mode = preferences.getString(modeKey, null);
            String modeValue = NativeBridge.decrypt(new byte[]{});
            if (mode.equals(modeValue)) {
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), modeValue);
            }
        }

        // The small reminder, records, VPN, notification and update buttons are made visible only
        // when their preference equals enabledValue; otherwise they keep whatever visibility the
        // layout gives them.
        String reminderKey = NativeBridge.decrypt(new byte[]{});
        boolean containsReminder = preferences.contains(reminderKey);
        String enabledValue = NativeBridge.decrypt(new byte[]{});
        if (containsReminder && preferences.getString(reminderKey, null).equals(enabledValue)) {
            reminderButton.setVisibility(View.VISIBLE);
        }

        String recordsKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(recordsKey) && preferences.getString(recordsKey, null).equals(enabledValue)) {
            recordsButton.setVisibility(View.VISIBLE);
        }

        String vpnKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(vpnKey) && preferences.getString(vpnKey, null).equals(enabledValue)) {
            vpnButton.setVisibility(View.VISIBLE);
        }

        String notificationKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(notificationKey) && preferences.getString(notificationKey, null).equals(enabledValue)) {
            notificationButton.setVisibility(View.VISIBLE);
        }

        String updateKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(updateKey) && preferences.getString(updateKey, null).equals(enabledValue)) {
            updateButton.setVisibility(View.VISIBLE);
        }

        // accountInfo is loaded only when the source differs from localSource, so ExpireDateTask,
        // LoadChannelsTask and the socket connect at 1607 all depend on a non-local source having
        // been selected.
        String sourceKey = NativeBridge.decrypt(new byte[]{});
        String sourceDefault = NativeBridge.decrypt(new byte[]{});
        String source = ServiceLocator.getSettings().getString(sourceKey, sourceDefault);
        String localSource = NativeBridge.decrypt(new byte[]{});
        if (!source.equals(localSource)) {
            accountInfo = dbHelper.getServerInfo(ServiceLocator.getSettings().getString(serverKey, NativeBridge.decrypt(new byte[]{})));

            // The server record's id, url, username and password are copied into settings, still
            // in their encrypted form; only the URL is decrypted here, for the comparison below.
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), accountInfo.id);

            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), accountInfo.url);

            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), accountInfo.username);

            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), accountInfo.password);

            String Url = Encrypt.decrypt(accountInfo.url);

            // store version in prefs
            editor = preferences.edit();
            // Without a stored version value versionValue is written. With one, the first branch
            // whose stored URL equals this server's URL and whose account type contains a given
            // marker decides the new value; if none matches, the stored value stays.
            String versionKey = NativeBridge.decrypt(new byte[]{});
            boolean containsVersion = preferences.contains(versionKey);
            String versionValue = NativeBridge.decrypt(new byte[]{});
            if (containsVersion) {
                if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(Url) &&
                        accountInfo.type.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.putString(versionKey, versionValue);
                } else if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(Url) &&
                        accountInfo.type.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.putString(versionKey, NativeBridge.decrypt(new byte[]{}));
                } else if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(Url) &&
                        accountInfo.type.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.putString(versionKey, NativeBridge.decrypt(new byte[]{}));
                } else if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(Url) &&
                        accountInfo.type.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.putString(versionKey, NativeBridge.decrypt(new byte[]{}));
                } else if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(Url) &&
                        accountInfo.type.contains(NativeBridge.decrypt(new byte[]{}))) {
                    editor.putString(versionKey, NativeBridge.decrypt(new byte[]{}));
                }
            } else {
                editor.putString(versionKey, versionValue);
            }
            editor.apply();
            editor.commit();
        }

        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scroll_hr_ct);

        // screenHeight drives every size below. With a 1080-pixel-high screen the logo side is
        // (1080/3)*0.50 = 180 and its top margin is 360*0.12, truncated to 43.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            getDisplay().getRealMetrics(displaymetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
        }
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        // Integer division of densityDpi by the default 160 gives densityScale.
        densityScale = (displaymetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);

        // Both branches above already ended with getRealMetrics, so realHeight and realWidth equal
        // screenHeight and screenWidth.
        getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
        realHeight = displaymetrics.heightPixels;
        realWidth = displaymetrics.widthPixels;

        logoView = (ImageView) findViewById(R.id.img_logo);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        params1.width = params1.height = (int) ((screenHeight / 3) * 0.50);
        params1.setMargins(0, (int) ((screenHeight / 3) * 0.12), 0, 0);
        logoView.setLayoutParams(params1);

        // Small icons are one thirteenth of the height and grow by half on focus: 1080 gives 83,
        // and 83*1.5 = 124.5 truncates to 124.
        smallIconSize = screenHeight / 13;
        smallIconFocusSize = (int) (smallIconSize * 1.50);

        // Icon sizes per theme. For secondTheme at 1080 pixels: movies 270 (about 310 focused), tv
        // 1080/2.4 = 450 (517 focused), side icons 0.4*270 = 108 and 270*0.5 = 135 focused. epg
        // uses the side sizes.
        if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(secondTheme)) {
            moviesIconSize = screenHeight / 4;
            moviesIconFocusSize = (int) (moviesIconSize * 1.15);
            tvIconSize = (int) (screenHeight / 2.4);
            tvIconFocusSize = (int) ((screenHeight / 2.4) * 1.15);
            sideIconSize = (int) (0.4 * moviesIconSize);
            sideIconFocusSize = (int) (moviesIconSize * 0.5);
            epgIconSize = sideIconSize;
            epgIconFocusSize = sideIconFocusSize;
        } else if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(thirdTheme)) {
            tvIconSize = (int) (screenHeight / 2.5);
            tvIconFocusSize = (int) ((screenHeight / 2.5) * 1.15);
            moviesIconSize = screenHeight / 4;
            moviesIconFocusSize = (int) (moviesIconSize * 1.15);
            epgIconSize = moviesIconSize;
            epgIconFocusSize = moviesIconFocusSize;
            sideIconSize = (int) (0.4 * moviesIconSize);
            sideIconFocusSize = (int) (moviesIconSize * 0.5);
        } else {
            moviesIconSize = screenHeight / 3;
            moviesIconFocusSize = (int) (moviesIconSize * 1.15);
            tvIconSize = moviesIconSize;
            tvIconFocusSize = moviesIconFocusSize;
            epgIconSize = moviesIconSize;
            epgIconFocusSize = moviesIconFocusSize;
            sideIconSize = (int) (0.4 * moviesIconSize);
            sideIconFocusSize = (int) (moviesIconSize * 0.5);
        }

        // The banner frame is 320 by 50 multiplied by densityScale, so at 480 dpi it becomes 960
        // by 150 pixels.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) adBannerLayout.getLayoutParams();
        params2.height = (50 * densityScale);
        params2.width = (320 * densityScale);
        adBannerLayout.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        params3.width = params3.height = tvIconSize;
        tvButton.setLayoutParams(params3);

        LinearLayout.LayoutParams paramsEPG = (LinearLayout.LayoutParams) epgButton.getLayoutParams();
        paramsEPG.width = paramsEPG.height = epgIconSize;
        epgButton.setLayoutParams(paramsEPG);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) moviesButton.getLayoutParams();
        params4.width = params4.height = moviesIconSize;
        moviesButton.setLayoutParams(params4);

        LinearLayout.LayoutParams params44 = (LinearLayout.LayoutParams) seriesButton.getLayoutParams();
        params44.width = params44.height = moviesIconSize;
        seriesButton.setLayoutParams(params44);

        // The footer is 60% of a third of the screen height: at 1080 pixels, 360*0.60 = 216.
        FrameLayout.LayoutParams params9 = (FrameLayout.LayoutParams) footerLayout.getLayoutParams();
        params9.height = (int) ((((screenHeight / 3)) * 0.60));
        footerLayout.setLayoutParams(params9);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
        params5.width = params5.height = sideIconSize;
        radioButton.setLayoutParams(params5);

        LinearLayout.LayoutParams params55 = (LinearLayout.LayoutParams) vodButton.getLayoutParams();
        params55.width = params55.height = sideIconSize;
        vodButton.setLayoutParams(params55);

        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) settingsButton.getLayoutParams();
        params6.width = params6.height = sideIconSize;
        settingsButton.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) accountsButton.getLayoutParams();
        params7.width = params7.height = sideIconSize;
        accountsButton.setLayoutParams(params7);

        LinearLayout.LayoutParams params75 = (LinearLayout.LayoutParams) multiscreenButton.getLayoutParams();
        params75.width = params75.height = sideIconSize;
        multiscreenButton.setLayoutParams(params75);

        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) favoritesButton.getLayoutParams();
        params8.width = params8.height = sideIconSize;
        favoritesButton.setLayoutParams(params8);

        LinearLayout.LayoutParams prms1 = (LinearLayout.LayoutParams) recordsButton.getLayoutParams();
        prms1.width = prms1.height = smallIconSize;
        recordsButton.setLayoutParams(prms1);

        LinearLayout.LayoutParams prms2 = (LinearLayout.LayoutParams) notificationButton.getLayoutParams();
        prms2.width = prms2.height = smallIconSize;
        notificationButton.setLayoutParams(prms2);

        LinearLayout.LayoutParams prms3 = (LinearLayout.LayoutParams) updateButton.getLayoutParams();
        prms3.width = prms3.height = smallIconSize;
        updateButton.setLayoutParams(prms3);

        LinearLayout.LayoutParams prms4 = (LinearLayout.LayoutParams) vpnButton.getLayoutParams();
        prms4.width = prms4.height = smallIconSize;
        vpnButton.setLayoutParams(prms4);

        LinearLayout.LayoutParams prms5 = (LinearLayout.LayoutParams) reminderButton.getLayoutParams();
        prms5.width = prms5.height = smallIconSize;
        reminderButton.setLayoutParams(prms5);

        LinearLayout.LayoutParams prms6 = (LinearLayout.LayoutParams) sportButton.getLayoutParams();
        prms6.width = prms6.height = smallIconSize;
        sportButton.setLayoutParams(prms6);

        //SEARCH
        LinearLayout.LayoutParams prms7 = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
        prms7.width = prms7.height = smallIconSize;
        searchButton.setLayoutParams(prms7);
        searchButton.setColorFilter(Color.WHITE);

        // allStreams is the only non-square button: as tall as the movie icon and 1.5 times
        // narrower than the screen is tall, so 720 pixels wide at a 1080-pixel height.
        LinearLayout.LayoutParams prms8 = (LinearLayout.LayoutParams) allStreamsButton.getLayoutParams();
        prms8.height = moviesIconSize;
        prms8.width = (int) (screenHeight / 1.5);
        allStreamsButton.setLayoutParams(prms8);

        // currentDate is captured once here and onResume compares the stored update date against
        // it, so an activity kept alive across a date change keeps comparing with the old value.
        dateFormat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
        currentDate = dateFormat.format(new Date());

        // Content buttons share one pattern: only with storage permission they store the selected
        // category in settings, attach a fixed extra and start the list screen with
        // FLAG_ACTIVITY_CLEAR_TOP. Without permission a dialog built from the app name and
        // permission strings appears instead.
        tvButton.setOnClickListener(new View.OnClickListener() { // go to live tv streams
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    // tv, movies and series also reset a numeric setting to 0 before opening the
                    // list; vod, radio and allStreams do not reset it.
                    ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
                    Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);
                    intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });
        // Each focus listener enlarges its button to the matching focus size and restores the
        // normal size when focus leaves, so the focused item stands out on a remote-driven screen.
        tvButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
                    params3.width = params3.height = tvIconFocusSize;
                    tvButton.setLayoutParams(params3);
                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
                    params3.width = params3.height = tvIconSize;
                    tvButton.setLayoutParams(params3);
                }
            }
        });

        // The EPG button stores a category setting and opens the XMLTV guide instead of the
        // channel list, under the same permission rule.
        epgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    Intent intent = new Intent(CategoriesActivity.this, EPGActivityXMLTV.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });
        epgButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) epgButton.getLayoutParams();
                    params3.width = params3.height = epgIconFocusSize;
                    epgButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) epgButton.getLayoutParams();
                    params3.width = params3.height = epgIconSize;
                    epgButton.setLayoutParams(params3);
                }
            }
        });

        moviesButton.setOnClickListener(new View.OnClickListener() { // go to movie vod streams
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
                    Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);
                    intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });
        moviesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) moviesButton.getLayoutParams();
                    params3.width = params3.height = moviesIconFocusSize;
                    moviesButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) moviesButton.getLayoutParams();
                    params3.width = params3.height = moviesIconSize;
                    moviesButton.setLayoutParams(params3);
                }
            }
        });

        seriesButton.setOnClickListener(new View.OnClickListener() { // go to series streams
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), 0);
                    Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);

                    intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });

        // series uses the movie sizes, since onCreate gives both buttons the same base size.
        seriesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) seriesButton.getLayoutParams();
                    params3.width = params3.height = moviesIconFocusSize;
                    seriesButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) seriesButton.getLayoutParams();
                    params3.width = params3.height = moviesIconSize;
                    seriesButton.setLayoutParams(params3);
                }
            }
        });

        vodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);
                    intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });

        vodButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) vodButton.getLayoutParams();
                    params3.width = params3.height = sideIconFocusSize;
                    vodButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) vodButton.getLayoutParams();
                    params3.width = params3.height = sideIconSize;
                    vodButton.setLayoutParams(params3);
                }
            }
        });

        allStreamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);
                    intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });
        // allStreams scales both dimensions separately, the height to the movie focus size and the
        // width to about 15% more than its usual width.
        allStreamsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) allStreamsButton.getLayoutParams();
                    params3.height = moviesIconFocusSize;
                    params3.width = (int) ((screenHeight / 1.5) * 1.15);
                    allStreamsButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) allStreamsButton.getLayoutParams();
                    params3.height = moviesIconSize;
                    params3.width = (int) (screenHeight / 1.5);
                    allStreamsButton.setLayoutParams(params3);
                }
            }
        });

        // sport, accounts, multiscreen, favorites, records, VPN, reminders and search open their
        // screens without the storage permission check used by the content buttons.
        sportButton.setOnClickListener(new View.OnClickListener() { // go to sport streams
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, SportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        sportButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) sportButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    sportButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) sportButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    sportButton.setLayoutParams(params3);
                }
            }
        });

        radioButton.setOnClickListener(new View.OnClickListener() { // go to radio streams
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);
                    intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });

        radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    params3.width = params3.height = sideIconFocusSize;
                    radioButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    params3.width = params3.height = sideIconSize;
                    radioButton.setLayoutParams(params3);
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() { // go to settings
            @Override
            public void onClick(View v) {
                if (Methods.hasStoragePermission(self)) {
                    Intent intent = new Intent(CategoriesActivity.this, SettingsMenuActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.xc_you_need_to_allow) + NativeBridge.decrypt(new byte[]{}) + Config.appName + NativeBridge.decrypt(new byte[]{}) + self.getString(R.string.xc_alert_write_permission));
                }
            }
        });

        settingsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) settingsButton.getLayoutParams();
                    params3.width = params3.height = sideIconFocusSize;
                    settingsButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) settingsButton.getLayoutParams();
                    params3.width = params3.height = sideIconSize;
                    settingsButton.setLayoutParams(params3);
                }
            }
        });

        accountsButton.setOnClickListener(new View.OnClickListener() { // go to accounts history
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, UsersHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        accountsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) accountsButton.getLayoutParams();
                    params3.width = params3.height = sideIconFocusSize;
                    accountsButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) accountsButton.getLayoutParams();
                    params3.width = params3.height = sideIconSize;
                    accountsButton.setLayoutParams(params3);
                }
            }
        });

        multiscreenButton.setOnClickListener(new View.OnClickListener() { // go to multiscreen
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, MultiScreenActivityEXO.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        multiscreenButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) multiscreenButton.getLayoutParams();
                    params3.width = params3.height = sideIconFocusSize;
                    multiscreenButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) multiscreenButton.getLayoutParams();
                    params3.width = params3.height = sideIconSize;
                    multiscreenButton.setLayoutParams(params3);
                }
            }
        });

        favoritesButton.setOnClickListener(new View.OnClickListener() { // go to favorites
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, ChannelListActivity.class);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        favoritesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) favoritesButton.getLayoutParams();
                    params3.width = params3.height = sideIconFocusSize;
                    favoritesButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) favoritesButton.getLayoutParams();
                    params3.width = params3.height = sideIconSize;
                    favoritesButton.setLayoutParams(params3);
                }
            }
        });

        // A stored message is shown only when its flag preference equals a fixed value; both a
        // missing flag and a different value show the no_notification string.
        notificationButton.setOnClickListener(new View.OnClickListener() { // show the last notification
            @Override
            public void onClick(View v) {
                String messageKey = NativeBridge.decrypt(new byte[]{});
                if (preferences.contains(messageKey)) {
                    if (preferences.getString(messageKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
                        showSingleButtonDialog(CategoriesActivity.this, new StringBuilder(NativeBridge.decrypt(new byte[]{}))
                                .append(preferences.getString(NativeBridge.decrypt(new byte[]{}), null)).toString());
                    } else {
                        showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.no_notification));
                    }
                } else {
                    showSingleButtonDialog(CategoriesActivity.this, self.getString(R.string.no_notification));
                }
            }
        });
        notificationButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) notificationButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    notificationButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) notificationButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    notificationButton.setLayoutParams(params3);
                }
            }
        });

        recordsButton.setOnClickListener(new View.OnClickListener() { // go to records
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, RecordsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        recordsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) recordsButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    recordsButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) recordsButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    recordsButton.setLayoutParams(params3);
                }
            }
        });

        // The update button goes through openUpdateScreen, the same route onResume takes when
        // content is stale.
        updateButton.setOnClickListener(new View.OnClickListener() { // go to content update
            @Override
            public void onClick(View v) {
                openUpdateScreen();
            }
        });
        updateButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) updateButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    updateButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) updateButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    updateButton.setLayoutParams(params3);
                }
            }
        });

        vpnButton.setOnClickListener(new View.OnClickListener() { // go to vpn
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, OpenVPNActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        vpnButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) vpnButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    vpnButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) vpnButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    vpnButton.setLayoutParams(params3);
                }
            }
        });

        reminderButton.setOnClickListener(new View.OnClickListener() { // go to program reminders
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, ProgramRemindersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        reminderButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) reminderButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    reminderButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) reminderButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    reminderButton.setLayoutParams(params3);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() { // go to search
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        searchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
                    params3.width = params3.height = smallIconFocusSize;
                    searchButton.setLayoutParams(params3);

                } else {
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
                    params3.width = params3.height = smallIconSize;
                    searchButton.setLayoutParams(params3);
                }
            }
        });

        // On the first launch the flag preference is created as enabledValue and the setting is
        // set to match; afterwards the setting mirrors the stored flag, with any other value
        // mapped to a second fixed value.
        String flagKey = NativeBridge.decrypt(new byte[]{});
        boolean containsFlag = preferences.contains(flagKey);
        String flagSettingKey = NativeBridge.decrypt(new byte[]{});
        String flagSettingValue = NativeBridge.decrypt(new byte[]{});
        if (!containsFlag) {
            editor = preferences.edit();
            editor.putString(flagKey, enabledValue);
            editor.apply();
            editor.commit();
            ServiceLocator.getSettings().putString(flagSettingKey, flagSettingValue);
        } else {
            if (preferences.getString(flagKey, null).equals(enabledValue)) {
                ServiceLocator.getSettings().putString(flagSettingKey, flagSettingValue);
            } else {
                ServiceLocator.getSettings().putString(flagSettingKey, NativeBridge.decrypt(new byte[]{}));
            }
        }

        // A stored preference, when present, is copied into settings before the tasks below start.
        String storedKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(storedKey)) {
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), preferences.getString(storedKey, null));
        }

        // The VPN icon is set to connected at creation; onResume updates it in both directions
        // later.
        if (VpnStatus.isVPNActive()) {
            vpnButton.setBackgroundResource(R.drawable.cat_vpn_connected);
        }

        // LoadCategoriesTask starts only from onCreate, so categories are loaded once per creation
        // of this screen, not on every resume.
        new LoadCategoriesTask().execute();

        // When a request preference equals a fixed value, Config.syncEnabled is set and a
        // JsonRequest is sent with this activity as its callback.
        String requestKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(requestKey) && preferences.getString(requestKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
            Config.syncEnabled = true;
            String requestParam = NativeBridge.decrypt(new byte[]{});
            try {
                new JsonRequest(this, this, NativeBridge.decrypt(new byte[]{}), requestParam);
            } catch (Exception e) {
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
            }
            // One-element arrays let DeviceIdRunnable, running on its own thread, write the
            // credential and advertising id back through references the code here also holds.
            String[] credential = {""};
            AdvertisingIdClient.Info[] idInfo = {null};
            getIntent().getExtras();
            // Devices that skip Play Services, or where isGooglePlayServicesAvailable is not 0
            // (success), fall back to the stored credential; only when Play Services are available
            // does the background thread obtain it.
            boolean skipPlayServices = PlatformCheck.skipsPlayServices();
            String credentialKey = NativeBridge.decrypt(new byte[]{});
            if (skipPlayServices) {
                credential[0] = preferences.getString(credentialKey, null);
                storeCredential(credential[0]);
            } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(self) == 0) {
                new Thread(new DeviceIdRunnable(this, idInfo, credential)).start();
            } else {
                credential[0] = preferences.getString(credentialKey, null);
                storeCredential(credential[0]);
            }
        }

        // The socket connects only when its preference exists and is not enabledValue; a local
        // source connects with localSource, others with the decrypted username, which needs
        // accountInfo.
        String socketKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(socketKey) && !preferences.getString(socketKey, null).equals(enabledValue)) {
            if (ServiceLocator.getSettings().getString(sourceKey, sourceDefault).equals(localSource)) {
                SocketManager.getInstance().connect(self, localSource);
            } else {
                SocketManager.getInstance().connect(self, Encrypt.decrypt(accountInfo.username));
            }
        }

        // get default external folder and save in prefs
        String folderKey = NativeBridge.decrypt(new byte[]{});
        // Done once, while the folder key is absent: the public Movies directory is created if
        // missing and its path stored together with a second fixed preference. Any exception
        // leaves the key unset, so the next creation tries again.
        if (!preferences.contains(folderKey)) {
            try {
                String dfltFolder = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
                // create folder if folder not exists
                File dFolder = new File(dfltFolder);
                if (!dFolder.exists())
                    dFolder.mkdir();
                // store path in preferences
                SharedPreferences.Editor editr = preferences.edit();
                editr.putString(folderKey, dfltFolder);
                editr.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                editr.apply();
                editr.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tears down in the reverse order of setup: the banner is destroyed, the settings flag is
     * cleared, both receivers are unregistered, the service stopped and job 123 cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String adKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(adKey) && preferences.getString(adKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
            if (adView != null) {
                adView.destroy();
            }
        }
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
        unregisterReceiver(closeReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(notifReceiver);
        Methods.stopService(self, OTRServices.class);
        cancelJob(self);
        String socketKey = NativeBridge.decrypt(new byte[]{});
        // Uses the same preference condition as the connect in onCreate; SocketManager.socket has
        // to be non-null here, since isActive is called on it directly, and it is set to null
        // after closing.
        if (preferences.contains(socketKey) && !preferences.getString(socketKey, null).equals(NativeBridge.decrypt(new byte[]{}))) {
            io.socket.client.Socket socket = SocketManager.socket;
            if (socket.isActive()) {
                socket.close();
                SocketManager.socket = null;
            }
        }
    }

    /**
     * onPause and onStop both pause the ad and clear the same settings boolean that onResume sets
     * to true.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAd();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner resumes only under the same preference check pauseAd uses, and only once an
        // AdView exists.
        String adKey = NativeBridge.decrypt(new byte[]{});
        boolean containsAd = preferences.contains(adKey);
        String trueValue = NativeBridge.decrypt(new byte[]{});
        if (containsAd && preferences.getString(adKey, null).equals(trueValue)) {
            if (adView != null) {
                adView.resume();
            }
        }
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), true);

        // On Android 10 and later the menu is rebuilt at once. On Android 6 to 9 it is rebuilt
        // only when a permission is held; otherwise the permission is requested with code 2 and
        // the rebuild happens on the next resume, such as after the permission dialog closes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkLicenseDate2();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String permission = NativeBridge.decrypt(new byte[]{});
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    checkLicenseDate2();
                } else {
                    grant.PermissionRequester.requestPermissions(this, new String[]{permission}, 2);
                }
            } else {
                checkLicenseDate2();
            }
        }

        if (VpnStatus.isVPNActive()) {
            vpnButton.setBackgroundResource(R.drawable.cat_vpn_connected);
        } else {
            vpnButton.setBackgroundResource(R.drawable.cat_vpn);
        }

        Methods.startService(self, OTRServices.class);

        // The locale comes from a stored language preference, which must exist because new
        // Locale(null) throws NullPointerException; the new locale also becomes the process
        // default.
        Configuration configuration = getBaseContext().getResources().getConfiguration();

        String lang = preferences.getString(NativeBridge.decrypt(new byte[]{}), null);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());

        // Unregistering before registering keeps repeated resumes from registering notifReceiver
        // twice.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(notifReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(notifReceiver, new IntentFilter(NativeBridge.decrypt(new byte[]{})));

        String languageKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(languageKey)) {
            ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), preferences.getString(languageKey, null).toLowerCase());
        }

        // Without a stored update date the update screen always opens. With one, a settings flag
        // equal to trueValue forces the update; otherwise Methods.hoursBetween above 24 opens it,
        // and 24 or less leads to the license check and auto-login.
        String updateDateKey = NativeBridge.decrypt(new byte[]{});
        if (preferences.contains(updateDateKey)) {
            String lastUserKey = NativeBridge.decrypt(new byte[]{});
            String autoLoginKey = NativeBridge.decrypt(new byte[]{});
            String licenseDefault = NativeBridge.decrypt(new byte[]{});
            String selectedSource = NativeBridge.decrypt(new byte[]{});

            if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(trueValue)) {
                openUpdateScreen();
            } else {
                try {
                    Date date2 = dateFormat.parse(currentDate);
                    Date date1 = dateFormat.parse(preferences.getString(updateDateKey, null));

                    Log.d(selectedSource, NativeBridge.decrypt(new byte[]{}) + preferences.getString(updateDateKey, null));
                    Log.d(selectedSource, NativeBridge.decrypt(new byte[]{}) + currentDate);
                    int days = Methods.hoursBetween(date1, date2);

                    if (Methods.hoursBetween(date1, date2) > 24) {
                        openUpdateScreen();
                    } else {
                        if (((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), licenseDefault).equals(licenseDefault)) {
                            checkLicenseDate();
                        }
                        Log.v(selectedSource, NativeBridge.decrypt(new byte[]{}) + String.valueOf(days));

                        // Auto-login needs the auto-login preference equal to trueValue,
                        // loginChecked still false and a stored channel key; when a last user is
                        // stored it must also equal a user setting before LoadChannelsTask starts
                        // in launch mode.
                        if (preferences.contains(autoLoginKey) && preferences.getString(autoLoginKey, null).equals(trueValue)) {
                            boolean containsLastUser = preferences.contains(lastUserKey);
                            String loginSettingKey = NativeBridge.decrypt(new byte[]{});
                            String channelKey = NativeBridge.decrypt(new byte[]{});
                            if (containsLastUser) {
                                String lastUser = preferences.getString(lastUserKey, null);
                                if (lastUser.equals(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})))
                                        && !loginChecked && preferences.contains(channelKey)) {
                                    ServiceLocator.getSettings().putBoolean(loginSettingKey, true);
                                    loginChecked = true;
                                    launchChannelsAfterLoad = true;
                                    new LoadChannelsTask().execute();
                                }
                            } else if (!loginChecked && preferences.contains(channelKey)) {
                                ServiceLocator.getSettings().putBoolean(loginSettingKey, true);
                                loginChecked = true;
                                launchChannelsAfterLoad = true;
                                new LoadChannelsTask().execute();
                            }
                        }
                    }
                } catch (ParseException e) {
                }
            }

        } else {
            openUpdateScreen();
        }

        if (!AN().equals(self.getString(R.string.app_name))) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseAd();
        ServiceLocator.getSettings().putBoolean(NativeBridge.decrypt(new byte[]{}), false);
    }

    /**
     * Immersive mode is applied only while focused and unless the app is in mobile mode on a
     * phone; on Android 11 and later the insets controller hides both bars and a swipe shows them
     * briefly.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !(Methods.isMobileMode() && Methods.isPhone(self))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                // setSystemUiVisibility replaces the flags rather than adding to them, so only the
                // second call's flags stay in effect.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                // Hide the nav bar and status bar
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Does nothing when the current layout has no webView view; otherwise JavaScript is enabled, a
     * fixed page is loaded and the background made transparent so the layout shows through.
     */
    private void loadWebview() {
        View view = findViewById(R.id.webView);
        if (view != null) {
            WebView webView = (WebView) view;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(NativeBridge.decrypt(new byte[]{}));
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private static String AN() {
        return "";
    }

    public static String gan() {
        return "";
    }

    /**
     * onLog and onJsonLog only write the URL or the JSON response to the log.
     */
    @Override
    public void onLog(int resID, String url, String response) {
        Log.d(NativeBridge.decrypt(new byte[]{}), url);
    }

    @Override
    public void onJsonLog(JSONObject response, String url) {
        String logo = String.valueOf(response);
        Log.d(NativeBridge.decrypt(new byte[]{}), logo);
    }

    /**
     * Asks the server for a remaining day count and shows the resulting expiry date. The request
     * URL is the decrypted server URL plus a fixed path plus a decrypted preference, and it needs
     * accountInfo.
     */
    public final class ExpireDateTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... params) {
            String req_parm = Encrypt.decrypt(accountInfo.url) + NativeBridge.decrypt(new byte[]{})
                    + Encrypt.decrypt(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
            try {
                ApiClient apiClient = new ApiClient();
                // Any exception is swallowed, so serverResponse keeps its previous value, the
                // empty string on the first run, and onPostExecute then works with that.
                serverResponse = apiClient.get(req_parm);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Two regex patterns are stripped and the rest trimmed; what remains must be a plain
            // integer, since Integer.parseInt throws on anything else, including an empty string.
            if (serverResponse != null) {
                serverResponse = serverResponse.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                serverResponse = serverResponse.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                serverResponse = serverResponse.trim();
                int days = Integer.parseInt(serverResponse);

                // Today is formatted and reparsed to drop the fields the pattern omits, then moved
                // forward days*24 hours: 30 days becomes 720 hours.
                DateFormat sdf = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                String currentDate = sdf.format(new Date());
                Date date2 = new Date();
                try {
                    date2 = sdf.parse(currentDate);
                } catch (ParseException e) {
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date2);
                cal.add(Calendar.HOUR_OF_DAY, days * 24);

                // displaying expire date
                expireText.setText(new StringBuilder(NativeBridge.decrypt(new byte[]{})).append(sdf.format(cal.getTime())).toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Finds the stored channel for the current category. In launch mode it also resolves the
     * stored channel name to its category, row index and stream URL and then opens the channel
     * list; otherwise it opens the player directly.
     */
    public final class LoadChannelsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String separator = NativeBridge.decrypt(new byte[]{});
            String sourceKey = NativeBridge.decrypt(new byte[]{});
            String idKey = NativeBridge.decrypt(new byte[]{});
            String selectedKey = NativeBridge.decrypt(new byte[]{});
            String encoding = NativeBridge.decrypt(new byte[]{});
            String categoryKey = NativeBridge.decrypt(new byte[]{});

            // Username and password are URL-encoded because they are placed between the separators
            // of the stream URL path; an unsupported encoding leaves them as plain decrypted text.
            String username = Encrypt.decrypt(accountInfo.username);
            String password = Encrypt.decrypt(accountInfo.password);
            try {
                username = URLEncoder.encode(username, encoding);
                password = URLEncoder.encode(password, encoding);
            } catch (UnsupportedEncodingException e) {
            }
            new ArrayList<>();
            ReminderScheduler.refresh(self);

            String filterValue = NativeBridge.decrypt(new byte[]{});
            String typeKey = NativeBridge.decrypt(new byte[]{});
            // Launch mode loads a fixed category; otherwise the category id comes from settings,
            // with an empty string when unset.
            if (launchChannelsAfterLoad) {
                channelList = ReminderScheduler.getCategoryChannels(self, false, typeKey, filterValue, NativeBridge.decrypt(new byte[]{}));
            } else {
                channelList = ReminderScheduler.getCategoryChannels(self, false, typeKey, filterValue,
                        ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""));
            }
            for (int i = 0; i < channelList.size(); i++) {
                String nameKey = NativeBridge.decrypt(new byte[]{});
                try {
                    // In launch mode only rows whose name matches the selected name, ignoring
                    // case, are processed; the category of each such row becomes the current
                    // category, and its channels are loaded and converted to JSON.
                    if (launchChannelsAfterLoad) {
                        if (!channelList.get(i).get(nameKey).toLowerCase()
                                .equals(ServiceLocator.getSettings().getString(selectedKey, "").toLowerCase())) {
                            continue;
                        }
                        ServiceLocator.getSettings().putString(categoryKey, channelList.get(i).get(NativeBridge.decrypt(new byte[]{})));
                        String categoryNameKey = NativeBridge.decrypt(new byte[]{});
                        ServiceLocator.getSettings().putString(categoryNameKey,
                                contentDb.getCategoryName(ServiceLocator.getSettings().getString(categoryKey, "")));
                        channelListRaw = ReminderScheduler.getCategoryChannels(self, false, typeKey, filterValue,
                                ServiceLocator.getSettings().getString(categoryKey, ""));

                        channelsJsonArray = null;
                        channelsJsonArray = new JSONArray(channelListRaw);
                        // The row index j inside the matched category is stored as a string,
                        // together with the row id. When the channel has an empty source field, a
                        // stream URL is built from the server URL, the encoded credentials, the
                        // channel id and a stored extension; otherwise the channel's own source is
                        // used.
                        for (int j = 0; j < channelsJsonArray.length(); j++) {
                            JSONObject c = channelsJsonArray.getJSONObject(j);
                            if (c.getString(nameKey).toLowerCase()
                                    .equals(ServiceLocator.getSettings().getString(selectedKey, "").toLowerCase())) {
                                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), String.valueOf(j));
                                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), channelList.get(i).get(idKey));
                                String streamKey = NativeBridge.decrypt(new byte[]{});
                                if (c.getString(sourceKey).equals("")) {
                                    ServiceLocator.getSettings().putString(streamKey,
                                            Encrypt.decrypt(accountInfo.url) + NativeBridge.decrypt(new byte[]{}) + username + separator
                                                    + password + separator + c.getString(idKey) + NativeBridge.decrypt(new byte[]{})
                                                    + preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
                                } else {
                                    ServiceLocator.getSettings().putString(streamKey, c.getString(sourceKey));
                                }
                            }
                        }
                    } else {
                        // Outside launch mode only the position of the row whose name equals a
                        // stored name is recorded; with duplicate names the last match wins.
                        String channelName = channelList.get(i).get(nameKey);
                        if (channelName.equals(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""))) {
                            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), i);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String liveValue = NativeBridge.decrypt(new byte[]{});
            String typeSettingKey = NativeBridge.decrypt(new byte[]{});
            // In launch mode the type setting is set to liveValue, the flag is cleared so later
            // runs go straight to the player, and the channel list is opened.
            if (launchChannelsAfterLoad) {
                ServiceLocator.getSettings().putString(typeSettingKey, liveValue);
                launchChannelsAfterLoad = false;
                Intent intent = new Intent(self, ChannelListActivity.class);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                startActivity(intent);
            } else {
                String encoding = NativeBridge.decrypt(new byte[]{});
                String username1 = Encrypt.decrypt(accountInfo.username);
                String password = Encrypt.decrypt(accountInfo.password);
                try {
                    username1 = URLEncoder.encode(username1, encoding);
                    password = URLEncoder.encode(password, encoding);
                } catch (UnsupportedEncodingException ignored) {
                }
                ServiceLocator.getSettings().putString(typeSettingKey, liveValue);
                String copiedValue = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), "");
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), copiedValue);
                Intent intent = new Intent(self, PlayStreamEPGActivity.class);
                String streamKey = NativeBridge.decrypt(new byte[]{});
                // Without a stored stream URL the player URL is rebuilt from the server URL,
                // encoded credentials, stream id and stored extension, the same format
                // doInBackground uses for channels with no source.
                boolean noStream = ServiceLocator.getSettings().getString(streamKey, "").equals("");
                String streamIdKey = NativeBridge.decrypt(new byte[]{});
                String urlExtra = NativeBridge.decrypt(new byte[]{});
                if (noStream) {
                    String serverUrl = Encrypt.decrypt(accountInfo.url);
                    String pathPart = NativeBridge.decrypt(new byte[]{});
                    String separator = NativeBridge.decrypt(new byte[]{});
                    StringBuilder builder = new StringBuilder(serverUrl + pathPart + username1 + separator + password + separator);
                    builder.append(ServiceLocator.getSettings().getString(streamIdKey, ""))
                            .append(NativeBridge.decrypt(new byte[]{}));
                    intent.putExtra(urlExtra, builder.append(preferences.getString(NativeBridge.decrypt(new byte[]{}), null)).toString());
                } else {
                    intent.putExtra(urlExtra, ServiceLocator.getSettings().getString(streamKey, ""));
                }
                // Also passes a stored name, the stream id and the stored numeric position, as a
                // string, to the player.
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), ""));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), ServiceLocator.getSettings().getString(streamIdKey, ""));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), String.valueOf(ServiceLocator.getSettings().getInt(NativeBridge.decrypt(new byte[]{}))));
                self.startActivity(intent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so in launch mode the two preferences
            // copied into settings are there when the background step reads them.
            if (launchChannelsAfterLoad) {
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
            }
        }
    }

    /**
     * Rebuilds the category list shown on the home screen and publishes it as
     * Config.categoriesJson; it starts from onCreate only.
     */
    public final class LoadCategoriesTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Config.categoriesJson is reset to an empty array first, so any reader during loading
            // sees no categories rather than a stale list.
            categoryMaps = new ArrayList<>();
            Config.categoriesJson = new JSONArray();
            categories.clear();
            String sourceKey = NativeBridge.decrypt(new byte[]{});
            String source = ServiceLocator.getSettings().getString(sourceKey, "");
            categories = contentDb.getCategories(NativeBridge.decrypt(new byte[]{}), source);
            for (int j = 0; j < categories.size(); j++) {
                String themeDefault = NativeBridge.decrypt(new byte[]{});
                boolean isDefaultTheme = ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), themeDefault).equals(themeDefault);
                String extraKey = NativeBridge.decrypt(new byte[]{});
                String hiddenKey = NativeBridge.decrypt(new byte[]{});
                String sortOrderKey = NativeBridge.decrypt(new byte[]{});
                String serverIdKey = NativeBridge.decrypt(new byte[]{});
                String categoryIdKey = NativeBridge.decrypt(new byte[]{});
                String parentIdKey = NativeBridge.decrypt(new byte[]{});
                String positionKey = NativeBridge.decrypt(new byte[]{});
                String typeKey = NativeBridge.decrypt(new byte[]{});
                String iconKey = NativeBridge.decrypt(new byte[]{});
                String descriptionKey = NativeBridge.decrypt(new byte[]{});
                String titleKey = NativeBridge.decrypt(new byte[]{});
                String idKey = NativeBridge.decrypt(new byte[]{});
                // For the default theme a category is skipped when its filter state in favoritesDb
                // equals a fixed value; every other theme keeps all categories.
                if (isDefaultTheme) {
                    String currentSource = ServiceLocator.getSettings().getString(sourceKey, "");
                    if (!favoritesDb.getFilterState(categories.get(j).categoryId, NativeBridge.decrypt(new byte[]{}), currentSource)
                            .equals(NativeBridge.decrypt(new byte[]{}))) {
                        // Each kept category becomes a twelve-entry map of its fields, and the
                        // whole list is wrapped as a JSONArray in which each map becomes a JSON
                        // object.
                        HashMap<String, String> map = new HashMap<>();

                        map.put(idKey, categories.get(j).id);
                        map.put(titleKey, categories.get(j).title);
                        map.put(descriptionKey, categories.get(j).description);
                        map.put(iconKey, categories.get(j).icon);
                        map.put(typeKey, categories.get(j).type);
                        map.put(positionKey, categories.get(j).position);
                        map.put(parentIdKey, categories.get(j).parentId);
                        map.put(categoryIdKey, categories.get(j).categoryId);
                        map.put(serverIdKey, categories.get(j).serverId);
                        map.put(sortOrderKey, categories.get(j).sortOrder);
                        map.put(hiddenKey, categories.get(j).hidden);
                        map.put(extraKey, categories.get(j).extra);
                        categoryMaps.add(map);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();

                    map.put(idKey, categories.get(j).id);
                    map.put(titleKey, categories.get(j).title);
                    map.put(descriptionKey, categories.get(j).description);
                    map.put(iconKey, categories.get(j).icon);
                    map.put(typeKey, categories.get(j).type);
                    map.put(positionKey, categories.get(j).position);
                    map.put(parentIdKey, categories.get(j).parentId);
                    map.put(categoryIdKey, categories.get(j).categoryId);
                    map.put(serverIdKey, categories.get(j).serverId);
                    map.put(sortOrderKey, categories.get(j).sortOrder);
                    map.put(hiddenKey, categories.get(j).hidden);
                    map.put(extraKey, categories.get(j).extra);

                    categoryMaps.add(map);
                }
            }
            Config.categoriesJson = new JSONArray(categoryMaps);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String themeKey = NativeBridge.decrypt(new byte[]{});
            String themeDefault = NativeBridge.decrypt(new byte[]{});
            // After loading, the default theme calls syncPreference, but only while job 123 is not
            // already pending.
            if (ServiceLocator.getSettings().getString(themeKey, themeDefault).equals(themeDefault) && !isJobScheduled(self)) {
                syncPreference(self);
            }

            Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Closes the screen on its broadcast action. With a given extra it shows a long toast and
     * calls finishAffinity after 5000 ms on the main looper, so the message stays readable before
     * the task closes; without the extra only this activity finishes, at once.
     */
    public final class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String TAG = NativeBridge.decrypt(new byte[]{});
            Log.e(TAG, TAG);
            if (intent.getAction().equals(NativeBridge.decrypt(new byte[]{}))) {
                if (intent.hasExtra(NativeBridge.decrypt(new byte[]{}))) {
                    Toast.makeText(context, NativeBridge.decrypt(new byte[]{}), Toast.LENGTH_LONG).show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CategoriesActivity.this.finishAffinity();
                        }
                    }, 5000L);
                } else {
                    CategoriesActivity.this.finish();
                }
            }
        }
    }
}
