package com.galvalio.xciptvx;

import android.app.AlertDialog;
import android.view.View;

// The multi-screen's limit dialog's OK: closes the dialog
public final class MultiScreenActivityEXO$y0 implements View.OnClickListener {

    public final AlertDialog dialog;

    public MultiScreenActivityEXO$y0(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
