package com.calnera.kunalsingh.customersupport.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.controller.RequestController;
import com.calnera.kunalsingh.customersupport.parser.ApiRequest;
import com.calnera.kunalsingh.customersupport.parser.LoginData;
import base.core.app.shared.util.AppUtils;

/**
 * Forgot-password screen. Server replies arrive through the ApiRequest.ApiCallback methods.
 */
public class ForgotPasswordOTP extends androidx.appcompat.app.o implements ApiRequest.ApiCallback {
    ApiRequest serverRequest;
    HiTechEditText userCodeEditText;
    HiTechButton submitButton;
    RelativeLayout mainLayout;
    LoginData loginData;

    @Override
    public void onLoginResponse(int responseCode, String message, Object data) {

        if (data !=null) {
            loginData = (LoginData) data;
            if (loginData != null && loginData.status !=null) {
                AppUtils.showMessage(ForgotPasswordOTP.this, message);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        a((Toolbar) findViewById(R.id.header));
        l().a("Forget Password");
        l().d(true);
        l().f(true);

        userCodeEditText = findViewById(R.id.edtTxtUserCode);
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        mainLayout = findViewById(R.id.rlyMainLayout);
        mainLayout.setOnTouchListener(new ForgotPasswordTouchListener(this));

    }


    /**
     * Toolbar Up is handled as Back and consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorMessage(String error, int requestCode, RequestController.ErrorInfo errorInfo) {
        
        // A null error produces no feedback.
        if (error != null) {
            AppUtils.showMessage(ForgotPasswordOTP.this, error);
        }

    }

    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
