/*
 * Screen that refreshes the stored content of the active server profile: when the device is
 * online, onCreate builds six request URLs from that profile and starts one ContentRequest for
 * each, with this activity as the listener. Each request whose constructor throws sets its own
 * failure flag and resets the matching status through ChannelDao. After the requests are started,
 * an UpdateTask is posted to the main looper. When offline, a single-button dialog is shown and
 * the cancel button becomes a close button. Back and onDestroy both depend on state that onCreate
 * sets up: currentValue, handler and delayedTask.
 */
package com.galvalio.xciptvx.updatecontents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import content.ContentStore;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.CategoriesActivity;
import com.galvalio.xciptvx.ORPlayerMainActivity;
import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import model.ServerInfo;

import listeners.ExitButtonListener;
import kb.UpdateTask;

import lb.ContentRequest;
import lb.ContentRequestListener;

import locator.ServiceLocator;

import z5.CloseScreenClickListener;

public class XCUpdateContents extends Activity implements ContentRequestListener {
    /******
     * Constants
     ******/
    public static final int ZERO = 0x0;


    /**
     * Class & Context
     */
    public XCUpdateContents context = XCUpdateContents.this;

    /**
     * Local data storage
     */
    public SharedPreferences prefs;

    /**
     * Server profile
     */
    public ServerInfo serverInfo;


    /**
     * Status vars & UI controls
     ******/
    public TextView tvStatus;
    public TextView vodStatus;
    public TextView seriesStatus;
    public TextView infoText;
    public Button cancelButton;

    /**
     * One flag per request started in onCreate, in start order (TV, TV categories, VOD, EPG,
     * series, series categories); each is set to true only when that request's constructor throws.
     */
    public boolean firstRequestFailed = false;
    public boolean secondRequestFailed = false;
    public boolean thirdRequestFailed = false;
    public boolean fourthRequestFailed = false;
    public boolean fifthRequestFailed = false;
    public boolean sixthRequestFailed = false;

    /**
     * Set up only on the online path, together with delayedTask, so delayedTask being non-null
     * implies handler is non-null.
     */
    public Handler handler;
    public UpdateTask delayedTask;

    /**
     * Used as the default value in the URL preference lookups and compared on back press; onCreate
     * replaces it on the online path before any of those uses.
     */
    public String currentValue = NativeBridge.decrypt(new byte[] {});


    /**
     * Helper(s)
     */
    public ChannelRequest contentsHelper;
    public ChannelDao statusHelper;

    public XCUpdateContents() {
        // lists are created but not kept
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onBackPressed() {

        // Back closes the screen only when currentValue equals this decoded string. Otherwise the
        // press does nothing, because super.onBackPressed is never called.
        if (currentValue.equals(NativeBridge.decrypt(new byte[] {}))) {
            // A setting is reset to ZERO before the activity finishes.
            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[] {}), ZERO);
            XCUpdateContents.this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contents);

        //background resource
        ImageView img_bg=findViewById(R.id.img_bg);
        // TV mode gets the shadowed corner background, other devices get the plain one.
        if (Methods.isTvMode(context)){
            img_bg.setBackgroundResource(R.drawable.corner_shadow);
        }else {
            img_bg.setBackgroundResource(R.drawable.bg2);
        }

        Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

