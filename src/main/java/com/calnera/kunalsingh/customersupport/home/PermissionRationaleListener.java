package com.calnera.kunalsingh.customersupport.home;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

/**
 * OK of the permission rationale dialog: asks again, with request code 101, for the permissions
 * the user rejected.
 */
public class PermissionRationaleListener implements DialogInterface.OnClickListener {

    private final RegisterScreenActivity activity;

    public PermissionRationaleListener(RegisterScreenActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(activity.rejectedPermissions.toArray(new String[activity.rejectedPermissions.size()]), 101);
    }
}
