package com.calnera.kunalsingh.customersupport.home;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "No" of the GPS dialog: closes the dialog and leaves location off.
 */
public class GpsCancelListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public GpsCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
