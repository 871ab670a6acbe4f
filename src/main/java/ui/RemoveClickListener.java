/*
 * Click handler that removes the entry matching both name and URL through a new RecordingsDao,
 * closes the dialog, then has the activity reload its records. Removing before the reload keeps
 * the removed entry out of the new list.
 */
package ui;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.RecordsActivity;

import database.RecordingsDao;

// Removes the recording or schedule and lists the rest
public class RemoveClickListener implements View.OnClickListener {

    private final RecordsActivity activity;
    private final String name;
    private final String url;
    private final AlertDialog dialog;

    public RemoveClickListener(RecordsActivity activity, String name, String url, AlertDialog dialog) {
        this.activity = activity;
        this.name = name;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new RecordingsDao(activity).removeRecording(name, url);
        dialog.dismiss();
        activity.refreshRecords();
    }
}
