/*
 * Turns each incoming SMS broadcast into messages and forwards the body of any message whose
 * sender address contains a fixed text. The body goes to the single static listener that screens
 * register through setListener. Exceptions thrown while matching or forwarding are caught and
 * printed, so the loop goes on to the remaining messages.
 */
package com.calnera.kunalsingh.customersupport.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares one listener, and the most recent setListener call
     * wins.
     */
    private static SmsListener smsListener;
    SmsMessage[] messages = null;

    public static void setListener(SmsListener listener) {
        smsListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");

        // A long SMS arrives as several PDUs, and each one's body is checked and forwarded
        // separately.
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);

            String sender = message.getDisplayOriginatingAddress();
            String messageBody = message.getMessageBody();

            try {
                //Pass on the text to our listener.
                if (sender.contains("HMCLTD")) {
                    smsListener.onSmsReceived(messageBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
