package com.calnera.kunalsingh.customersupport.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touch listener of a screen's main layout: a touch outside the fields hides the soft keyboard.
 * Used by the login, forgot-password, register, mobile-login and OTP screens.
 */
public class KeyboardDismissListener implements View.OnTouchListener {

    private final Activity activity;

    public KeyboardDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // HIDE_NOT_ALWAYS keeps the keyboard open if the user explicitly opened it.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false lets the touch continue to the layout's other handling.
        return false;
    }
}
