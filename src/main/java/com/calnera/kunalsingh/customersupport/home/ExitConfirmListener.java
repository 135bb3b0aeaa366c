package com.calnera.kunalsingh.customersupport.home;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of the close-application dialog: finishAffinity closes the activity and every activity below
 * it in the same task.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
