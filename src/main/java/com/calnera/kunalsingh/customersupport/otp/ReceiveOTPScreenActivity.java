/*
 * Verify screen that sends a typed OTP, together with the stored mobile number, for checking.
 * While binding views it registers an SmsCodeListener with SmsReceiver, so an incoming code SMS
 * can reach this activity. The verify button sends the request with action type 4 to an anonymous
 * listener. Any response opens the password-change screen and clears the task, and errors show as
 * toasts.
 */
package com.calnera.kunalsingh.customersupport.otp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.parser.OtpVerifyParser;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;

import app.core.NetUtils;
import app.core.PrefsStore;
import app.core.RequestBuilder;

import java.util.Objects;

public class ReceiveOTPScreenActivity extends AppCompatActivity implements View.OnClickListener {

    HiTechEditText otpField;
    private HiTechButton verifyButton;

    private void bindViews() {
        verifyButton = findViewById(R.id.btnVerify);
        otpField = findViewById(R.id.edtOTP);
        // The listener slot in SmsReceiver is static, so this replaces any listener an earlier
        // screen registered.
        SmsReceiver.setListener(new SmsCodeListener(ReceiveOTPScreenActivity.this));
    }

    private void setListeners() {
        verifyButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnVerify) {
            // The code is checked by the server for the stored mobile number before the password
            // may be changed.
            new OtpVerifyParser().execute(this, RequestBuilder.getInstance().getVerifyOtpUrl(),
                    RequestBuilder.getInstance().buildVerifyOtpJson(this, Objects.toString(PrefsStore.getUserMobileNumber(this), ""),
                            otpField.getText().toString()), new OtpVerifyParser.OtpListener() {
                        // Any response leads to the password screen; the message and data are not
                        // inspected.
                        @Override
                        public void onResponse(int actionType, String message, Object data) {
                            startActivity(new Intent(ReceiveOTPScreenActivity.this, com.calnera.eicher.eCatalouge.otp.ChangePasswordActivity.class));
                            ReceiveOTPScreenActivity.this.finishAffinity();
                        }

                        @Override
                        public void onRequestError(String error, int actionType, BaseController.ErrorType errorType) {
                            // The error text goes straight to a toast, without the null check the
                            // other login screens apply.
                            NetUtils.showToast(ReceiveOTPScreenActivity.this, error);
                        }
                    }, 4, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);
        Toolbar toolbar = findViewById(R.id.header);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Verify");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        setListeners();
    }
}
