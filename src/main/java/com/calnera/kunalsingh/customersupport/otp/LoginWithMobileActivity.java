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
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.kunalsingh.customersupport.parser.ApiRequest;
import com.calnera.kunalsingh.customersupport.parser.LoginData;
import base.common.app.core.utils.SessionPrefs;

public class LoginWithMobileActivity extends AppCompatActivity implements View.OnClickListener, ApiRequest.ApiCallback {

    HiTechEditText mobileField;
    HiTechButton getStartedButton;
    LoginData loginData;
    private RelativeLayout mainLayout;
    private ApiRequest loginRequest;

    private void bindViews() {
        mobileField = (HiTechEditText) findViewById(R.id.edtTxtMobNo);
        getStartedButton = (HiTechButton) findViewById(R.id.btnGetStarted);
        mainLayout = (RelativeLayout) findViewById(R.id.rlyMainLayout);
        mainLayout.setOnTouchListener(new LoginTouchListener(this));
    }

    private void setListeners() {
        getStartedButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onApiResponse(int what, String url, Object data) {
        if (data != null) {
            loginData = (LoginData) data;
            if (loginData != null) {
                if (loginData.otp != null) {

                    if (loginData.userName != null) {
                        SessionPrefs.setUserName(LoginWithMobileActivity.this, loginData.userName.trim());
                    }
                    SessionPrefs.setMobileNumber(LoginWithMobileActivity.this, mobileField.getText().toString().trim());
                    startActivity(new Intent(LoginWithMobileActivity.this, VerifyOTPActivity.class).putExtra("MobNumber", mobileField.getText().toString().trim()).putExtra("otp", loginData.otp));
                    LoginWithMobileActivity.this.finishAffinity();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoginWithMobileActivity.this, LoginScreenActivity.class));
        LoginWithMobileActivity.this.finishAffinity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGetStarted) {
            if (mobileField.getText().toString().trim().equalsIgnoreCase("")) {
                mobileField.setError("Please enter mobile number.");
                mobileField.requestFocus();
            } else if (mobileField.getText().toString().length() != 10) {
                AppUtils.showMessage(this, "Enter valid mobile number.");
            } else {
                loginRequest = new ApiRequest();
                loginRequest.execute(this, ApiClient.getInstance().getLoginUrl(), ApiClient.getInstance().buildLoginRequest(this, mobileField.getText().toString().trim()), this, 3, true);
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
