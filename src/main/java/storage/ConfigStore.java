/*
 * Stores the profiles as one JSON array string under "configs" in the private "vpn_configs"
 * preferences. addConfigs reads that array, appends the new elements in order and writes it back,
 * so stored [a] plus [b, c] becomes [a, b, c]; duplicates are kept.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

// Keeps the VPN profiles that the user adds
public class ConfigStore {

    private static final String KEY = "configs";

    private final SharedPreferences preferences;

    public ConfigStore(Context context) {
        preferences = context.getSharedPreferences("vpn_configs", Context.MODE_PRIVATE);
    }

    // Appends the given profiles to the stored ones
    public void addConfigs(JSONArray configs, Context context) {
        JSONArray all = getConfigs();
        for (int i = 0; i < configs.length(); i++) {
            all.put(configs.opt(i));
        }
        preferences.edit().putString(KEY, all.toString()).apply();
    }

    public JSONArray getConfigs() {
        try {
            // A missing key parses as [] and unreadable text yields an empty array, so callers
            // never get null.
            return new JSONArray(preferences.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
