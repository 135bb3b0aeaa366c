/*
 * Sends a JSON request through the shared Volley queue, with this object as both success and error
 * listener, and turns the outcome into calls on three abstract callbacks that subclasses supply.
 * onResponse maps the code inside responseCode to onDataReceived or to onError with an ErrorType,
 * and onErrorResponse maps transport failures to NETWORK or SERVER messages. The error paths read
 * the context stored by sendRequest, so it must run before any callback.
 */
package com.calnera.eicher.eCatalouge.controller;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import app.core.DebugLog;
import app.core.NetUtils;
import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.common_ui.LoadingDialog;
import com.calnera.kunalsingh.customersupport.controller.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class to invoke API's
 */

public abstract class BaseController implements Response.Listener<JSONObject>, Response.ErrorListener {
    JsonObjectRequest request;
    /**
     * Null until sendRequest is asked for a dialog; both reply paths dismiss it only while it is
     * showing.
     */
    LoadingDialog progressDialog;
    private String TAG = BaseController.class.getSimpleName();
    /**
     * Reply envelope keys: responseCode holds an object with code and message, and responseData
     * holds the payload array.
     */
    private String RESPONSE_CODE_KEY = "responseCode";
    private String RESPONSE_DATA_KEY = "responseData";
    private String MESSAGE_KEY = "message";
    private String CODE_KEY = "code";
    private Context context;

    /**
     * onErrorResponse call
     *
     * @param error - Error Object
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLog.log(TAG, "onErrorResponse :", error.toString());
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Reported as an internet error only when NetUtils finds no connection, otherwise as a
        // server fault. Error types that match no branch here produce no onError call, only the
        // dialog dismissal above.
        if (error instanceof NetworkError) {
            if (!NetUtils.isNetworkAvailable(context)) {
                onError(context.getResources().getString(R.string.stringInternetError), ErrorType.NETWORK);
            } else {
                onError(context.getResources().getString(R.string.stringServerError), ErrorType.SERVER);
            }
        } else if (error instanceof ServerError) {
            onError(context.getResources().getString(R.string.stringServerError), ErrorType.SERVER);
        } else if (error instanceof NoConnectionError) {
            onError(context.getResources().getString(R.string.stringInternetError), ErrorType.NETWORK);
        } else if (error instanceof TimeoutError) {
            onError(context.getResources().getString(R.string.stringServerError), ErrorType.SERVER);
        }
    }

    public void sendRequest(Context context, String url, int method, JSONObject requestJson, boolean showDialog) {

        if (showDialog) {
            progressDialog = new LoadingDialog(context);
            progressDialog.getWindow().setDimAmount(0);
            // With cancel and outside touch disabled, the dialog closes only from the reply
            // callbacks.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        this.context = context;

        // every request carries the stored auth token as a header
        request = new JsonObjectRequest(method, url, requestJson, this, this) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerInfo = new HashMap<>();
                // If reading the token throws, the request goes out without the header.
                try {
                    headerInfo.put("X-Auth-Token", PrefsStore.getAuthToken(AppController.getInstance()));
                } catch(Exception e){
                    e.printStackTrace();
                }
                return headerInfo;
            }
        };
        // 22500 ms timeout and zero retries: one attempt is made, and a slow server ends as a
        // TimeoutError, reported as a server error.
        request.setRetryPolicy(new DefaultRetryPolicy(22500, 0, 0));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * onResponse call
     *
     * @param response - Data Object
     */
    @Override
    public void onResponse(JSONObject response) {
        DebugLog.log(TAG, "onResponse :", response.toString());

        try {
            if (!response.isNull(RESPONSE_CODE_KEY)) {
                JSONObject jsonObject = response.getJSONObject(RESPONSE_CODE_KEY);
                String message = null;
                if (!jsonObject.isNull(MESSAGE_KEY)) {
                    message = jsonObject.getString(MESSAGE_KEY);
                }
                if (!jsonObject.isNull(CODE_KEY)) {
                    // Example: responseCode {code: EC200, message: OK} with a responseData array
                    // calls onDataReceived(array, "OK") here and then onDataLoaded(array) below,
                    // so a success with data fires both callbacks.
                    if (jsonObject.getString(CODE_KEY).equalsIgnoreCase("EC200")) {
                        if (!response.isNull(RESPONSE_DATA_KEY))
                            onDataReceived(response.getJSONArray(RESPONSE_DATA_KEY), message);
                        else
                            onDataReceived(null, message);
                    } else if (jsonObject.getString(CODE_KEY).equalsIgnoreCase("EC210")) {
                        // Error codes whose message is missing or null produce no onError call.
                        if (!jsonObject.isNull(MESSAGE_KEY)) {
                            onError(jsonObject.getString(MESSAGE_KEY), ErrorType.SESSION);
                        }
                    } else if (jsonObject.getString(CODE_KEY).equalsIgnoreCase("EC204")) {
                        if (!jsonObject.isNull(MESSAGE_KEY)) {
                            onError(jsonObject.getString(MESSAGE_KEY), ErrorType.CHANGE_PASSWORD);
                        }
                    } else {
                        if (!jsonObject.isNull(MESSAGE_KEY)) {
                            onError(jsonObject.getString(MESSAGE_KEY), ErrorType.OTHER);
                        }
                    }
                }
            }

            // Runs for every code, so an error reply that also carries responseData reaches
            // onError and then onDataLoaded.
            if (!response.isNull(RESPONSE_DATA_KEY))
                onDataLoaded(response.getJSONArray(RESPONSE_DATA_KEY));
        } catch (JSONException e) {
            // A malformed envelope, such as responseData that is not an array, ends here.
            e.printStackTrace();
            reportUnreadableReply();
        }
        // The dialog is dismissed after the callbacks, so it is still showing while they run.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A reply that is not of the expected shape reaches onError as a server error.
     */
    protected void reportUnreadableReply() {
        onError(context.getResources().getString(R.string.stringServerError), ErrorType.SERVER);
    }

    public enum ErrorType {
        NETWORK, SERVER, SESSION, CHANGE_PASSWORD, OTHER
    }

    /**
     * Called only for code EC200; dataArray is null when the reply has no responseData.
     */
    public abstract void onDataReceived(JSONArray dataArray, String message);

    public abstract void onError(String error, ErrorType errorType);

    /**
     * Called whenever responseData is present, whatever the code.
     */
    public abstract void onDataLoaded(JSONArray dataArray);
}
