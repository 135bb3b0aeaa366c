/*
 * Runs the username and password sign-in screen. It checks both fields, posts the login through
 * LoginParser and, on a reply with data, saves the user's identity and login flags in PrefsStore.
 * It then fetches the drawer menu with Volley before opening MainActivity. The screen also leads
 * to mobile-number login and to the forgot-password screen, and shows a disclaimer dialog filled
 * with the server's text. Back asks for confirmation instead of closing, and onCreate has to run
 * initViews before setClickListeners because the listeners attach to views found there.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechTextView;
import com.calnera.kunalsingh.customersupport.controller.AppController;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.eicher.eCatalouge.otp.LoginWithMobileActivity;
import com.calnera.eicher.eCatalouge.parser.LoginParser;
import com.calnera.eicher.eCatalouge.parser.LoginData;
import app.core.RequestBuilder;
import app.core.NetUtils;
import app.core.PrefsStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Username/password login. One callback serves both the login reply (request code 1) and the
 * disclaimer reply (request code 7). The codes passed to execute must match those checked in
 * onResponse.
 */
public class LoginScreenActivity extends AppCompatActivity implements View.OnClickListener , LoginParser.LoginListener {
    /**
     * Filled from the languages array in initViews, and no selection handling is attached here.
     */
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
    /**
     * Looks up every view and fills the language spinner, so it must run before any code that
     * reads these fields.
     */
    private void initViews() {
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
        // The year is read from the device clock each time the screen is built, so the notice
        // follows the current calendar year.
        copyrightTextView.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + "  Acme Trucks Inc. ");
        loginButton = findViewById(R.id.btnLogin);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, languages);
        languageSpinner.setAdapter(spinnerArrayAdapter);
        // Touches on the background go to this listener, which receives the activity.
        mainLayout.setOnTouchListener(new KeyboardDismissListener(LoginScreenActivity.this));

    }

    /**
     * Routes all four clickable views to the single onClick switch below, which tells them apart
     * by view id.
     */
    private void setClickListeners() {
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        mobileLoginButton.setOnClickListener(this);
        disclaimerTextView.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int actionType,String message,Object data) {

        // 1: login request
        if (actionType == 1) {
            // A login reply with null data does nothing here, so the user stays on this screen
            // without a message.
            if (data != null) {
                // The cast requires data to be a LoginData, and any other type throws
                // ClassCastException.
                loginData = (LoginData) data;
                if (loginData != null) {
                    if (loginData.userName != null)
                        PrefsStore.setUserName(this, loginData.userName);
                    // fetchMenu reads the menu user name back from PrefsStore, so userCode has to
                    // be stored before that call.
                    if (loginData.userCode != null)
                        PrefsStore.setMenuUserName(this, loginData.userCode);
                }

                PrefsStore.setGuestUser(this, false);
                PrefsStore.setLoggedIn(this, true);
                // Clearing the mobile flag makes the web screens identify this user by user name
                // rather than by mobile number.
                PrefsStore.setMobile(this, false);

                // MainActivity opens once the menu is saved.
                fetchMenu();

            }
        }
        // 7: disclaimer request
        if (actionType == 7) {
            // A disclaimer reply with a null message opens no dialog.
            if (message != null) {
                // Diclamer screen
                DisclaimerDialog disclaimerDialog = new DisclaimerDialog(this, message, "Disclaimer", false);
                disclaimerDialog.show();
            }
        }
    }

    /**
     * Saves Home, the server's menu titles for the user code, Profile and Logout as the drawer
     * menu, then opens MainActivity as the only screen of the task. A reply that is not the
     * expected JSON leaves the user on this screen.
     */
    private void fetchMenu() {
        // The user code is read back from PrefsStore rather than from the reply, which is why
        // onResponse saves it first.
        String url = "https://ecatalog.example/ECAT/fetchUserMenuList?usercode=" + PrefsStore.getMenuUserName(this) + "&isFor=APP";
        AppController.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray responseData = new JSONObject(response).getJSONArray("responseData");
                    ArrayList<String> menuItems = new ArrayList<>();
                    menuItems.add("Home");
                    // Server titles go between the fixed entries, so a responseData of two items
                    // whose funDesc values are A and B gives Home, A, B, Profile, Logout. An empty
                    // array gives just Home, Profile, Logout.
                    for (int i = 0; i < responseData.length(); i++) {
                        // A missing funDesc or a non-object entry throws JSONException, and the
                        // whole menu is then dropped in favour of the toast.
                        menuItems.add(responseData.getJSONObject(i).getString("funDesc"));
                    }
                    menuItems.add("Profile");
                    menuItems.add("Logout");
                    // The list is stored as a Gson JSON array string, for example
                    // ["Home","Profile","Logout"].
                    PrefsStore.setMenuListData(LoginScreenActivity.this, new Gson().toJson(menuItems));

                    Intent mainActivityIntent = new Intent(LoginScreenActivity.this, MainActivity.class);
                    startActivity(mainActivityIntent);
                    finishAffinity();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NetUtils.showToast(LoginScreenActivity.this, "Sorry, We are unable to find the menu");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the same toast as a bad reply and leave the user
                // on the login screen.
                NetUtils.showToast(LoginScreenActivity.this, "Sorry, We are unable to find the menu");
            }
        }));
    }

    public void showExitDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(LoginScreenActivity.this, R.style.AppCompatAlertDialogStyle);
        alert.setTitle("Close");
        alert.setMessage("Are you sure, you want to close application?");

        alert.setPositiveButton("OK", new ExitConfirmListener(this));

        // A null listener makes Cancel simply close the dialog and keep the screen open.
        alert.setNegativeButton("Cancel", null);
        alert.show();
    }


    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it only shows the exit confirmation dialog.
        showExitDialog();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:

                // Text is trimmed before the check, so input made only of spaces counts as blank.
                // The user name is checked first, so only one field error shows at a time.
                if (userNameEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    userNameEditText.setError("Please enter user name.");
                    userNameEditText.requestFocus();
                } else if (passwordEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    passwordEditText.setError("Please enter password.");
                    passwordEditText.requestFocus();
                } else {
                    // Both values are trimmed again before sending, and request code 1 routes the
                    // reply to the login branch of onResponse.
                    new LoginParser().execute(this, RequestBuilder.getInstance().getLoginUrl(), RequestBuilder.getInstance().buildLoginJson(LoginScreenActivity.this, userNameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), "2.2"), this, 1, true);
                }
                break;

            case R.id.tvForgotPassword:

                startActivity(new Intent(LoginScreenActivity.this, ForgotPasswordOTP.class));

                break;


            case R.id.btnLoginWithMobile:
                // The guest flag is cleared before leaving, and finishAffinity then leaves the
                // mobile login screen as the only screen of the task.
                PrefsStore.setGuestUser(this, false);
                startActivity(new Intent(LoginScreenActivity.this, LoginWithMobileActivity.class));
                finishAffinity();
                break;

            case R.id.tvDisclaimer:
                // Request code 7 sends the reply to the disclaimer branch of onResponse.
                new LoginParser().execute(LoginScreenActivity.this, RequestBuilder.getInstance().getDisclaimerUrl(), RequestBuilder.getInstance().buildDisclaimerJson(LoginScreenActivity.this), this, 7, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // Keeps the soft keyboard from opening on its own when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setSupportActionBar(findViewById(R.id.header));
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews must come first, because setClickListeners uses the views it assigns.
        initViews();
        setClickListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().sendScreenName("LoginScreenActivity");
    }

    @Override
    public void onRequestError(String error, int requestCode, BaseController.ErrorType errorType) {

        // Failures from both the login and the disclaimer request show the same way, and the
        // request code is not used to tell them apart.
        if (error != null) {
            NetUtils.showToast(LoginScreenActivity.this, error);
        }
    }

    /**
     * Asks the input method manager to hide the keyboard for the view's window, and
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown forced in place.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
