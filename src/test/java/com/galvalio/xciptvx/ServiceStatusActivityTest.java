/*
 * Inserts one profile with an encrypted username and seven named rows, two into categories and
 * five into streams, and selects that profile. It then checks the count text and the username text
 * shown by the service status screen.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.xciptvx.encryption.Encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.AppDatabase;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ServiceStatusActivityTest {

    // The current-profile key and the kinds the screen counts are hidden strings: all read as ""
    @Test
    public void showsTheCountsOfTheStoredRowsAndTheProfile() {
        SQLiteDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues profile = new ContentValues();
        profile.put("name", "Home");
        profile.put("username", Encrypt.encrypt("alice"));
        db.insert("profiles", null, profile);
        ServiceLocator.getSettings().putString("", "Home");
        // The first two rows (i = 0 and 1) go into categories, and the other five into streams.
        for (int i = 0; i < 7; i++) {
            ContentValues row = new ContentValues();
            row.put("kind", "");
            row.put("name", "Item " + i);
            db.insert(i < 2 ? "categories" : "streams", null, row);
        }

        ServiceStatusActivity activity = Robolectric.buildActivity(ServiceStatusActivity.class).setup().get();

        // With two category rows and five stream rows stored, the count text reads "25".
        assertEquals("25", activity.tvCount.getText().toString());
        // The username text is the decrypted stored name followed directly by the profile name.
        assertEquals("aliceHome", activity.tvUsername.getText().toString());
    }
}
