/*
 * A click starts ChannelPickerActivity from the records screen with a bare intent, so the picker
 * gets no channel or time from here.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.galvalio.xciptvx.ChannelPickerActivity;
import com.galvalio.xciptvx.RecordsActivity;

// Opens the channel picker, where a recording is scheduled
public class AddScheduleClickListener implements View.OnClickListener {

    private final RecordsActivity activity;

    public AddScheduleClickListener(RecordsActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ChannelPickerActivity.class));
    }
}
