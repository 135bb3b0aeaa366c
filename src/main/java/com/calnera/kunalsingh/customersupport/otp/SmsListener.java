package com.calnera.kunalsingh.customersupport.otp;

/**
 * Receives the body of an SMS that SmsReceiver accepted.
 */
public interface SmsListener {
    void onSmsReceived(String messageBody);
}
