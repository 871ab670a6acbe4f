/*
 * Item click handler that takes the RecordItem at the clicked position from activity.records and
 * opens showRemoveDialog with its name, URL and status as a string. activity.records must be in
 * the same order as the adapter's rows.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.xciptvx.RecordsActivity;

import model.RecordItem;

// A tapped recording or schedule: the dialog that removes or plays it
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private final RecordsActivity activity;

    public ItemClickListener(RecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecordItem record = activity.records.get(position);
        activity.showRemoveDialog(record.name, record.url, String.valueOf(record.status));
    }
}