	    //helpers
        contentsHelper = new ChannelRequest(context);
        statusHelper = new ChannelDao(context);
        new ContentStore(context);  //create store
        // The active ServerInfo is looked up by a key read from settings, falling back to a
        // default when none is stored. Its url, username and password are read further down only
        // on the online path.
        serverInfo = contentsHelper.getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {})));

        //textviews
        tvStatus = (TextView) findViewById(R.id.txt_tv_status);
        vodStatus = (TextView) findViewById(R.id.txt_vod_status);
        seriesStatus = (TextView) findViewById(R.id.txt_series_status);

        TextView epgStatus;
        //get epg
        epgStatus = (TextView) findViewById(R.id.txt_epg_status);
        infoText = (TextView) findViewById(R.id.txt_info);
        infoText.setText(context.getString(R.string.xc_please_wait));

	    //buttons
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        if (Methods.isConnected(context)) {
            // Reassigned before the preference lookups below, which use it as their default.
            currentValue = NativeBridge.decrypt(new byte[] {});
            // Kept disabled while requests run so the screen cannot be closed through it mid-load.
            cancelButton.setEnabled(false);
            cancelButton.setText(context.getString(R.string.xc_please_wait));

            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[] {}), ZERO);

            //if tv box stop running jobs if any first
            if (Methods.isTvMode(context)) {
                // The TV and non-TV branches take the same steps: a job scheduled through
                // CategoriesActivity is cancelled before new content is fetched, and only logging
                // happens when none is scheduled.
                if (CategoriesActivity.isJobScheduled(context)) {
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                    CategoriesActivity.cancelJob(context);
                } else {
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                }
            } else {
                if (CategoriesActivity.isJobScheduled(context)) {
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                    CategoriesActivity.cancelJob(context);
                } else {
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                    Log.d(NativeBridge.decrypt(new byte[] {}), NativeBridge.decrypt(new byte[] {}));
                }
            }

            SharedPreferences.Editor prefEditor = prefs.edit();
            // The key is removed only if present; commit writes synchronously, and the apply on
            // the same editor afterwards writes again asynchronously.
            if (prefs.contains(NativeBridge.decrypt(new byte[] {}))) {
                prefEditor.remove(NativeBridge.decrypt(new byte[] {})).commit();
            }
            prefEditor.apply();

            // Written as 1 after the earlier reset to ZERO, so this setting is raised before any
            // request starts.
            ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[] {}), 1);

            final String charset = NativeBridge.decrypt(new byte[] {});
            final String TAG = NativeBridge.decrypt(new byte[] {});

            String _user = serverInfo.username;
            String _pass = serverInfo.password;
            // The stored credentials are decrypted, then URL-encoded so that characters such as
            // '&' or spaces cannot break the query string.
            String encoded_user = Encrypt.decrypt(_user);
            String encoded_pass = Encrypt.decrypt(_pass);

            try {
                encoded_user = URLEncoder.encode(encoded_user, charset);
                encoded_pass = URLEncoder.encode(encoded_pass, charset);

            } catch (UnsupportedEncodingException e1) {
                // finish does not leave onCreate, so if encoding fails the requests below are
                // still built, using the decrypted, unencoded values.
                XCUpdateContents.this.finish();
            }
            // Prepare the URLs for each request to the server
            //tv
            String tvurl = null;
            // A stored preference overrides the profile URL only when its value differs from
            // currentValue, which doubles as the default. For example, when the key is absent,
            // getString returns currentValue, the comparison is equal, and the decrypted
            // serverInfo.url is used.
            if (!prefs.getString(NativeBridge.decrypt(new byte[] {}), currentValue).equals(currentValue)) {
                tvurl = prefs.getString(NativeBridge.decrypt(new byte[] {}), null);
            } else {
                tvurl = Encrypt.decrypt(serverInfo.url);
            }

            //vod
            String vodurl = null;
            if (!prefs.getString(NativeBridge.decrypt(new byte[] {}), currentValue).equals(currentValue)) {
                vodurl = prefs.getString(NativeBridge.decrypt(new byte[] {}), null);
            } else {
                vodurl = Encrypt.decrypt(serverInfo.url);
            }

            // The TV and EPG URLs always start from the profile URL. The others start from tvurl
            // (series, TV categories) or vodurl (VOD, series categories), which may be the
            // preference override.
            final String urlToRequest_tv = Encrypt.decrypt(serverInfo.url)
                    + NativeBridge.decrypt(new byte[] {})
                    + encoded_user + NativeBridge.decrypt(new byte[] {}) + encoded_pass
                    + NativeBridge.decrypt(new byte[] {});

            final String urlToRequest_vod = new StringBuilder().append(vodurl)
                    .append(NativeBridge.decrypt(new byte[] {}))
                    .append(encoded_user).append(NativeBridge.decrypt(new byte[] {})).append(encoded_pass)
                    .append(NativeBridge.decrypt(new byte[] {})).toString();

            final String urlToRequest_series = new StringBuilder().append(tvurl)
                    .append(NativeBridge.decrypt(new byte[] {}))
                    .append(encoded_user).append(NativeBridge.decrypt(new byte[] {})).append(encoded_pass)
                    .append(NativeBridge.decrypt(new byte[] {})).toString();

            final String urlToRequest_epg = Encrypt.decrypt(serverInfo.url)
                    + NativeBridge.decrypt(new byte[] {})
                    + encoded_user
                    + NativeBridge.decrypt(new byte[] {}) +
                    encoded_pass + NativeBridge.decrypt(new byte[] {});

            final String urlToRequest_tv_categories = new StringBuilder().append(tvurl)
                    .append(NativeBridge.decrypt(new byte[] {}))
                    .append(encoded_user).append(NativeBridge.decrypt(new byte[] {})).append(encoded_pass)
                    .append(NativeBridge.decrypt(new byte[] {})).toString();

            final String urlToRequest_series_categories = new StringBuilder().append(vodurl)
                    .append(NativeBridge.decrypt(new byte[] {}))
                    .append(encoded_user).append(NativeBridge.decrypt(new byte[] {})).append(encoded_pass)
                    .append(NativeBridge.decrypt(new byte[] {})).toString();

            //request server
            try {
                // Each request receives this activity as context and listener, a request key and
                // its URL. The catch sets the matching flag and resets that content's status so
                // the failure is recorded. Later requests are still attempted after one fails.
                new ContentRequest(this, this, NativeBridge.decrypt(new byte[] {}), urlToRequest_tv);
            } catch (Exception e1) {
                Log.d(TAG, NativeBridge.decrypt(new byte[] {}));

                firstRequestFailed = true;

                //init status
                statusHelper.initTvStatus();
            }

            try {
                new ContentRequest(this, this, NativeBridge.decrypt(new byte[] {}), urlToRequest_tv_categories);
            } catch (Exception e1) {
                Log.d(TAG, NativeBridge.decrypt(new byte[] {}));

                secondRequestFailed = true;

                //init status
                statusHelper.initTvCategoriesStatus();
            }
            try {
                new ContentRequest(this, this, NativeBridge.decrypt(new byte[] {}), urlToRequest_vod);
            } catch (Exception e1) {
                Log.d(TAG, NativeBridge.decrypt(new byte[] {}));

                thirdRequestFailed = true;

                //init status
                statusHelper.initVodStatus();
            }
            try {
                new ContentRequest(this, this, NativeBridge.decrypt(new byte[] {}), urlToRequest_epg);
            } catch (Exception e1) {
                Log.d(TAG, NativeBridge.decrypt(new byte[] {}));

                fourthRequestFailed = true;

                //init status
                statusHelper.initEpgStatus();
            }


            try {
                new ContentRequest(this, this, NativeBridge.decrypt(new byte[] {}), urlToRequest_series);
            } catch (Exception e1) {
                Log.d(TAG, NativeBridge.decrypt(new byte[] {}));

                fifthRequestFailed = true;

                //init status
                statusHelper.initSeriesStatus();
            }
            try {
                new ContentRequest(this, this, NativeBridge.decrypt(new byte[] {}), urlToRequest_series_categories);
            } catch (Exception e1) {
                // Unlike the other five handlers, this one sets the flag and resets status before
                // logging; the outcome is the same.
                sixthRequestFailed = true;


                statusHelper.initSeriesCategoriesStatus();
                Log.d(TAG, NativeBridge.decrypt(new byte[] {}));
            }

            //cancel previous task/handler if any
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
                handler.removeCallbacksAndMessages(null);
            }


            //run the task after 100 ms
            handler = new Handler(Looper.getMainLooper());
            // The UpdateTask gets this activity and ZERO and runs on the main thread 100 ms after
            // all six requests have been started.
            delayedTask = new UpdateTask(this, ZERO);
            handler.postDelayed(delayedTask, 100);

        }


        //xcip dialog
        else {

            LayoutInflater xcip = LayoutInflater.from(context);
            final View xcipDialog = xcip.inflate(R.layout.xcip_dialog_single_btn, null);

            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            // DialogHelper applies the background colour and content view to the dialog window and
            // returns the title view looked up by R.id.txt_title_xd.
            TextView title = (TextView) DialogHelper.setupDialog(alertDialog.getWindow(), new ColorDrawable(Methods.parseColor(NativeBridge.decrypt(new byte[] {}))), alertDialog, xcipDialog, R.id.txt_title_xd);
            title.setText(NativeBridge.decrypt(new byte[] {}));

            Button btnOK = (Button) xcipDialog.findViewById(R.id.button_yes);
            btnOK.setText(context.getString(R.string.xc_ok));
            // OK is handled by ExitButtonListener, which receives both the activity and the
            // dialog.
            btnOK.setOnClickListener(new ExitButtonListener(this, alertDialog));
            alertDialog.show();

            // With nothing loading, the cancel button is enabled at once and relabelled as close.
            cancelButton.setEnabled(true);
            cancelButton.setText(context.getString(R.string.xc_close));
        }

        // Set on both paths; on the online path the button stays disabled, so this listener only
        // fires once the button is enabled again.
        cancelButton.setOnClickListener(new CloseScreenClickListener(this));

    }




    /******
     * on Destroy
     ******/
    @Override
    public final void onDestroy() {
        super.onDestroy();

        //handler
        if (delayedTask != null) {
            // The block runs only when a task was posted, which happens on the online path alone.
            // removeCallbacksAndMessages(null) drops every pending callback on the handler, so a
            // queued UpdateTask cannot run after destroy.
            delayedTask = null;
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
    }
}
