/*
 * Switches the records screen to finished recordings by setting sourceName before refreshRecords,
 * so the refresh sees the new value.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.RecordsActivity;

import database.RecordingsDao;

// Lists the finished recordings
public class RecordingsClickListener implements View.OnClickListener {

    private final RecordsActivity activity;

    public RecordingsClickListener(RecordsActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sourceName = RecordingsDao.RECORDED;
        activity.refreshRecords();
    }
}
