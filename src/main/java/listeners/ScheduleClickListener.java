/*
 * Works like the recordings button: sourceName is set to the scheduled list first, then
 * refreshRecords redraws from it.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.RecordsActivity;

import database.RecordingsDao;

// Lists the scheduled recordings
public class ScheduleClickListener implements View.OnClickListener {

    private final RecordsActivity activity;

    public ScheduleClickListener(RecordsActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sourceName = RecordingsDao.SCHEDULED;
        activity.refreshRecords();
    }
}
