/*
 * Checks the OTP for the number passed from LoginWithMobileActivity and routes the user onward.
 * onCreate reads the "MobNumber" and "otp" extras, onClick sends the trimmed code through
 * OtpVerifyParser with action type 4, and onResponse stores the user's name and number. A user
 * whose stored status is "Registered" gets the menu fetched with Volley and saved as JSON in
 * PrefsStore, then goes to MainActivity. Other users are flagged as logged in and sent to
 * RegisterScreenActivity with the verify data. Back returns to LoginScreenActivity and clears the
 * task.
 */
package com.calnera.eicher.eCatalouge.otp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import app.core.NetUtils;
import app.core.PrefsStore;
import app.core.RequestBuilder;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.kunalsingh.customersupport.controller.AppController;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.eicher.eCatalouge.home.RegisterScreenActivity;
import com.calnera.eicher.eCatalouge.parser.OTPVerifyResponseData;
import com.calnera.eicher.eCatalouge.parser.OtpVerifyParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener, OtpVerifyParser.OtpListener {

    /**
     * Static list that fetchMenu fills and saveMenu serializes; it outlives this activity and is
     * replaced on every successful menu fetch.
     */
    private static ArrayList<String> menuItems;
    private HiTechEditText otpField;
    private HiTechButton submitButton;
    private OtpVerifyParser verifyRequest;
    /**
     * Set only from the "MobNumber" extra, so it stays null if the activity starts without extras,
     * and it is then sent in the verify request and stored as is.
     */
    private String mobileNumber;

    private RequestQueue requestQueue;
    private StringRequest menuRequest;

    private OTPVerifyResponseData verifyData;
    private RelativeLayout mainLayout;

    private String otpCode;


    /**
     * HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void fetchMenu() {

        // The usercode query value is the menu user name, which LoginWithMobileActivity set to the
        // mobile number.
        String menuURL = "https://ecatalog.example/APP-ECAT/fetchUserMenuList?usercode="
                + PrefsStore.getMenuUserName(VerifyOTPActivity.this)+"&isFor=APP";

        Log.i("Fetch Menu URL >>>> ", menuURL);

        requestQueue = AppController.getInstance().getRequestQueue();
        // GET request
        menuRequest = new StringRequest(Request.Method.GET,
                menuURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject rootObject = new JSONObject(response);
                            JSONArray array = rootObject.getJSONArray("responseData");

                            menuItems = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject parentObj = array.getJSONObject(i);
                                // The funcId value is discarded, but getInt still throws
                                // JSONException when the key is missing or not numeric. That
                                // aborts the whole list and shows the error toast.
                                parentObj.getInt("funcId");
                                String fnDesc = parentObj.getString("funDesc");
                                menuItems.add(fnDesc);
                            }

                            saveMenu(menuItems);

                            // The login flags are set only after the menu has parsed, so a failed
                            // fetch leaves the user on this screen without being marked logged in.
                            PrefsStore.setMobile(VerifyOTPActivity.this, true);
                            PrefsStore.setLoggedIn(VerifyOTPActivity.this, true);

                            startActivity(new Intent(VerifyOTPActivity.this, MainActivity.class));
                            finishAffinity();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            NetUtils.showToast(VerifyOTPActivity.this, "Sorry, We are unable to find the menu");

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the user stays on this screen with a toast
                        // and can submit again.
                        NetUtils.showToast(VerifyOTPActivity.this, "Sorry, We are unable to find the menu");
                    }
                });
        requestQueue.add(menuRequest);
    }

    private void bindViews() {
        otpField = findViewById(R.id.edtTxtOTP);
        submitButton = findViewById(R.id.btnSubmit);
        mainLayout = findViewById(R.id.rlyMainLayout);
    }

    private void setClickListeners() {
        submitButton.setOnClickListener(this);
    }

    public void saveMenu(ArrayList<String> arrayList) {

        // The list is changed in place; for example, a fetched [Parts, Orders] becomes [Home,
        // Parts, Orders, Profile, Logout].
        arrayList.add(0, "Home");
        arrayList.add(arrayList.size(), "Profile");
        arrayList.add(arrayList.size(), "Logout");

        for (String s : arrayList) {
            Log.i("Menu List>>>>>>>>>>>>", s);
        }

        Gson gson = new Gson();
        // This serializes the static menuItems field, not the parameter; fetchMenu passes that
        // same list, so both hold the added entries.
        PrefsStore.setMenuListData(VerifyOTPActivity.this, gson.toJson(menuItems));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int actionType, String message, Object data) {
        // Action type 4 matches the value onClick passes, so other action types and null data are
        // ignored.
        if (actionType == 4 && data != null) {

            verifyData = (OTPVerifyResponseData) data;
            // An empty userResponses list is treated as a server error, because the user name
            // comes from its first entry.
            if (verifyData.userResponses == null || verifyData.userResponses.isEmpty()) {
                NetUtils.showToast(this, getString(R.string.stringServerError));
                return;
            }

            PrefsStore.setUserMobileNumber(VerifyOTPActivity.this, mobileNumber);
            PrefsStore.setUserName(this, verifyData.userResponses.get(0).name);

            // The status compared here was stored by LoginWithMobileActivity from the login
            // response, and the match ignores case.
            if (PrefsStore.getRegisteredUser(VerifyOTPActivity.this).equalsIgnoreCase("Registered")) {
                fetchMenu();
            } else {
                PrefsStore.setMobile(this, true);
                PrefsStore.setLoggedIn(this, true);
                Bundle bundle = new Bundle();
                // verifyData is passed as a Parcelable under the "verifyData" key for
                // RegisterScreenActivity.
                bundle.putParcelable("verifyData", verifyData);
                Intent intent = new Intent(this, RegisterScreenActivity.class).putExtras(bundle);
                startActivity(intent);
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

        if (view.getId() == R.id.btnSubmit) {

            // Input that is only whitespace trims to empty and is rejected before any request is
            // sent.
            if (otpField.getText().toString().trim().equalsIgnoreCase("")) {

                otpField.setError("OTP.");
                otpField.requestFocus();

            } else {

                verifyRequest = new OtpVerifyParser();

                verifyRequest.execute(this, RequestBuilder.getInstance().getVerifyOtpUrl(), RequestBuilder.getInstance().buildVerifyOtpJson(this, mobileNumber, otpField.getText().toString().trim()), this, 4, true);

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp_screen);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobileNumber = bundle.getString("MobNumber");
            otpCode = bundle.getString("otp");
        }

        bindViews();
        setClickListeners();

        // After hiding the keyboard, returning false leaves the touch unconsumed.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
    }
}
