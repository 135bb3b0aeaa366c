/*
 * Collects a mobile number, asks the server to send an OTP for it, and hands off to
 * VerifyOTPActivity. onClick checks the trimmed input, then LoginParser posts the request built by
 * RequestBuilder and calls back onResponse or onRequestError on this activity. On success the
 * registration status, menu user name and mobile number go into PrefsStore. VerifyOTPActivity
 * later reads these to choose between fetching the menu and registering. Both back and a
 * successful login clear the task with finishAffinity.
 */
package com.calnera.eicher.eCatalouge.otp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.core.NetUtils;
import app.core.PrefsStore;
import app.core.RequestBuilder;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.eicher.eCatalouge.parser.LoginData;
import com.calnera.eicher.eCatalouge.parser.LoginParser;

import java.util.Objects;

public class LoginWithMobileActivity extends AppCompatActivity implements View.OnClickListener, LoginParser.LoginListener{

    private RelativeLayout mainLayout;
    LoginData loginData;

    HiTechEditText mobileField;
    HiTechButton getStartedButton;

    private void bindViews() {

        mobileField = findViewById(R.id.edtTxtMobNo);
        getStartedButton = findViewById(R.id.btnGetStarted);

        mainLayout = findViewById(R.id.rlyMainLayout);
        // Touching the background hides the soft keyboard, and returning false leaves the event
        // unconsumed so normal touch handling continues.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
    }

    private void setClickListeners() {
        getStartedButton.setOnClickListener(this);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private LoginParser loginRequest;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int actionType, String message, Object data) {
        if (data != null) {

            // The cast relies on LoginParser delivering a LoginData; any other type throws
            // ClassCastException here.
            loginData = (LoginData) data;

            if (loginData != null && loginData.status!=null) {

            if (loginData.status!=null) {
                // The trimmed status is stored so VerifyOTPActivity can compare it
                // case-insensitively with "Registered" once the code is checked.
                PrefsStore.setRegisteredUser(this, loginData.status.trim());
            }


            // The menu user name is the mobile number itself, and VerifyOTPActivity sends it as
            // the usercode query value when it fetches the menu.
            PrefsStore.setMenuUserName(this, Objects.requireNonNull(mobileField.getText()).toString().trim());

            PrefsStore.setUserMobileNumber(this, mobileField.getText().toString().trim());
            // The "MobNumber" and "otp" extra keys must match what VerifyOTPActivity.onCreate
            // reads.
            startActivity(new Intent(this, VerifyOTPActivity.class).putExtra("MobNumber", mobileField.getText().toString().trim()).putExtra("otp", loginData.otp));
            finishAffinity();

            }
        }
    }

    @Override
    public void onRequestError(String error, int actionType, BaseController.ErrorType errorType) {

        if (error != null) {
            NetUtils.showToast(this, error);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginScreenActivity.class);
        startActivity(intent);
        finishAffinity();

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnGetStarted) {

            // For example, "  " trims to empty and marks the field with an error, "12345" has
            // length 5 and shows a toast, and a 10-character entry sends the request.
            if (mobileField.getText().toString().trim().equalsIgnoreCase("")) {

                mobileField.setError("Please enter mobile number.");
                mobileField.requestFocus();
            } else if(mobileField.getText().toString().trim().length()!=10){
                NetUtils.showToast(this, "Enter valid mobile number.");
            } else {

                loginRequest = new LoginParser();

                // Action type 3 tags this request in the callbacks, though onResponse here does
                // not compare it.
                loginRequest.execute(this, RequestBuilder.getInstance().getOtpUrl(), RequestBuilder.getInstance().buildOtpRequestJson(this, mobileField.getText().toString().trim()), this, 3, true);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_mobile_screen);

        bindViews();
        setClickListeners();
    }
}
