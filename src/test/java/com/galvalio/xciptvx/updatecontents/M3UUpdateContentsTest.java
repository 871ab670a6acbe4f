/*
 * Checks the M3U update screen in two cases. With a profile whose encrypted playlist address
 * points at a local server, it must fetch the playlist once and show the failure dialog. The
 * preferences key must stay unset and the setting at 0, and the screen finishes when the dialog's
 * yes button is clicked. With no active network it shows its dialog at once, labels its cancel
 * button with xc_close, and finishes on yes. The profile row is written straight into the profiles
 * table through AppDatabase.
 */
package com.galvalio.xciptvx.updatecontents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import database.AppDatabase;
import locator.ServiceLocator;

// The settings keys (current profile, busy flag) are hidden strings, all "": the current profile is the one named ""
@RunWith(RobolectricTestRunner.class)
public class M3UUpdateContentsTest {

    // The playlist's file name is hidden too (""), so the download can't be saved here: the update says it failed
    @Test
    public void downloadsTheProfilesPlaylistOnceThenTellsItFailed() throws Exception {
        List<String> requested = new ArrayList<>();
        HttpServer server = LocalServer.serve(exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A one-entry playlist: the header, an EXTINF line with a group title and a name, then
            // the stream address.
            return "#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://h/one.ts\n".getBytes();
        });
        try {
            ContentValues profile = new ContentValues();
            profile.put("name", "");
            // The url column holds the address run through Encrypt; its path /get.m3u is what the
            // request list below expects.
            profile.put("url", Encrypt.encrypt("http://127.0.0.1:" + server.getAddress().getPort() + "/get.m3u"));
            new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("profiles", null, profile);

            M3UUpdateContents activity = Robolectric.buildActivity(M3UUpdateContents.class).setup().get();
            // Stops at a shown dialog, a finishing activity or 200 rounds of 25 ms (about 5 s);
            // idle() runs only main-looper tasks due now, not delayed ones.
            for (int i = 0; i < 200 && ShadowAlertDialog.getLatestDialog() == null && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A single request: no second fetch had been made by the time the dialog showed.
            assertEquals(List.of("/get.m3u"), requested);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.xc_update_failed),
                    ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString());
            assertTrue(!activity.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).contains(""));
            assertEquals(0, ServiceLocator.getSettings().getInt(""));
            dialog.findViewById(R.id.button_yes).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutANetworkShowsItsDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        M3UUpdateContents activity = Robolectric.buildActivity(M3UUpdateContents.class).setup().get();

        // No looper idling is needed here: with no active network the dialog is already up when
        // setup() returns.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.xc_close), activity.cancelButton.getText().toString());
        dialog.findViewById(R.id.button_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
