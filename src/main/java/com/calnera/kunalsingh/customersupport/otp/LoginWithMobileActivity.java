/*
 * Login step that takes a mobile number and asks the server to send an OTP. The number must be
 * non-empty and exactly ten characters after trimming before LoginParser runs with action type 3,
 * reporting back to this activity. On a response with a status, the user name and the number are
 * saved to preferences. The next screen is then opened with the number and the returned otp, and
 * the task is cleared. Request errors become toasts. Back always returns to LoginScreenActivity
 * and clears the task.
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
import com.calnera.kunalsingh.customersupport.home.KeyboardDismissListener;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.eicher.eCatalouge.parser.LoginParser;
import com.calnera.eicher.eCatalouge.parser.LoginData;
import app.core.PrefsStore;

public class LoginWithMobileActivity extends AppCompatActivity implements View.OnClickListener, LoginParser.LoginListener {

    HiTechEditText mobileField;
    HiTechButton getStartedButton;
    LoginData loginData;
    private RelativeLayout mainLayout;
    private LoginParser loginRequest;

    private void bindViews() {
        mobileField = findViewById(R.id.edtTxtMobNo);
        getStartedButton = findViewById(R.id.btnGetStarted);
        mainLayout = findViewById(R.id.rlyMainLayout);
        // Touching the background layout hands the event to KeyboardDismissListener, so tapping
        // outside the field can close the keyboard.
        mainLayout.setOnTouchListener(new KeyboardDismissListener(this));
    }

    private void setListeners() {
        getStartedButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int actionType, String message, Object data) {
        // Navigation happens only when data is present and its status is non-null; the status
        // value itself is not compared. Otherwise the user stays on this screen.
        if (data != null) {
            loginData = (LoginData) data;
            if (loginData != null) {
                if (loginData.status != null) {

                    if (loginData.userName != null) {
                        // The name is saved only when the server returns one. The number always
                        // comes from the field as typed, trimmed.
                        PrefsStore.setUserName(LoginWithMobileActivity.this, loginData.userName.trim());
                    }
                    PrefsStore.setUserMobileNumber(LoginWithMobileActivity.this, mobileField.getText().toString().trim());
                    // Extras use the keys "MobNumber" and "otp", the same keys the
                    // VerifyOTPActivity shown here reads in onCreate.
                    startActivity(new Intent(LoginWithMobileActivity.this, com.calnera.eicher.eCatalouge.otp.VerifyOTPActivity.class).putExtra("MobNumber", mobileField.getText().toString().trim()).putExtra("otp", loginData.otp));
                    LoginWithMobileActivity.this.finishAffinity();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back restarts the login choice screen and clears the task, rather than popping to
        // whatever was below.
        startActivity(new Intent(LoginWithMobileActivity.this, LoginScreenActivity.class));
        LoginWithMobileActivity.this.finishAffinity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGetStarted) {
            // Checks run in order: empty input shows an inline error and focuses the field, a
            // wrong length shows a toast, and only then is the request sent.
            if (mobileField.getText().toString().trim().equalsIgnoreCase("")) {
                mobileField.setError("Please enter mobile number.");
                mobileField.requestFocus();
            } else if (mobileField.getText().toString().trim().length() != 10) {
                NetUtils.showToast(this, "Enter valid mobile number.");
            } else {
                loginRequest = new LoginParser();
                // The request body is built from the trimmed number. Action type 3 marks this
                // request, and its result comes back to onResponse or onRequestError on this
                // activity.
                loginRequest.execute(this, RequestBuilder.getInstance().getOtpUrl(), RequestBuilder.getInstance().buildOtpRequestJson(this, mobileField.getText().toString().trim()), this, 3, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_mobile_screen);
        bindViews();
        setListeners();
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
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
