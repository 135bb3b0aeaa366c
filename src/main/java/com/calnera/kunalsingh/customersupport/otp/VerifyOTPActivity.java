/*
 * Checks the OTP for the mobile number passed in the intent extras. Submit sends the trimmed code
 * with action type 4. A response with at least one user response saves the number and the first
 * response value as the registration state. "Registered" in any letter case marks the user logged
 * in with a complete profile and opens MainActivity. Any other value opens RegisterScreenActivity
 * with the parsed response attached. Each exit, back included, clears the task with
 * finishAffinity.
 */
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

import app.core.RequestBuilder;
import app.core.NetUtils;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.kunalsingh.customersupport.home.KeyboardDismissListener;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.eicher.eCatalouge.home.RegisterScreenActivity;
import com.calnera.eicher.eCatalouge.parser.OTPVerifyResponseData;
import com.calnera.eicher.eCatalouge.parser.OtpVerifyParser;
import app.core.PrefsStore;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener, OtpVerifyParser.OtpListener {

    /**
     * Both values come from the launching intent's extras and stay null when the intent has none.
     */
    private String otp, mobileNumber;
    private OTPVerifyResponseData verifyData;


    HiTechEditText otpField;
    HiTechButton submitButton;
    private RelativeLayout mainLayout;
    private OtpVerifyParser otpRequest;

    private void bindViews() {
        otpField = findViewById(R.id.edtTxtOTP);
        submitButton = findViewById(R.id.btnSubmit);
        mainLayout = findViewById(R.id.rlyMainLayout);

    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int actionType, String message, Object data) {
        // Only results for action type 4, the type used by the submit request, are handled; others
        // are ignored.
        if (actionType == 4) {
            if (data != null) {
                verifyData = (OTPVerifyResponseData) data;
                // A null or empty list shows the server-error toast and returns, leaving the user
                // on this screen to retry.
                if (verifyData.userResponses == null || verifyData.userResponses.isEmpty()) {
                    NetUtils.showToast(this, getString(R.string.stringServerError));
                    return;
                }
                if (verifyData != null) {
                    PrefsStore.setUserMobileNumber(VerifyOTPActivity.this, mobileNumber);
                    // The first entry's responseValue decides the path. It is stored first and
                    // then read back for the comparison.
                    PrefsStore.setRegisteredUser(VerifyOTPActivity.this, verifyData.userResponses.get(0).responseValue);
                    // The comparison ignores case. Example: "REGISTERED" goes to the main screen,
                    // while "Unregistered" goes to registration.
                    if (PrefsStore.getRegisteredUser(VerifyOTPActivity.this).equalsIgnoreCase("Registered")) {
                        PrefsStore.setLoggedIn(VerifyOTPActivity.this, true);
                        PrefsStore.setProfileComplete(VerifyOTPActivity.this, true);
                        startActivity(new Intent(VerifyOTPActivity.this, MainActivity.class));
                        VerifyOTPActivity.this.finishAffinity();
                    } else {
                        Bundle bundle = new Bundle();
                        // The whole parsed response is passed to the registration screen as a
                        // Parcelable under "verifyData".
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
            // An empty or whitespace-only code shows an inline error and focuses the field, with
            // no request sent.
            if (otpField.getText().toString().trim().equalsIgnoreCase("")) {
                otpField.setError("OTP.");
                otpField.requestFocus();
            } else {
                otpRequest = new OtpVerifyParser();
                otpRequest.execute(this, RequestBuilder.getInstance().getVerifyOtpUrl(), RequestBuilder.getInstance().buildVerifyOtpJson(this, mobileNumber, otpField.getText().toString().trim()), this, 4, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp_screen);
        Bundle bundle = VerifyOTPActivity.this.getIntent().getExtras();
        if (bundle != null) {
            mobileNumber = bundle.getString("MobNumber");
            otp = bundle.getString("otp");
        }
        bindViews();
        setListeners();
        // This must follow bindViews, which is where mainLayout is assigned.
        mainLayout.setOnTouchListener(new KeyboardDismissListener(this));
    }

    @Override
    public void onRequestError(String error, int actionType, BaseController.ErrorType errorType) {
        // A null error message shows nothing.
        if (error != null) {
            NetUtils.showToast(this, error);
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
