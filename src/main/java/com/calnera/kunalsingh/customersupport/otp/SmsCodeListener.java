package com.calnera.kunalsingh.customersupport.otp;

/**
 * Puts the code of a received SMS into the OTP field of ReceiveOTPScreenActivity.
 */
public class SmsCodeListener implements SmsListener {

    private final ReceiveOTPScreenActivity activity;

    public SmsCodeListener(ReceiveOTPScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmsReceived(String messageBody) {
        activity.otpField.setText(messageBody);
    }
}
