/*
 * Saves a scheduled recording from the channel picker's dialog. It requires a minute count, takes
 * the start from the picked date and time or else from the current one, and derives the file name.
 * It then stores the row as SCHEDULED and starts the recording service.
 */
package bb;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.ChannelPickerActivity;
import com.galvalio.xciptvx.services.RecordingServices;
import com.galvalio.xciptvx.util.Methods;

import java.util.Locale;

import actions.FolderClickListener;
import database.RecordingsDao;
import validation.InputChecks;

// The schedule dialog's schedule button: stores the chosen channel's recording (start, minutes, file in the
// recordings folder) and starts the recording service, which records it at its start
public class ScheduleClickListener implements View.OnClickListener {

    private final ChannelPickerActivity activity;
    private final AlertDialog dialog;

    public ScheduleClickListener(ChannelPickerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (InputChecks.isEmpty(ChannelPickerActivity.minuteInput)) {
            ChannelPickerActivity.minuteInput.requestFocus();
            return;
        }
        ChannelPickerActivity a = activity;
        // Only the year is tested: once it is set, the other picked parts are read too, each
        // parsed to a number.
        boolean picked = a.scheduleYear != null;
        // Month, day, hour and minute are padded to two digits: month 3 at 9:05 gives "-03-" and
        // "09:05".
        String time = String.format(Locale.US, "%s-%02d-%02d %02d:%02d", picked ? a.scheduleYear : a.currentYear,
                picked ? Integer.parseInt(a.scheduleMonth) : a.currentMonth, picked ? Integer.parseInt(a.scheduleDay) : a.currentDay,
                picked ? Integer.parseInt(a.scheduleHour) : a.currentHour, picked ? Integer.parseInt(a.scheduleMinute) : a.currentMinute);
        // Only the channel name's letters and digits stay, and the time keeps just its digits:
        // "News 24" becomes "News24", followed by the time's digits and ".mp4".
        String path = FolderClickListener.recordingsFolder(a) + "/" + a.scheduleChannel.replaceAll("[^a-zA-Z0-9]", "")
                + time.replaceAll("[^0-9]", "") + ".mp4";
        new RecordingsDao(a).addRecording(path, a.scheduleChannel, a.scheduleSource, RecordingsDao.SCHEDULED,
                ChannelPickerActivity.minuteInput.getText().toString().trim(), time);
        // The service starts after the row is stored, so the new schedule is already there.
        Methods.startService(a, RecordingServices.class);
        dialog.dismiss();
    }
}
