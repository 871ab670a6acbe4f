/*
 * Fills a read-only status screen when the activity is created. It shows category and stream
 * counts from the local channel database, row counts from two raw queries, and labels derived from
 * the shared preferences file and the settings store. Everything except the expiry value is read
 * synchronously in onCreate, in the order the views are bound. ExpiryDateTask is the only
 * background work: it fetches a value over the network, and once the request finishes it writes a
 * computed date into the expiry view. The task reads the serverInfo, preferences and response
 * fields, so onCreate assigns the first two before the task can be started.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import database.ChannelDao;
import database.ChannelRequest;
import model.ServerInfo;
import locator.ServiceLocator;
import settings.SettingsStore;
import network.ApiClient;

/**
 * Every value is recomputed on each creation and nothing is saved in the instance state, so a
 * configuration change rebuilds the screen from storage.
 */
public class ServiceStatusActivity extends Activity {

    /**
     * Alias of this, passed wherever a Context is required.
     */
    public ServiceStatusActivity self = this;
    /**
     * Loaded once in onCreate; its username and url fields are passed through Encrypt.decrypt
     * before they are displayed or used to build a request.
     */
    public ServerInfo serverInfo;
    /**
     * Supplies the category and stream counts, and the readable database for the two raw queries.
     */
    public ChannelDao dbHelper;
    public TextView tvCount, tvVodCount, tvCatchupCount, tvRadioCount;
    public TextView tvParentalControl;
    public TextView tvBgUpdate;
    public TextView tvAutoSleep;
    public TextView tvAutoStart;
    public TextView tvStreamType;
    public TextView tvPlayer;
    public TextView tvTimezone;
    public TextView tvExpire;
    public TextView tvUsername;
    public TextView tvMaxConnections;
    public TextView tvSeriesCount;
    public TextView tvUserLabel;

    public TextView tvEpgFileSize;

    public SharedPreferences preferences;

