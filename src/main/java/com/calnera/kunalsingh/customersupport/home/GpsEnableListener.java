/*
 * Sends the user to the system location settings when the GPS dialog's positive button is pressed;
 * the dialog and button arguments are not used.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Yes" of the GPS dialog: opens the system location settings.
 */
public class GpsEnableListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public GpsEnableListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent names an action, not a class, so the system picks the settings screen.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
