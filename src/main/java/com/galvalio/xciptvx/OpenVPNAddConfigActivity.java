/*
 * Runs a form screen that adds one OpenVPN server entry from a country, a state, a config URL and,
 * depending on the chosen auth type, a username and password. The authType field is shared state:
 * the radio group listener sets it, updateAuthFields shows or hides the credential fields from it,
 * and the add handler uses it to choose which fields must be filled. On add, the inputs go into a
 * single map, wrapped in a JSONArray and passed to ConfigStore.addConfigs, and the screen then
 * finishes. The pick button opens a picker dialog, on some API levels only after a runtime
 * permission grant that onRequestPermissionsResult handles.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

import countries.CountryCodes;

import org.json.JSONArray;

public class OpenVPNAddConfigActivity extends Activity {

    /**
     * Inside the anonymous listeners below, this means the listener, so this field supplies the
     * activity as the Context.
     */
    public OpenVPNAddConfigActivity activity = OpenVPNAddConfigActivity.this;

    public Button selectCountryButton, pickButton, cancelButton, addButton;
    public ImageView flagImage;

    public EditText usernameEdit, passwordEdit, configUrlEdit, stateEdit;

    /**
     * Only authType gets the initializer here; the other five strings stay null until the add
     * handler fills them.
     */
    public String countryCode, username, password, configUrl, state, authType = NativeBridge.decrypt(new byte[]{});

    /**
     * Being static, this value outlives any single instance of the screen; onResume shows it and
     * the add handler turns it into a country code.
     */
    public static String country = "United States";

    public RadioGroup authGroup;
    public RadioButton authNoRadio;

    public FrameLayout passwordLayout, usernameLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openvpn_add_config);

        ImageView img_bg = findViewById(R.id.img_bg);
        if (Methods.useCornerShadow(activity)) {
            img_bg.setBackgroundResource(R.drawable.corner_shadow);
        }
        else {
            img_bg.setBackgroundResource(R.drawable.bg2);
        }

        addButton = findViewById(R.id.btn_add);
        cancelButton = findViewById(R.id.btn_cancel);

        pickButton = findViewById(R.id.btn_pick);

        selectCountryButton = findViewById(R.id.btn_select_country);
        flagImage = findViewById(R.id.img_flag);

        usernameEdit = findViewById(R.id.ed_username);
        passwordEdit = findViewById(R.id.ed_password);
        configUrlEdit = findViewById(R.id.ed_config_url);
        stateEdit = findViewById(R.id.ed_state);

        passwordLayout = findViewById(R.id.layout_password);
        usernameLayout = findViewById(R.id.layout_username);

        authGroup = findViewById(R.id.rbg_auth);
        RadioButton authYesRadio = findViewById(R.id.rb_yes);
        authNoRadio = findViewById(R.id.rb_no);
        RadioButton authPwRadio = findViewById(R.id.rb_pkp);

        // Checked before the change listener is attached further down, so this selection does not
        // run onCheckedChanged; the updateAuthFields call below sets the initial field visibility
        // instead.
        authNoRadio.setChecked(true);

        // On API 30 and above the pick button is hidden and the URL field gets a different hint,
        // so the URL can only be typed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pickButton.setVisibility(View.GONE);
            configUrlEdit.setHint(NativeBridge.decrypt(new byte[]{}));
        }

        // If authType matches none of the three values updateAuthFields tests, the fields keep the
        // visibility the layout gives them.
        updateAuthFields(authType);

        selectCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result comes back through the intent; onResume rereads the static country
                // when this screen returns.
                startActivity(new Intent(activity, OpenVPNCountryListActivity.class));
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // State is checked first, then fields depending on authType; the first empty field
                // gets an error and nothing is saved. An authType outside the three branches needs
                // only the state.
                if (validation.InputChecks.isEmpty(stateEdit)) {
                    stateEdit.setError(NativeBridge.decrypt(new byte[]{}));
                    return;
                }

                if (authType.equals(NativeBridge.decrypt(new byte[]{}))) {
                    if (validation.InputChecks.isEmpty(configUrlEdit)) {
                        configUrlEdit.setError(NativeBridge.decrypt(new byte[]{}));
                        return;
                    }
                }
                else if (authType.equals(NativeBridge.decrypt(new byte[]{}))) {
                    if (validation.InputChecks.isEmpty(configUrlEdit)) {
                        configUrlEdit.setError(NativeBridge.decrypt(new byte[]{}));
                        return;
                    }
                    else if (validation.InputChecks.isEmpty(usernameEdit)) {
                        usernameEdit.setError(NativeBridge.decrypt(new byte[]{}));
                        return;
                    }
                    else if (validation.InputChecks.isEmpty(passwordEdit)) {
                        passwordEdit.setError(NativeBridge.decrypt(new byte[]{}));
                        return;
                    }
                } else if (authType.equals(NativeBridge.decrypt(new byte[]{}))) {
                    if (validation.InputChecks.isEmpty(configUrlEdit)) {
                        configUrlEdit.setError(NativeBridge.decrypt(new byte[]{}));
                        return;
                    }
                    else if (validation.InputChecks.isEmpty(passwordEdit)) {
                        passwordEdit.setError(NativeBridge.decrypt(new byte[]{}));
                        return;
                    }
                }

                // Username and password are read even when their layouts are hidden, so any text
                // left in them is still saved.
                username = usernameEdit.getText().toString();
                password = passwordEdit.getText().toString();
                configUrl = configUrlEdit.getText().toString();

                countryCode = CountryCodes.getCountryCode(country);

                state = stateEdit.getText().toString();

                JSONArray jsonArray;

                // One map becomes the only element of the list, so addConfigs receives the same
                // array form it would for several entries; JSONArray turns each map into a JSON
                // object.
                ArrayList<HashMap<String, String>> list = new ArrayList<>();

                HashMap<String, String> map = new HashMap<>();
                // This value joins URL and state with no separator, so "a.ovpn" and "Texas" give
                // "a.ovpnTexas".
                map.put(NativeBridge.decrypt(new byte[]{}), configUrl+state);
                // The same value is stored under three keys, here and at the last of the repeated
                // puts.
                String repeatedValue = NativeBridge.decrypt(new byte[]{});
                map.put(NativeBridge.decrypt(new byte[]{}), repeatedValue);
                map.put(NativeBridge.decrypt(new byte[]{}), repeatedValue);
                map.put(NativeBridge.decrypt(new byte[]{}), countryCode);
                map.put(NativeBridge.decrypt(new byte[]{}), state);
                map.put(NativeBridge.decrypt(new byte[]{}), configUrl);
                map.put(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                map.put(NativeBridge.decrypt(new byte[]{}), authType);
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), username);
                map.put(NativeBridge.decrypt(new byte[]{}), password);
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                map.put(NativeBridge.decrypt(new byte[]{}), repeatedValue);
                map.put(NativeBridge.decrypt(new byte[]{}), "");
                list.add(map);
                jsonArray = new JSONArray(list);

                // Saving happens before finish, so the previous screen is shown only after the
                // entry has been handed to the store.
                new storage.ConfigStore(activity).addConfigs(jsonArray, activity);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = NativeBridge.decrypt(new byte[]{});
                String tag = NativeBridge.decrypt(new byte[]{});

                // On API 29 and above the dialog opens with no permission check; on API 23 to 28 a
                // runtime grant is needed first; below 23 permissions are granted at install, so
                // the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showOptionsDialog();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        String permission = NativeBridge.decrypt(new byte[]{});
                        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {

                            Log.v(tag, message);

                            showOptionsDialog();
                        } else {

                            Log.v(tag, NativeBridge.decrypt(new byte[]{}));
                            // Request code 2 is what onRequestPermissionsResult matches to open
                            // the dialog once access is granted.
                            grant.PermissionRequester.requestPermissions(activity,
                                    new String[]{permission},
                                    2);
                        }
                    } else {

                        Log.v(tag, message);

                        showOptionsDialog();
                    }
                }
            }
        });

        authGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // The checked button's text is compared with three values; a match sets authType
                // and refreshes the fields, and with no match authType keeps its old value.
                RadioButton radioButton = findViewById(checkedId);

                if (radioButton.getText().equals(NativeBridge.decrypt(new byte[]{}))) {

                    authType = NativeBridge.decrypt(new byte[]{});
                    updateAuthFields(authType);
                }
                if (radioButton.getText().equals(NativeBridge.decrypt(new byte[]{}))) {

                    authType = NativeBridge.decrypt(new byte[]{});
                    updateAuthFields(authType);
                }
                if (radioButton.getText().equals(NativeBridge.decrypt(new byte[]{}))) {

                    authType = NativeBridge.decrypt(new byte[]{});
                    updateAuthFields(authType);
                }
            }
        });
    }

    /**
     * Opens the picker dialog.
     */
    public final void showOptionsDialog() {
        // Creates the picker with this activity and shows its dialog; the listener given here
        // overrides no methods.
        dialogs.PickerDialog picker = new dialogs.PickerDialog(this);
        picker.listener = new dialogs.PickerDialog.OnPickListener() {};
        picker.dialog.show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        String comma = NativeBridge.decrypt(new byte[]{}), tag = NativeBridge.decrypt(new byte[]{});

        // Codes 2 and 3 are handled alike and other codes are ignored. The dialog opens only when
        // the first result is a grant; an empty result array, as when the request is cancelled, or
        // a denial leaves the user to tap pick again.
        switch (requestCode) {
            case 2:

                Log.d(tag, NativeBridge.decrypt(new byte[]{}));

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Logs the granted permission's name and its result code, joined by the comma
                    // string.
                    Log.v(tag, NativeBridge.decrypt(new byte[]{}) + permissions[0] + comma + grantResults[0]);

                    showOptionsDialog();
                }
                break;
            case 3:

                Log.d(tag, NativeBridge.decrypt(new byte[]{}));

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    Log.v(tag, NativeBridge.decrypt(new byte[]{}) + permissions[0] + comma + grantResults[0]);

                    showOptionsDialog();
                }
                break;
        }
    }

    // Shows or hides the username and password fields for the given auth type
    public final void updateAuthFields(String auth) {
        // Three cases: both credential fields shown, both hidden, or only the password shown.
        // Hiding a field does not clear its text.
        String message = NativeBridge.decrypt(new byte[]{}) + auth;
        Log.d(NativeBridge.decrypt(new byte[]{}), message);
        if (auth.equals(NativeBridge.decrypt(new byte[]{}))) {
            usernameLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);

        } else if (auth.equals(NativeBridge.decrypt(new byte[]{}))) {

            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        } else if (auth.equals(NativeBridge.decrypt(new byte[]{}))) {
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs after onCreate and again each time the screen returns, such as after the country
        // list, so the button and flag always match the current static country.
        selectCountryButton.setText(country);

        // The drawable is looked up by a name built from a prefix plus the lowercased country
        // code, within the package Config.BUNDLE_ID; getIdentifier returns 0 when no resource has
        // that name.
        flagImage.setImageResource(activity.getResources().getIdentifier(NativeBridge.decrypt(new byte[]{}) + CountryCodes.getCountryCode(country).toLowerCase(), NativeBridge.decrypt(new byte[]{}), Config.BUNDLE_ID));
    }
}
