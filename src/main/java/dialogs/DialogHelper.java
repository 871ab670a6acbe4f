/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package dialogs;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import java.util.HashMap;

// Shared steps of the app's custom dialogs
public final class DialogHelper {

    private DialogHelper() {
    }

    // Gives the dialog its background and content view and returns the view with the given id
    public static View setupDialog(Window window, Drawable background, AlertDialog dialog, View root, int id) {
        window.setBackgroundDrawable(background);
        dialog.setView(root);
        // The lookup runs within root, so the id must belong to that layout, or the result is
        // null.
        return root.findViewById(id);
    }

    // A list row with its first entry
    public static HashMap<String, String> mapOf(String key, String value) {
        // A new mutable map is returned each time, so callers can add more entries to the row.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
