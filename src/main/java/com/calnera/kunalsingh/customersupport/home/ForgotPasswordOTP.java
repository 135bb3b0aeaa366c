/*
 * Builds the forgot-password form: a user-code field, a submit button whose clicks
 * SubmitClickListener handles, and a touch listener on the root layout. Replies reach this
 * activity through the LoginListener callbacks and are shown only as toasts. A response shows its
 * message when its data is a LoginData with a non-null status, and a failed request shows its
 * error text.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.parser.LoginParser;
import com.calnera.eicher.eCatalouge.parser.LoginData;
import app.core.NetUtils;

/**
 * Forgot-password screen. Server replies arrive through the LoginParser.LoginListener methods.
 */
public class ForgotPasswordOTP extends AppCompatActivity implements LoginParser.LoginListener {
    LoginParser serverRequest;
    HiTechEditText userCodeEditText;
    HiTechButton submitButton;
    RelativeLayout mainLayout;
    /**
     * Holds the latest parsed reply and is replaced on every response.
     */
    LoginData loginData;

    @Override
    public void onResponse(int actionType, String message, Object data) {

        if (data !=null) {
            // The cast requires data to be a LoginData, and any other type throws
            // ClassCastException.
            loginData = (LoginData) data;
            // A reply whose status is null shows nothing, so that case gives the user no feedback.
            if (loginData != null && loginData.status !=null) {
                NetUtils.showToast(ForgotPasswordOTP.this, message);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        setSupportActionBar(findViewById(R.id.header));
        getSupportActionBar().setTitle("Forget Password");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userCodeEditText = findViewById(R.id.edtTxtUserCode);
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        mainLayout = findViewById(R.id.rlyMainLayout);
        // The activity is passed in so the listener can work against this screen.
        mainLayout.setOnTouchListener(new KeyboardDismissListener(this));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like system back, and returning true marks the item as
                // handled so the superclass does not see it.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestError(String error, int requestCode, BaseController.ErrorType errorType) {
        
        // The request code and error type are ignored, and any non-null error text is shown as it
        // arrives.
        if (error != null) {
            NetUtils.showToast(ForgotPasswordOTP.this, error);
        }

    }

    /**
     * Hides the soft keyboard of the window holding the given view, and HIDE_NOT_ALWAYS leaves a
     * keyboard that was shown forced in place.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
