package com.calnera.kunalsingh.customersupport.otp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import base.common.app.core.utils.ApiClient;
import base.common.app.core.utils.AppUtils;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.controller.RequestController;
import com.calnera.kunalsingh.customersupport.fragment_drawer.MainActivity;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.kunalsingh.customersupport.home.RegisterScreenActivity;
import com.calnera.kunalsingh.customersupport.parser.OTPVerifyResponseData;
import com.calnera.kunalsingh.customersupport.parser.OtpVerifyRequest;
import base.common.app.core.utils.SessionPrefs;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener, OtpVerifyRequest.OtpResponseListener {

    private String otp, mobNumber;
    private OTPVerifyResponseData verifyData;


    HiTechEditText otpField;
    HiTechButton submitButton;
    private RelativeLayout mainLayout;
    private OtpVerifyRequest otpRequest;

    private void bindViews() {
        otpField = (HiTechEditText) findViewById(R.id.edtTxtOTP);
        submitButton = (HiTechButton) findViewById(R.id.btnSubmit);
        mainLayout = (RelativeLayout) findViewById(R.id.rlyMainLayout);

    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onOtpResponse(int what, String url, Object data) {
        if (what == 4) {
            if (data != null) {
                verifyData = (OTPVerifyResponseData) data;
                if (verifyData != null) {
                    SessionPrefs.setMobileNumber(VerifyOTPActivity.this, mobNumber);
                    SessionPrefs.setRegistrationStatus(VerifyOTPActivity.this, verifyData.userResponses.get(0).responseValue);
                    if (SessionPrefs.getRegistrationStatus(VerifyOTPActivity.this).equalsIgnoreCase("Registered")) {
                        SessionPrefs.setLoggedIn(VerifyOTPActivity.this, true);
                        SessionPrefs.setProfileComplete(VerifyOTPActivity.this, true);
                        startActivity(new Intent(VerifyOTPActivity.this, MainActivity.class));
                        VerifyOTPActivity.this.finishAffinity();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("verifyData", verifyData);
                        startActivity(new Intent(VerifyOTPActivity.this, RegisterScreenActivity.class).putExtras(bundle));
                        VerifyOTPActivity.this.finishAffinity();
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(VerifyOTPActivity.this, LoginScreenActivity.class));
        VerifyOTPActivity.this.finishAffinity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            if (otpField.getText().toString().trim().equalsIgnoreCase("")) {
                otpField.setError("OTP.");
                otpField.requestFocus();
            } else {
                otpRequest = new OtpVerifyRequest();
                otpRequest.execute(this, ApiClient.getInstance().getOtpVerifyUrl(), ApiClient.getInstance().buildOtpVerifyRequest(this, mobNumber, otpField.getText().toString().trim()), this, 4, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp_screen);
        Bundle bundle = VerifyOTPActivity.this.getIntent().getExtras();
        if (bundle != null) {
            mobNumber = bundle.getString("MobNumber");
            otp = bundle.getString("otp");
        }
        bindViews();
        setListeners();
        mainLayout.setOnTouchListener(new VerifyTouchListener(this));
    }

    @Override
    public void onErrorMessage(String str, int what, RequestController.ErrorInfo ei) {
        if (str != null) {
            AppUtils.showMessage(this, str);
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