    /**
     * Shared between the task's worker thread, which writes it in doInBackground, and the main
     * thread, which reads it in onPostExecute; AsyncTask orders these two steps. A failed request
     * leaves whatever value it held before.
     */
    public String response = "";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_service_status);
        {
            // Picks the background drawable from Methods.useCornerShadow; the braces keep imgBg
            // local to this step.
            ImageView imgBg = findViewById(R.id.img_bg);
            if (Methods.useCornerShadow(self))
                imgBg.setBackgroundResource(R.drawable.corner_shadow);
            else
                imgBg.setBackgroundResource(R.drawable.bg2);
        }

        dbHelper = new ChannelDao(self);

        // Server info is looked up by a value taken from the settings store, with a default passed
        // for when that setting is absent.
        serverInfo = new ChannelRequest(self).getServerInfo(ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));

        // Private preferences file named by Config.BUNDLE_ID; most of the labels below are read
        // from it.
        preferences = self.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

        tvCount = (TextView) findViewById(R.id.txt_tv_count);
        tvVodCount = (TextView) findViewById(R.id.txt_vod_count);
        tvSeriesCount = (TextView) findViewById(R.id.txt_series_count);
        tvCatchupCount = (TextView) findViewById(R.id.txt_catchup_count);
        tvRadioCount = (TextView) findViewById(R.id.txt_radio_count);

        final TextView tvEpgTimeshiftStatus = (TextView) findViewById(R.id.txt_epg_yes_no);
        tvEpgFileSize = (TextView) findViewById(R.id.txt_epg_file_size);
        tvTimezone = (TextView) findViewById(R.id.txt_timezone);
        tvPlayer = (TextView) findViewById(R.id.txt_player);
        tvStreamType = (TextView) findViewById(R.id.txt_stream_type);
        tvParentalControl = (TextView) findViewById(R.id.txt_parental_control);
        tvBgUpdate = (TextView) findViewById(R.id.txt_bg_update);
        tvAutoSleep = (TextView) findViewById(R.id.txt_auto_sleep);
        tvAutoStart = (TextView) findViewById(R.id.txt_auto_start);
        tvUsername = (TextView) findViewById(R.id.txt_username);
        tvExpire = (TextView) findViewById(R.id.txt_expire);
        tvMaxConnections = (TextView) findViewById(R.id.txt_maxcon);
        tvUserLabel = (TextView) findViewById(R.id.txt_user_label);

        // Each of these three labels is the category count, a separator, and the stream count,
        // with each count queried using its own argument.
        tvCount.setText(dbHelper.getCategoryCount(NativeBridge.decrypt(new byte[]{})) + NativeBridge.decrypt(new byte[]{}) + dbHelper.getStreamCount(NativeBridge.decrypt(new byte[]{})));
        tvVodCount.setText(dbHelper.getCategoryCount(NativeBridge.decrypt(new byte[]{})) + NativeBridge.decrypt(new byte[]{}) + dbHelper.getStreamCount(NativeBridge.decrypt(new byte[]{})));
        tvSeriesCount.setText(dbHelper.getCategoryCount(NativeBridge.decrypt(new byte[]{})) + NativeBridge.decrypt(new byte[]{}) + dbHelper.getStreamCount(NativeBridge.decrypt(new byte[]{})));


        // num starts at zero so that the label shows 0 if the query throws; any Throwable is
        // swallowed, so a database error shows up as a zero count instead of ending the activity.
        int num = 0;
        Cursor cursor = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            cursor = database.rawQuery(NativeBridge.decrypt(new byte[]{}), new String[]{});
            num = cursor.getCount();
        } catch (Throwable e) {
        } finally {
            // The cursor is closed whether or not getCount succeeded; the null check covers a
            // rawQuery that threw before cursor was assigned.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        tvRadioCount.setText(String.valueOf(num));

        // num and cursor are reset before reuse, so if this query fails the catch-up label shows 0
        // rather than the radio count.
        num = 0;
        cursor = null;
        database = dbHelper.getReadableDatabase();
        try {
            // Unlike the first query, this one binds one selection argument.
            cursor = database.rawQuery(NativeBridge.decrypt(new byte[]{}), new String[]{NativeBridge.decrypt(new byte[]{})});
            num = cursor.getCount();
        } catch (Throwable e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        tvCatchupCount.setText(String.valueOf(num));

        // Pattern used by most settings below: if the preference exists, its value is compared
        // with one expected string to choose between two labels; if it is absent, a fallback label
        // is shown.
        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{}))) {
                tvAutoSleep.setText(NativeBridge.decrypt(new byte[]{}));
            } else {
                tvAutoSleep.setText(NativeBridge.decrypt(new byte[]{}));
            }
        } else {
            tvAutoSleep.setText(NativeBridge.decrypt(new byte[]{}));
        }

        // Read from the settings store rather than the preferences file, and shown with the
        // localized on/off strings.
        if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{})))
            tvBgUpdate.setText(self.getString(R.string.xc_on));
        else tvBgUpdate.setText(self.getString(R.string.xc_off));

        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{})))
                tvAutoStart.setText(self.getString(R.string.xc_on));
            else
                tvAutoStart.setText(self.getString(R.string.xc_off));
        } else {
            tvAutoStart.setText(self.getString(R.string.xc_off));
        }

        // The stored timezone is shown only when a settings store value matches; otherwise, or
        // when the preference was never written, fixed text is shown.
        if (ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.contains(NativeBridge.decrypt(new byte[]{})))
                tvTimezone.setText(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
            else tvTimezone.setText(NativeBridge.decrypt(new byte[]{}));
        } else tvTimezone.setText(NativeBridge.decrypt(new byte[]{}));


        // Player label is built in three steps: a base string chosen by one preference, then two
        // suffixes, each chosen by another preference and appended in that order.
        String exoDefaultString, exoCustomString;
        if (preferences.contains(NativeBridge.decrypt(new byte[]{})) && !preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{})))
            exoDefaultString = NativeBridge.decrypt(new byte[]{});
        else exoDefaultString = NativeBridge.decrypt(new byte[]{});

        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{})))
                exoCustomString = exoDefaultString + NativeBridge.decrypt(new byte[]{});
            else
                exoCustomString = exoDefaultString + NativeBridge.decrypt(new byte[]{});
        } else exoCustomString = exoDefaultString + NativeBridge.decrypt(new byte[]{});


        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{})))
                exoCustomString = exoCustomString + NativeBridge.decrypt(new byte[]{});
            else
                exoCustomString = exoCustomString + NativeBridge.decrypt(new byte[]{});
        } else exoCustomString = exoCustomString + NativeBridge.decrypt(new byte[]{});
        // Final text is base, then first suffix, then second suffix.
        tvPlayer.setText(exoCustomString);


        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{})))
                tvParentalControl.setText(NativeBridge.decrypt(new byte[]{}));
            else
                tvParentalControl.setText(NativeBridge.decrypt(new byte[]{}));

        } else {
            tvParentalControl.setText(NativeBridge.decrypt(new byte[]{}));
        }

        if (preferences.contains("")) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{})))
                tvStreamType.setText(self.getString(R.string.xc_selected_mpegts));
            else
                tvStreamType.setText(self.getString(R.string.xc_selected_hls));
        } else {
            // With no stored value, the stream type label falls back to MPEG-TS.
            tvStreamType.setText(self.getString(R.string.xc_selected_mpegts));
        }


        // The stored value is upper-cased before the comparison, so that match ignores case; a
        // match shows the unlimited-connections resource, and any other value is shown as stored.
        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).toUpperCase().equals(NativeBridge.decrypt(new byte[]{})))
                tvMaxConnections.setText(R.string.unlimited_connection);
            else
                tvMaxConnections.setText(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
        } else tvMaxConnections.setText(NativeBridge.decrypt(new byte[]{}));

        // Expiry is filled in one of two ways, depending on a settings store value. The first
        // branch computes it locally from a stored timestamp; the second fetches it with
        // ExpiryDateTask. If neither value matches, tvExpire keeps its layout text.
        String exDateStr, status;
        if (((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {
            String resp = preferences.getString(NativeBridge.decrypt(new byte[]{}), null);
            // Blank values, and one specific stored value, get fixed text instead of being parsed
            // as a number.
            if (resp.equals(NativeBridge.decrypt(new byte[]{})) || resp.isEmpty() || resp.equals("")) {
                exDateStr = NativeBridge.decrypt(new byte[]{});
            } else {
                long exvalue1 = Long.parseLong(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
                // The stored value is in seconds and DateFormat.format takes milliseconds; for
                // example, 86400 becomes 86,400,000, one day after the epoch.
                long timeStamp = exvalue1 * 1000;

                exDateStr = String.valueOf(DateFormat.format(NativeBridge.decrypt(new byte[]{}), timeStamp));
            }

            status = preferences.getString(NativeBridge.decrypt(new byte[]{}), null);
            // The formatted date is shown only when a separate status preference matches;
            // otherwise fixed text replaces it.
            if (status.equals(NativeBridge.decrypt(new byte[]{}))) {
                tvExpire.setText(exDateStr);
            } else tvExpire.setText(NativeBridge.decrypt(new byte[]{}));


            String data = NativeBridge.decrypt(new byte[]{}) + exDateStr;
            Log.d(NativeBridge.decrypt(new byte[]{}), data);
        } else if (((SettingsStore) ServiceLocator.getSettings()).getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})).equals(NativeBridge.decrypt(new byte[]{}))) {

            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{}))) {
                // The task runs only when a preference matches. Its result replaces tvExpire after
                // onCreate has returned, so the view holds its layout text until then.
                new ExpiryDateTask().execute();
            } else tvExpire.setText(NativeBridge.decrypt(new byte[]{}));

        }

        // Decoded server username, a separator and a settings store value; the block below can
        // overwrite this.
        tvUsername.setText(Encrypt.decrypt(serverInfo.username) + NativeBridge.decrypt(new byte[]{}) + ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        if (preferences.contains(NativeBridge.decrypt(new byte[]{}))) {
            // On a match, both the caption and the username text are replaced, the latter by a
            // separately stored value decoded with Encrypt.decrypt.
            if (preferences.getString(NativeBridge.decrypt(new byte[]{}), null).equals(NativeBridge.decrypt(new byte[]{}))) {
                tvUserLabel.setText(NativeBridge.decrypt(new byte[]{}));
                tvUsername.setText(Encrypt.decrypt(preferences.getString(NativeBridge.decrypt(new byte[]{}), null)));
            }
        }

        // Stored EPG size with a suffix appended, or fixed text if no size was ever stored.
        if (preferences.contains(NativeBridge.decrypt(new byte[]{})))
            tvEpgFileSize.setText(preferences.getString(NativeBridge.decrypt(new byte[]{}), null) + NativeBridge.decrypt(new byte[]{}));
        else tvEpgFileSize.setText(NativeBridge.decrypt(new byte[]{}));

    }

    /**
     * Non-static inner class, so it reads the activity's fields directly and holds a reference to
     * the activity while the request runs. The network call happens on a worker thread; the view
     * is updated on the main thread in onPostExecute.
     */
    public final class ExpiryDateTask extends AsyncTask<Void, Void, String> {


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(Void... params) {
            final String url;

            // Request URL is the decoded server URL, a fixed path, and a decoded preference value.
            url = Encrypt.decrypt(serverInfo.url) + NativeBridge.decrypt(new byte[]{})
                    + Encrypt.decrypt(preferences.getString(NativeBridge.decrypt(new byte[]{}), null));
            Log.d(NativeBridge.decrypt(new byte[]{}), url);
            try {
                ApiClient c = new ApiClient();
                // The body is stored straight into the shared response field rather than returned.
                response = c.get(url);
            } catch (Exception e) {
                // A failed request leaves the previous response in place.
            }

            // The null return means onPostExecute's result parameter carries nothing; the shared
            // response field is read instead.
            return null;
        }


        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);

            if (response != null) {
                // replaceAll treats its first argument as a regular expression; the two removals
                // and the trim leave only the text that is parsed as an integer day count.
                response = response.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                response = response.replaceAll(NativeBridge.decrypt(new byte[]{}), "");
                response = response.trim();

                Log.d(NativeBridge.decrypt(new byte[]{}), response);

                // The response holds a number of days; the expiry date is today plus that many days.
                int exipryvalue = Integer.parseInt(response);

                // One format serves both for display and for truncating the current time:
                // formatting now and parsing it back drops every field the pattern leaves out.
                final SimpleDateFormat sdformat = new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                final String currentDate = sdformat.format(new Date());

                Date startDate = new Date();
                try {
                    // If this parse fails, startDate keeps the full current time from its
                    // initializer, so the addition below still has a base.
                    startDate = sdformat.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar ca1 = Calendar.getInstance();
                ca1.setTime(startDate);
                // Days are added as hours. For example, a count of 30 adds 720 hours, and Calendar
                // carries the overflow into the day, month and year fields.
                ca1.add(Calendar.HOUR_OF_DAY, exipryvalue * 24);
                tvExpire.setText(sdformat.format(ca1.getTime()));
            }


        }
    }


}
