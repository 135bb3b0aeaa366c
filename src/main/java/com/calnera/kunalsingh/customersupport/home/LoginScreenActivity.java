package com.calnera.kunalsingh.customersupport.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechTextView;
import com.calnera.kunalsingh.customersupport.controller.AppController;
import com.calnera.kunalsingh.customersupport.controller.RequestController;
import com.calnera.kunalsingh.customersupport.fragment_drawer.MainActivity;
import com.calnera.kunalsingh.customersupport.otp.LoginWithMobileActivity;
import com.calnera.kunalsingh.customersupport.parser.ApiRequest;
import com.calnera.kunalsingh.customersupport.parser.LoginData;
import base.core.app.shared.util.ApiClient;
import base.core.app.shared.util.AppUtils;
import base.core.app.shared.util.SessionPrefs;

import java.util.Calendar;

/**
 * Username/password login. One callback serves both the login reply (request code 1) and the
 * disclaimer reply (request code 7). The codes passed to sendRequest must match those checked in
 * onLoginResponse.
 */
public class LoginScreenActivity extends androidx.appcompat.app.o implements View.OnClickListener , ApiRequest.ApiCallback {
    Spinner languageSpinner;
    private String[] languages;
    private RelativeLayout mainLayout;
    private HiTechEditText userNameEditText;
    private HiTechEditText passwordEditText;
    private HiTechButton mobileLoginButton;
    private HiTechTextView forgotPasswordView;
    private HiTechTextView copyrightTextView;
    private HiTechTextView disclaimerTextView;
    private CheckBox rememberMeCheckBox;
    LoginData loginData;

    private HiTechButton loginButton;
    private void initViews() {
        // These are spinner entries only. No shown code reads the selection.
        languages = new String[]{"English", "Hindi"};
        languageSpinner = findViewById(R.id.spinerLanguage);
        userNameEditText = findViewById(R.id.edtTxtUserName);
        passwordEditText = findViewById(R.id.edtTxtPassword);
        mainLayout = findViewById(R.id.rlyMainLayout);
        rememberMeCheckBox = findViewById(R.id.rememberMe);
        forgotPasswordView = findViewById(R.id.tvForgotPassword);
        mobileLoginButton = findViewById(R.id.btnLoginWithMobile);
        copyrightTextView = findViewById(R.id.lower_strip_textView);
        disclaimerTextView = findViewById(R.id.tvDisclaimer);
        copyrightTextView.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + "  Acme Trucks Inc. ");
        loginButton = findViewById(R.id.btnLogin);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, languages);
        languageSpinner.setAdapter(spinnerArrayAdapter);
        mainLayout.setOnTouchListener(new LoginScreenTouchListener(LoginScreenActivity.this));

    }

    private void setClickListeners() {
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        mobileLoginButton.setOnClickListener(this);
        disclaimerTextView.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onLoginResponse(int responseCode,String message,Object data) {

        // 1: login request
        if (responseCode == 1) {
            if (data != null) {
                loginData = (LoginData) data;
                if (loginData != null) {
                    if (loginData.userName != null)
                        SessionPrefs.setUserName(this, loginData.userName);
                    if (loginData.userCode != null)
                        SessionPrefs.setUserCode(this, loginData.userCode);
                }

                // Marks a password login. With mobile login false, the web screens put the user
                // name in their URLs.
                SessionPrefs.setGuestUser(this, false);
                SessionPrefs.setLoggedIn(this, true);
                SessionPrefs.setMobileLogin(this, false);

                Intent mainActivityIntent = new Intent(LoginScreenActivity.this, MainActivity.class);
                startActivity(mainActivityIntent);
                // Session flags are written before this point. finishAffinity removes the login
                // screen so Back from the home screen does not return here.
                finishAffinity();

            }
        }
        // 7: disclaimer request
        if (responseCode == 7) {
            // The disclaimer text arrives as message, not data. A null message shows nothing.
            if (message != null) {
                // Diclamer screen
                DisclaimerDialog disclaimerDialog = new DisclaimerDialog(this, message, "Disclaimer", false);
                disclaimerDialog.show();
            }
        }
    }

    public void showExitDialog() {

        androidx.appcompat.app.n.a_2 alert = new androidx.appcompat.app.n.a_2(LoginScreenActivity.this, R.style.AppCompatAlertDialogStyle);
        alert.b("Close");
        alert.a("Are you sure, you want to close application?");

        alert.b("OK", new ExitConfirmListener(this));

        alert.a("Cancel", null);
        alert.c();
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:

                // Input is trimmed before the empty check, so whitespace-only counts as empty. The
                // user name is checked first, so only one error shows at a time. The same trimmed
                // values are sent.
                if (userNameEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    userNameEditText.setError("Please enter user name.");
                    userNameEditText.requestFocus();
                } else if (passwordEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    passwordEditText.setError("Please enter password.");
                    passwordEditText.requestFocus();
                } else {
                    new ApiRequest().sendRequest(this, ApiClient.getInstance().getLoginUrl(), ApiClient.getInstance().getLoginParams(LoginScreenActivity.this, userNameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), "2.2"), this, 1, true);
                }
                break;

            case R.id.tvForgotPassword:

                startActivity(new Intent(LoginScreenActivity.this, ForgotPasswordOTP.class));

                break;


            case R.id.btnLoginWithMobile:
                // The guest flag is cleared before switching to mobile login. finishAffinity drops
                // this screen from the task.
                SessionPrefs.setGuestUser(this, false);
                startActivity(new Intent(LoginScreenActivity.this, LoginWithMobileActivity.class));
                finishAffinity();
                break;

            case R.id.tvDisclaimer:
                new ApiRequest().sendRequest(LoginScreenActivity.this, ApiClient.getInstance().getDisclaimerUrl(), ApiClient.getInstance().getDisclaimerParams(LoginScreenActivity.this), this, 7, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // Keeps the keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        a((Toolbar) findViewById(R.id.header));
        l().a("Login");
        l().f(true);
        initViews();
        setClickListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().sendScreenName("LoginScreenActivity");
    }

    @Override
    public void onErrorMessage(String error, int requestCode, RequestController.ErrorInfo errorInfo) {

        if (error != null) {
            AppUtils.showMessage(LoginScreenActivity.this, error);
        }
    }

    protected void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS keeps the keyboard open if the user explicitly opened it.
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
