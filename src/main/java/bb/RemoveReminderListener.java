package bb;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.ProgramRemindersActivity;

// Removes the reminder and lists the rest
public class RemoveReminderListener implements View.OnClickListener {

    private final ProgramRemindersActivity activity;
    private final String reminderId;
    private final AlertDialog dialog;

    public RemoveReminderListener(ProgramRemindersActivity activity, String reminderId, AlertDialog dialog) {
        this.activity = activity;
        this.reminderId = reminderId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.reminderStore.removeReminder(reminderId);
        dialog.dismiss();
        activity.loadReminders();
    }
}
