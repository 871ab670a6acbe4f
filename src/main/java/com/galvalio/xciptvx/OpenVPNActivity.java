/*
 * Lists the VPN profiles held by ConfigStore and opens OpenVPNAddConfigActivity from its add
 * button. The list is rebuilt in onResume rather than onCreate, so returning from the add form
 * shows the new entry. Each entry's text comes from label, which joins the profile's non-empty
 * values or falls back to a numbered name.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import storage.ConfigStore;

// The home's VPN screen: lists the stored VPN profiles and opens the form that adds one
public class OpenVPNActivity extends Activity {

    public ListView profileList;
    public TextView emptyText;
    public Button addButton;
    public ArrayList<String> profiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ((TextView) findViewById(R.id.txt_title)).setText("VPN profiles");
        emptyText = findViewById(R.id.txt_empty);
        profileList = findViewById(R.id.listView);
        // The empty text shows in place of the list whenever the adapter has no rows, as when
        // ConfigStore holds no profiles.
        profileList.setEmptyView(emptyText);
        addButton = findViewById(R.id.btn_add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OpenVPNActivity.this, OpenVPNAddConfigActivity.class));
            }
        });
    }

    // Reloads the list each time, so a profile just added shows
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not pile up duplicate entries.
        profiles.clear();
        JSONArray configs = new ConfigStore(this).getConfigs();
        for (int i = 0; i < configs.length(); i++) {
            // Numbering starts at 1 for display. An entry that is not an object gives null from
            // optJSONObject, which label turns into the numbered fallback.
            profiles.add(label(configs.optJSONObject(i), i + 1));
        }
        profileList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, profiles));
    }

    // A profile's fields joined; the field names are hidden, so none is picked by name
    private static String label(JSONObject config, int number) {
        StringBuilder text = new StringBuilder();
        // A null config leaves keys null and skips the loop. For example, {"a":"x","b":"","c":"y"}
        // gives "x · y" in the JSONObject's key order, and an all-empty config at number 3 gives
        // "VPN profile 3".
        for (Iterator<String> keys = config == null ? null : config.keys(); keys != null && keys.hasNext(); ) {
            String value = config.optString(keys.next());
            if (!value.isEmpty()) {
                text.append(text.length() == 0 ? "" : " · ").append(value);
            }
        }
        return text.length() == 0 ? "VPN profile " + number : text.toString();
    }
}
