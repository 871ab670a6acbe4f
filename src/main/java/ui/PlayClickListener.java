package ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvalio.xciptvx.RecordsActivity;
import com.galvalio.xciptvx.util.Methods;

import java.io.File;

import model.RecordItem;

// Opens the named recording's file in a video player
public class PlayClickListener implements View.OnClickListener {

    private final RecordsActivity activity;
    private final String name;
    private final AlertDialog dialog;

    public PlayClickListener(RecordsActivity activity, String status, String name, AlertDialog dialog) {
        this.activity = activity;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        for (RecordItem record : activity.records) {
            if (record.name.equals(name) && record.path != null) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(record.path)), "video/*"));
                } catch (ActivityNotFoundException e) {
                    Methods.showMessage(activity, record.path);
                }
                // Only the first match is tried, even when it cannot be opened.
                return;
            }
        }
    }
}
