/*
 * Shows a settings screen for either the Exo or the VLC player, picked by a string extra in the
 * launching intent, and keeps the choices in the SharedPreferences file named by Config.BUNDLE_ID.
 * onCreate binds the radio buttons and buttons, reveals one of two holder layouts, then pre-checks
 * radio buttons from whatever keys are already stored. The update buttons copy the checked radios
 * into the String fields and write those fields to the preferences. The reset buttons write fixed
 * values and re-check the matching radios, and the cancel buttons only close the screen. One
 * stored volume key drives both players' volume groups when the screen opens.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Config;

/*
 * Activity to set preferred defaults such as subtitles and zoom settings etc.
 * for VLC and Exo players
 */
public class PlayerSettingsActivity extends Activity {

    //Activity Objects
    public PlayerSettingsActivity activity = this;

    //Preference storage
    public SharedPreferences prefs;

    //Radio_Button groups for EXO player
    //Buffer
    public RadioButton exo10secRadio;
    public RadioButton exo20secRadio;
    public RadioButton exo30secRadio;
    public RadioButton exo40secRadio;
    public RadioButton exo50secRadio;
    //Zoom
    public RadioButton exoZoomBestFitRadio;
    public RadioButton exoZoomFixedHeightRadio;
    public RadioButton exoZoomFixedWidthRadio;
    public RadioButton exoZoomFillRadio;
    public RadioButton exoZoomZoomRadio;
    //Subtitles
    public RadioButton exoSubtitlesYesRadio;
    public RadioButton exoSubtitlesNoRadio;
    //Vol
    public RadioButton exoVol60Radio;
    public RadioButton exoVol70Radio;
    public RadioButton exoVol80Radio;
    public RadioButton exoVol90Radio;
    public RadioButton exoVol100Radio;

    //Radio_Button groups for VLC player
    //Buffer
    public RadioButton vlc1secRadio;
    public RadioButton vlc15secRadio;
    public RadioButton vlc2secRadio;
    public RadioButton vlc3secRadio;
    public RadioButton vlc5secRadio;
    //Zoom
    public RadioButton vlcZoomBestFitRadio;
    public RadioButton zoom169VlcRadio;
    public RadioButton zoom43VlcRadio;
    public RadioButton zoomOrigVlcRadio;
    public RadioButton zoomFillVlcRadio;
    //Subtitles
    public RadioButton subtitlesYesVlcRadio;
    public RadioButton subtitlesNoVlcRadio;
    //Vol
    public RadioButton vlcVol60Radio;
    public RadioButton vlcVol70Radio;
    public RadioButton vlcVol80Radio;
    public RadioButton vlcVol90Radio;
    public RadioButton vlcVol100Radio;
    //HW_Yes
    public RadioButton hwYesVlcRadio;
    public RadioButton hwNoVlcRadio;

    public Button updateExoButton;
    public Button updateVlcButton;
    public Button vlcResetButton;
    public Button exoResetButton;
    public Button exoCancelButton;
    public Button vlcCancelButton;

    //Selected values to save
    public String exoBufferValue = NativeBridge.decrypt(new byte[]{});
    public String exoZoomValue;
    public String exoSubtitlesValue;
    public String exoVolumeValue;
    /**
     * Chained assignment: exoVolumeValue receives the same string first, so both volume fields
     * start out equal; these initializers run before the constructor body.
     */
    public String vlcVolumeValue = exoVolumeValue = NativeBridge.decrypt(new byte[]{});

    public String vlcBufferValue;
    public String vlcZoomValue;
    public String vlcSubtitlesValue;
    public String vlcHwValue;

    public LinearLayout exoHolderLayout;
    public LinearLayout vlcHolderLayout;

    /**
     * Gives the remaining value fields their starting strings, which are what an update click
     * saves for any group that has no checked radio. The two subtitle fields and vlcHwValue share
     * one string, so they start identical. The zoom fields start as empty strings, so a zoom group
     * with nothing checked is written as "".
     */
    public PlayerSettingsActivity() {
        String defaultValue = NativeBridge.decrypt(new byte[]{});
        exoSubtitlesValue = defaultValue;
        vlcSubtitlesValue = defaultValue;
        exoZoomValue = "";
        vlcZoomValue = "";
        vlcBufferValue = NativeBridge.decrypt(new byte[]{});
        vlcHwValue = defaultValue;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below; otherwise every lookup
        // would return null and the later setChecked and setOnClickListener calls would throw.
        setContentView(R.layout.activity_player_settings);

        //init Preference and radio_button resources
        prefs = activity.getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);

