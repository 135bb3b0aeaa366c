package com.calnera.kunalsingh.customersupport.fragment_drawer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.core.PrefsStore;

import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;

/**
 * OK of the logout dialog: clears all stored preferences, opens the login screen and finishes the
 * activity, so Back does not return to it.
 */
public class LogoutListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public LogoutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsStore.clearAll(activity);
        activity.startActivity(new Intent(activity, LoginScreenActivity.class));
        activity.finish();
    }
}
