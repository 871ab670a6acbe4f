/*
 * Confirms a reminder's removal from its dialog: it deletes the reminder from the store by the
 * tapped row's id, closes the dialog and reloads the list.
 */
package bb;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.ProgramRemindersActivity;

// Removes the reminder and lists the rest
public class RemoveReminderListener implements View.OnClickListener {

    private final ProgramRemindersActivity activity;
    private final AlertDialog dialog;

    // The given key is read under a hidden row key (""), which holds the row's stream URL, not its id: the reminder
    // removed is the tapped row's (its position, selectedReminder[7]), by its id
    public RemoveReminderListener(ProgramRemindersActivity activity, String reminderId, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Index 7 of the selected row holds its list position as text: "2" removes
        // reminders.get(2).
        int row = Integer.parseInt(activity.selectedReminder[7]);
        if (row < activity.reminders.size()) { // the placeholder row of an empty list names none
            activity.reminderStore.removeReminder(activity.reminders.get(row).id);
        }
        dialog.dismiss();
        // Reloading after the delete redraws the list without the removed row.
        activity.loadReminders();
    }
}