        RadioGroup exoBufferRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_buffer_exo);
        RadioGroup exoZoomRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_zoom_exo);
        RadioGroup exoSubtitlesRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_subtitles_exo);
        RadioGroup exoVolRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_vol_exo);

        RadioGroup vlcBufferRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_buffer_vlc);
        RadioGroup vlcZoomRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_zoom_vlc);
        RadioGroup vlcSubtitlesRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_subtitles_vlc);
        RadioGroup vlcVolRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_vol_vlc);
        RadioGroup vlcHwRadioGroup = (RadioGroup) findViewById(R.id.rb_gr_hw_vlc);

        //EXO Buttons
        //Buffer
        exo10secRadio = (RadioButton) findViewById(R.id.rb_10sec_exo);
        exo20secRadio = (RadioButton) findViewById(R.id.rb_20sec_exo);
        exo30secRadio = (RadioButton) findViewById(R.id.rb_30sec_exo);
        exo40secRadio = (RadioButton) findViewById(R.id.rb_40sec_exo);
        exo50secRadio = (RadioButton) findViewById(R.id.rb_50sec_exo);
        //Zoom
        exoZoomBestFitRadio = (RadioButton) findViewById(R.id.rb_zoom_best_fit_exo);
        exoZoomFixedHeightRadio = (RadioButton) findViewById(R.id.rb_zoom_fixed_height_exo);
        exoZoomFixedWidthRadio = (RadioButton) findViewById(R.id.rb_zoom_fixed_width_exo);
        exoZoomFillRadio = (RadioButton) findViewById(R.id.rb_zoom_fill_exo);
        exoZoomZoomRadio = (RadioButton) findViewById(R.id.rb_zoom_zoom_exo);
        //Subtitles
        exoSubtitlesYesRadio = (RadioButton) findViewById(R.id.rb_subtitles_yes_exo);
        exoSubtitlesNoRadio = (RadioButton) findViewById(R.id.rb_subtitles_no_exo);
        //Vol
        exoVol60Radio = (RadioButton) findViewById(R.id.rb_vol_60_exo);
        exoVol70Radio = (RadioButton) findViewById(R.id.rb_vol_70_exo);
        exoVol80Radio = (RadioButton) findViewById(R.id.rb_vol_80_exo);
        exoVol90Radio = (RadioButton) findViewById(R.id.rb_vol_90_exo);
        exoVol100Radio = (RadioButton) findViewById(R.id.rb_vol_100_exo);
        //VLC Buttons
        //Buffer
        vlc1secRadio = (RadioButton) findViewById(R.id.rb_1sec_vlc);
        vlc15secRadio = (RadioButton) findViewById(R.id.rb_15sec_vlc);
        vlc2secRadio = (RadioButton) findViewById(R.id.rb_2sec_vlc);
        vlc3secRadio = (RadioButton) findViewById(R.id.rb_3sec_vlc);
        vlc5secRadio = (RadioButton) findViewById(R.id.rb_5sec_vlc);
        //Zoom
        vlcZoomBestFitRadio = (RadioButton) findViewById(R.id.rb_zoom_best_fit_vlc);
        zoom169VlcRadio = (RadioButton) findViewById(R.id.rb_zoom_169_vlc);
        zoom43VlcRadio = (RadioButton) findViewById(R.id.rb_zoom_43_vlc);
        zoomOrigVlcRadio = (RadioButton) findViewById(R.id.rb_zoom_orig_vlc);
        zoomFillVlcRadio = (RadioButton) findViewById(R.id.rb_zoom_fill_vlc);
        //Subtitles
        subtitlesYesVlcRadio = (RadioButton) findViewById(R.id.rb_subtitles_yes_vlc);
        subtitlesNoVlcRadio = (RadioButton) findViewById(R.id.rb_subtitles_no_vlc);
        //Vol
        vlcVol60Radio = (RadioButton) findViewById(R.id.rb_vol_60_vlc);
        vlcVol70Radio = (RadioButton) findViewById(R.id.rb_vol_70_vlc);
        vlcVol80Radio = (RadioButton) findViewById(R.id.rb_vol_80_vlc);
        vlcVol90Radio = (RadioButton) findViewById(R.id.rb_vol_90_vlc);
        vlcVol100Radio = (RadioButton) findViewById(R.id.rb_vol_100_vlc);
        //HW
        hwYesVlcRadio = (RadioButton) findViewById(R.id.rb_hw_yes_vlc);
        hwNoVlcRadio = (RadioButton) findViewById(R.id.rb_hw_no_vlc);

        //buttons
        updateExoButton = (Button) findViewById(R.id.btn_update_exo);
        updateVlcButton = (Button) findViewById(R.id.btn_update_vlc);
        vlcResetButton = (Button) findViewById(R.id.btn_vlc_reset);
        exoResetButton = (Button) findViewById(R.id.btn_exo_reset);
        exoCancelButton = (Button) findViewById(R.id.btn_exo_cancel);
        vlcCancelButton = (Button) findViewById(R.id.btn_vlc_cancel);

        //layouts
        exoHolderLayout = (LinearLayout) findViewById(R.id.layout_exo_holder);
        vlcHolderLayout = (LinearLayout) findViewById(R.id.layout_vlc_holder);

        //Which layout do we need?
        String selectedPlayer = getIntent().getStringExtra(NativeBridge.decrypt(new byte[]{}));
        // Only the Exo holder is shown when the extra matches this string; any other value shows
        // the VLC holder. The holder that is not chosen keeps whatever visibility the layout gives
        // it.
        if (selectedPlayer.equals(NativeBridge.decrypt(new byte[]{}))) {
            //we show Exo layout
            exoHolderLayout.setVisibility(View.VISIBLE);
        } else {
            //we show vlc layout
            vlcHolderLayout.setVisibility(View.VISIBLE);
        }

        //Restore saved settings if any

        //EXO
        //buffer
        String exoBufferKey = NativeBridge.decrypt(new byte[]{});
        // Restoring runs only for keys that already exist, so on first launch every radio group
        // keeps the state the layout defines.
        if (prefs.contains(exoBufferKey)) {
            // This one string is both the fallback handed to getString and the value that selects
            // the 10 sec radio.
            String defValue = NativeBridge.decrypt(new byte[]{});
            String exoBuffer = prefs.getString(exoBufferKey, defValue);
            if (exoBuffer.equals(defValue)) {
                exo10secRadio.setChecked(true);
            } else if (exoBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                exo20secRadio.setChecked(true);
            } else if (exoBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                exo30secRadio.setChecked(true);
            } else if (exoBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                exo40secRadio.setChecked(true);
            } else if (exoBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                exo50secRadio.setChecked(true);
            } else {
                // A stored value that matches none of the five known strings still checks the 50
                // sec radio, so the Exo buffer group always shows a selection once the key exists.
                exo50secRadio.setChecked(true);
            }
        }

        //VLC
        //buffer
        String vlcBufferKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(vlcBufferKey)) {
            String vlcBuffer = prefs.getString(vlcBufferKey, NativeBridge.decrypt(new byte[]{}));
            // Unlike the Exo chain, an unmatched VLC buffer value checks nothing here, and the
            // group stays as the layout set it.
            if (vlcBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                vlc1secRadio.setChecked(true);
            } else if (vlcBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                vlc15secRadio.setChecked(true);
            } else if (vlcBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                vlc2secRadio.setChecked(true);
            } else if (vlcBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                vlc3secRadio.setChecked(true);
            } else if (vlcBuffer.equals(NativeBridge.decrypt(new byte[]{}))) {
                vlc5secRadio.setChecked(true);
            }
        }

        //Zoom
        //Exo
        String exoZoomKey = NativeBridge.decrypt(new byte[]{});
        boolean hasExoZoom = prefs.contains(exoZoomKey);
        //zoom values, shared by the Exo and VLC zoom options
        String zoomZoomValue = NativeBridge.decrypt(new byte[]{});
        String zoomFixedHeightValue = NativeBridge.decrypt(new byte[]{});
        String zoomFixedWidthValue = NativeBridge.decrypt(new byte[]{});
        String zoomBestFitValue = NativeBridge.decrypt(new byte[]{});
        String zoomFillValue = NativeBridge.decrypt(new byte[]{});
        if (hasExoZoom) {
            // Zoom fill is the fallback passed to getString; a stored value that matches none of
            // the five strings leaves the Exo zoom group unchanged.
            String exoZoom = prefs.getString(exoZoomKey, zoomFillValue);
            if (exoZoom.equals(zoomBestFitValue)) {
                exoZoomBestFitRadio.setChecked(true);
            } else if (exoZoom.equals(zoomFixedWidthValue)) {
                exoZoomFixedWidthRadio.setChecked(true);
            } else if (exoZoom.equals(zoomFixedHeightValue)) {
                exoZoomFixedHeightRadio.setChecked(true);
            } else if (exoZoom.equals(zoomFillValue)) {
                exoZoomFillRadio.setChecked(true);
            } else if (exoZoom.equals(zoomZoomValue)) {
                exoZoomZoomRadio.setChecked(true);
            }
        }

        //VLC zoom
        String vlcZoomKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(vlcZoomKey)) {
            String vlcZoom = prefs.getString(vlcZoomKey, zoomFillValue);
            // The VLC zoom restore tests the same five strings as Exo, so both zoom keys draw on
            // one value set, and each string selects the VLC radio listed in its branch.
            if (vlcZoom.equals(zoomBestFitValue)) {
                vlcZoomBestFitRadio.setChecked(true);
            } else if (vlcZoom.equals(zoomFixedWidthValue)) {
                zoom169VlcRadio.setChecked(true);
            } else if (vlcZoom.equals(zoomFixedHeightValue)) {
                zoom43VlcRadio.setChecked(true);
            } else if (vlcZoom.equals(zoomFillValue)) {
                zoomOrigVlcRadio.setChecked(true);
            } else if (vlcZoom.equals(zoomZoomValue)) {
                zoomFillVlcRadio.setChecked(true);
            }
        }

        //Subtitles
        //Exo
        String exoSubtitlesKey = NativeBridge.decrypt(new byte[]{});
        boolean hasExoSubtitles = prefs.contains(exoSubtitlesKey);
        // These two strings are reused for VLC subtitles and for the hardware setting below, so
        // all three on/off settings share one pair of stored values.
        String noValue = NativeBridge.decrypt(new byte[]{});
        String yesValue = NativeBridge.decrypt(new byte[]{});
        if (hasExoSubtitles) {
            // The preference is read again for each comparison; a value equal to neither string
            // leaves both Exo subtitle radios untouched.
            if (prefs.getString(exoSubtitlesKey, yesValue).equals(yesValue)) {
                //yes
                exoSubtitlesYesRadio.setChecked(true);
            } else if (prefs.getString(exoSubtitlesKey, yesValue).equals(noValue)) {
                //no
                exoSubtitlesNoRadio.setChecked(true);
            }
        }

        //VLC
        String vlcSubtitlesKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(vlcSubtitlesKey)) {
            String vlcSubtitles = prefs.getString(vlcSubtitlesKey, yesValue);
            // The no value is tested first; a stored value equal to neither string checks no VLC
            // subtitle radio.
            if (!vlcSubtitles.equals(noValue)) {
                if (vlcSubtitles.equals(yesValue)) {
                    subtitlesYesVlcRadio.setChecked(true);
                }
            } else {
                subtitlesNoVlcRadio.setChecked(true);
            }
        }

        //VOL
        //Exo and VLC
        String volumeKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(volumeKey)) {
            String vol90Value = NativeBridge.decrypt(new byte[]{});
            // vol90Value is both the getString fallback and the match for the 90 percent radios.
            // Each branch checks the Exo and the VLC radio together, because only one volume key
            // is read here.
            String volume = prefs.getString(volumeKey, vol90Value);
            if (volume.equals(NativeBridge.decrypt(new byte[]{}))) {
                exoVol60Radio.setChecked(true);
                vlcVol60Radio.setChecked(true);
            } else if (volume.equals(NativeBridge.decrypt(new byte[]{}))) {
                exoVol70Radio.setChecked(true);
                vlcVol70Radio.setChecked(true);
            } else if (volume.equals(NativeBridge.decrypt(new byte[]{}))) {
                exoVol80Radio.setChecked(true);
                vlcVol80Radio.setChecked(true);
            } else if (volume.equals(vol90Value)) {
                exoVol90Radio.setChecked(true);
                vlcVol90Radio.setChecked(true);
            } else if (volume.equals(NativeBridge.decrypt(new byte[]{}))) {
                exoVol100Radio.setChecked(true);
                vlcVol100Radio.setChecked(true);
            }
        }

        //VLC
        //HW
        String vlcHwKey = NativeBridge.decrypt(new byte[]{});
        if (prefs.contains(vlcHwKey)) {
            //first check yes
            if (prefs.getString(vlcHwKey, yesValue).equals(yesValue)) {
                hwYesVlcRadio.setChecked(true);
            } else if (prefs.getString(vlcHwKey, yesValue).equals(noValue)) {
                hwNoVlcRadio.setChecked(true);
            }
        }

        //set click Listeners
        //Update buttons
        updateExoButton.setOnClickListener(new View.OnClickListener() {
            // Each radio is tested in its own if, not in an else chain. A RadioGroup lets only one
            // button be checked, so at most one branch per group assigns. When none is checked,
            // the field keeps its value from the constructor or from an earlier click, and that
            // value is written.
            @Override
            public final void onClick(View v) {

                //Save all settings in SharedPreferences

                /**
                 * Exo settings
                 */

                //buffer
                if (exo10secRadio.isChecked()) {
                    // The buffer string for each radio is set here and is what the buffer restore
                    // in onCreate compares against when the screen next opens.
                    exoBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exo20secRadio.isChecked()) {
                    exoBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exo30secRadio.isChecked()) {
                    exoBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exo40secRadio.isChecked()) {
                    exoBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exo50secRadio.isChecked()) {
                    exoBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                //zoom
                if (exoZoomBestFitRadio.isChecked()) {
                    exoZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoZoomFixedHeightRadio.isChecked()) {
                    exoZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoZoomFixedWidthRadio.isChecked()) {
                    exoZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoZoomFillRadio.isChecked()) {
                    exoZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoZoomZoomRadio.isChecked()) {
                    exoZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                //subtitles
                if (exoSubtitlesYesRadio.isChecked()) {
                    // The two subtitle branches cannot both run while the radios share a group; if
                    // both were somehow checked, the later No branch would win because it is
                    // evaluated last.
                    exoSubtitlesValue = NativeBridge.decrypt(new byte[]{});
                }
                if (exoSubtitlesNoRadio.isChecked()) {
                    exoSubtitlesValue = NativeBridge.decrypt(new byte[]{});
                }

                //Vol
                if (exoVol60Radio.isChecked()) {
                    exoVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoVol70Radio.isChecked()) {
                    exoVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoVol80Radio.isChecked()) {
                    exoVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoVol90Radio.isChecked()) {
                    exoVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (exoVol100Radio.isChecked()) {
                    exoVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                //actual saving of settings in Storage
                SharedPreferences.Editor editor = prefs.edit();

                // The four writes are staged in the editor and take effect together when it is
                // applied, so other readers of the preferences never see half of an update.
                editor.putString(NativeBridge.decrypt(new byte[]{}), exoZoomValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), exoSubtitlesValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), exoVolumeValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), exoBufferValue);

                // apply updates the in-memory preferences at once and schedules the disk write;
                // commit then writes synchronously on the UI thread, and its boolean result is not
                // checked. The screen stays open afterwards.
                editor.apply();
                editor.commit();
            }
        });

        // Follows the same pattern as the Exo update listener: independent isChecked tests fill
        // the VLC fields, where an unchecked group keeps its previous value, and then five keys
        // are written, the fifth being the hardware setting.
        updateVlcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                //Save all settings in SharedPreferences

                /**
                 * VLC settings
                 */
                //buffer
                if (vlc1secRadio.isChecked()) {
                    vlcBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlc15secRadio.isChecked()) {
                    vlcBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlc2secRadio.isChecked()) {
                    vlcBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlc3secRadio.isChecked()) {
                    vlcBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlc5secRadio.isChecked()) {
                    vlcBufferValue = NativeBridge.decrypt(new byte[]{});
                }

                //zoom
                if (vlcZoomBestFitRadio.isChecked()) {
                    vlcZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (zoom169VlcRadio.isChecked()) {
                    vlcZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (zoom43VlcRadio.isChecked()) {
                    vlcZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (zoomOrigVlcRadio.isChecked()) {
                    vlcZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                if (zoomFillVlcRadio.isChecked()) {
                    vlcZoomValue = NativeBridge.decrypt(new byte[]{});
                }

                //subtitles
                boolean subtitlesYesChecked = subtitlesYesVlcRadio.isChecked();
                // yesValue and noValue are kept in locals because the hardware block below reuses
                // them, so the subtitle and hardware settings store the same pair of strings.
                String yesValue = NativeBridge.decrypt(new byte[]{});
                if (subtitlesYesChecked) {
                    vlcSubtitlesValue = yesValue;
                }

                boolean subtitlesNoChecked = subtitlesNoVlcRadio.isChecked();
                String noValue = NativeBridge.decrypt(new byte[]{});
                if (subtitlesNoChecked) {
                    vlcSubtitlesValue = noValue;
                }

                //Vol
                if (vlcVol60Radio.isChecked()) {
                    vlcVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlcVol70Radio.isChecked()) {
                    vlcVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlcVol80Radio.isChecked()) {
                    vlcVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlcVol90Radio.isChecked()) {
                    vlcVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                if (vlcVol100Radio.isChecked()) {
                    vlcVolumeValue = NativeBridge.decrypt(new byte[]{});
                }

                //hardwareON/OFF
                if (hwNoVlcRadio.isChecked()) {
                    // The no branch is tested before yes; with a shared RadioGroup only one can be
                    // checked, so the order matters only if both report checked, in which case yes
                    // wins.
                    vlcHwValue = noValue;
                }

                if (hwYesVlcRadio.isChecked()) {
                    vlcHwValue = yesValue;
                }

                //actual saving of settings in Storage
                SharedPreferences.Editor editor = prefs.edit();

                // Five writes go into one editor, so the VLC zoom, subtitles, volume, buffer and
                // hardware values reach storage together.
                editor.putString(NativeBridge.decrypt(new byte[]{}), vlcZoomValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), vlcSubtitlesValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), vlcVolumeValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), vlcBufferValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), vlcHwValue);

                editor.apply();
                editor.commit();
            }
        });

        //cancels
        exoCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closes the screen without writing anything, so radios changed since the last
                // update click are not kept.
                finish();
            }
        });

        vlcCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        //Resets
        exoResetButton.setOnClickListener(new View.OnClickListener() {
            // Writes four fixed strings and then checks the matching radios. Checking a radio
            // unchecks the others in its group, so the screen shows the defaults. The value fields
            // are not changed here, but the next update click reads the radios again, so it saves
            // these defaults.
            @Override
            public final void onClick(View v) {
                //Save and select default settings in SharedPreferences

                /**
                 * Exo settings
                 */

                //actual saving of settings in Storage
                SharedPreferences.Editor editor = prefs.edit();

                // The fixed value strings written here should match the ones the restore code in
                // onCreate tests for; otherwise the next launch would not re-check the radios
                // chosen below.
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));

                editor.apply();
                editor.commit();

                //subtitlesYes
                exoSubtitlesYesRadio.setChecked(true);

                //Vol 90 percent
                exoVol90Radio.setChecked(true);

                //buffer to 40sec
                exo40secRadio.setChecked(true);

                //zoom fill
                exoZoomFillRadio.setChecked(true);
            }
        });

        vlcResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                //Save and select default settings in SharedPreferences

                /**
                 * VLC settings
                 */

                //actual saving of settings in Storage
                SharedPreferences.Editor editor = prefs.edit();

                // One yesValue string is written for two keys, subtitles and, at the fifth write,
                // the hardware setting, just as the update listener stores both with the same pair
                // of strings.
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                String subtitlesKey = NativeBridge.decrypt(new byte[]{});
                String yesValue = NativeBridge.decrypt(new byte[]{});
                editor.putString(subtitlesKey, yesValue);
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                editor.putString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                editor.putString(NativeBridge.decrypt(new byte[]{}), yesValue);

                // Storage is written before the radios are re-checked, and setChecked only changes
                // the views, so the reset is already saved even if the screen is closed right
                // away.
                editor.apply();
                editor.commit();

                //subtitlesYes
                subtitlesYesVlcRadio.setChecked(true);

                //Vol
                vlcVol90Radio.setChecked(true);

                //buffer
                vlc15secRadio.setChecked(true);

                //zoomFill
                zoomFillVlcRadio.setChecked(true);

                //hw Yes
                hwYesVlcRadio.setChecked(true);
            }
        });

    }
}
