/*
 * Lists saved programme reminders with the base records adapter's row text, unchanged.
 */
package bb;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// The programme reminders: each row shows what it holds
public class ReminderListAdapter extends ui.RecordsAdapter {

    public ReminderListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
    }
}
