/*
 * Picks a recording's start in two steps. After a day is chosen, a 24-hour time dialog opens, and
 * setScheduleTime receives all five parts as strings only once that is confirmed.
 */
package bb;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import com.galvalio.xciptvx.ChannelPickerActivity;

// The schedule dialog's date button: picks the day, then the hour, and sets them as the schedule's start
public class DatePickClickListener implements View.OnClickListener {

    private final ChannelPickerActivity activity;

    public DatePickClickListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Android's date dialog counts months from 0, so the chosen month is raised by 1 and the
        // activity's month lowered by 1 to open the dialog on it.
        new DatePickerDialog(activity, (picker, year, month, day) -> new TimePickerDialog(activity,
                (timePicker, hour, minute) -> activity.setScheduleTime(String.valueOf(year), String.valueOf(month + 1),
                        String.valueOf(day), String.valueOf(hour), String.valueOf(minute)),
                activity.currentHour, activity.currentMinute, true).show(),
                activity.currentYear, activity.currentMonth - 1, activity.currentDay).show();
    }
}
