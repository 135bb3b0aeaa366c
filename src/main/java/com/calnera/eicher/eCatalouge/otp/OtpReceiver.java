/*
 * Broadcast receiver that keeps one static ReceiveOtpListener. The listener is replaced on each
 * setListener call and shared by every instance in the process.
 */
package com.calnera.eicher.eCatalouge.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OtpReceiver extends BroadcastReceiver {

    private static ReceiveOtpListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void setListener(ReceiveOtpListener receiveOtpListener) {
        listener = receiveOtpListener;
    }

}
