package com.calnera.kunalsingh.customersupport.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the title and the server's disclaimer text with an OK button that closes the dialog.
 */
public class DisclaimerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public DisclaimerDialog(Activity activity, String message, String title, boolean cancelable) {
        super(activity);
        setTitle(title);
        setMessage(message);
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, "OK", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }
}
