/*
 * Wires four buttons to other screens. Both player buttons open PlayerSettingsActivity and differ
 * only in the value of one extra. The parental control and service status buttons open their own
 * screens with no extras. Focus goes to the Exo button at start, so directional navigation begins
 * there.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// The home's settings menu: opens the player, parental control and service status screens
public class SettingsMenuActivity extends Activity {

    // PlayerSettingsActivity's extra: its name and the Exo value are hidden strings, both ""
    public static final String PLAYER_EXTRA = "";
    public static final String EXO = "";
    /**
     * The one plain string of the pair. It is sent under PLAYER_EXTRA by the VLC button.
     */
    public static final String VLC = "VLC";

    public Button exoButton, vlcButton, parentalButton, statusButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_menu);

        exoButton = findViewById(R.id.btn_exo_settings);
        vlcButton = findViewById(R.id.btn_vlc_settings);
        parentalButton = findViewById(R.id.btn_parental_control);
        statusButton = findViewById(R.id.btn_service_status);

        exoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two player buttons differ only in this extra's value.
                startActivity(new Intent(SettingsMenuActivity.this, PlayerSettingsActivity.class).putExtra(PLAYER_EXTRA, EXO));
            }
        });
        vlcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsMenuActivity.this, PlayerSettingsActivity.class).putExtra(PLAYER_EXTRA, VLC));
            }
        });
        parentalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsMenuActivity.this, ParentalControlActivity.class));
            }
        });
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsMenuActivity.this, ServiceStatusActivity.class));
            }
        });
        // Requested after all listeners are set, giving directional navigation a starting point.
        exoButton.requestFocus();
    }
}
