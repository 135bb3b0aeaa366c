package com.calnera.kunalsingh.customersupport.home;

import android.view.View;

import app.core.RequestBuilder;

import com.calnera.eicher.eCatalouge.parser.LoginParser;

/**
 * Submit of the forgot-password screen: an empty user code is flagged on the field, otherwise the
 * forgot-password request (type 5) is sent and its reply reaches the screen.
 */
public class SubmitClickListener implements View.OnClickListener {

    private final ForgotPasswordOTP activity;

    public SubmitClickListener(ForgotPasswordOTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.userCodeEditText.getText().toString().trim();
        if (code.equalsIgnoreCase("")) {
            activity.userCodeEditText.setError("Please enter user code.");
            activity.userCodeEditText.requestFocus();
        } else {
            new LoginParser().execute(activity, RequestBuilder.getInstance().getForgotPasswordUrl(), RequestBuilder.getInstance().buildForgotPasswordJson(activity, code), activity, 5, true);
        }
    }
}
