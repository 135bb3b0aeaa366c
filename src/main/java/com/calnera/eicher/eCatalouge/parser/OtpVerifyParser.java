/*
 * Posts an OTP verification request and, only for request type 4, passes the first element of the
 * reply array to OtpListener as OTPVerifyResponseData. Any other type gets no success callback.
 * execute stores the listener and the type before sending, and onError passes on error text that
 * is not null together with that type.
 */
package com.calnera.eicher.eCatalouge.parser;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.calnera.eicher.eCatalouge.controller.BaseController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerifyParser extends BaseController {

    private OtpListener listener;
    private int requestType;
    private String messageKey = "message";

    public interface OtpListener {
        void onResponse(int actionType, String message, Object data);

        void onRequestError(String error, int actionType, ErrorType errorType);
    }


    @Override
    public void onDataLoaded(JSONArray jsonArray) {

    }

    @Override
    public void onDataReceived(JSONArray jsonArray, String message) {
        switch (this.requestType) {
            case 4:
                if (jsonArray != null) {
                    try {
                        // Only the first element is mapped; an empty array throws JSONException,
                        // and the catch below handles it.
                        listener.onResponse(requestType, "", parseOtpResponse(jsonArray.getJSONObject(0)));
                    } catch (JSONException e) {
                        // A parse failure is logged and reported through the error callback.
                        e.printStackTrace();
                        reportUnreadableReply();
                    }
                }
                break;
        }
    }

    /**
     * Goes through the string form so that Gson can fill the nested user and category lists from
     * the keys they share.
     */
    private OTPVerifyResponseData parseOtpResponse(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), OTPVerifyResponseData.class);
    }


    @Override
    public void onError(String error, ErrorType errorType) {
        if (error != null) {
            listener.onRequestError(error, requestType, errorType);
        }
    }

    public OtpVerifyParser execute(FragmentActivity activity, String url, JSONObject params, OtpListener listener, int requestType, boolean showProgress) {
        this.listener = listener;
        this.requestType = requestType;
        sendRequest(activity, url, Request.Method.POST, params, showProgress);
        return null;
    }

}
