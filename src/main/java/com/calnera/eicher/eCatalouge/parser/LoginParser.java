/*
 * Sends a POST request through the inherited sendRequest and routes the reply to a LoginListener
 * by the request type saved at send time. execute must run first: it stores the listener and
 * requestType that onDataReceived and onError read later. Replies for the parsing types are mapped
 * to LoginData with Gson, and error text that is not null is passed on together with the saved
 * type.
 */
package com.calnera.eicher.eCatalouge.parser;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.calnera.eicher.eCatalouge.controller.BaseController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends BaseController {
    private LoginListener listener;
    /**
     * Chooses the branch taken in onDataReceived, and is sent back to the listener as actionType
     * in every callback.
     */
    private int requestType;
    private String messageKey = "message";

    public interface LoginListener {
        void onResponse(int actionType, String message, Object data);

        void onRequestError(String error, int actionType, ErrorType errorType);
    }


    @Override
    public void onDataLoaded(JSONArray jsonArray) {

    }

    /**
     * Turns the org.json object into a string so that Gson can fill the LoginData fields from
     * matching keys; Gson ignores keys that have no field.
     */
    private LoginData parseLogin(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), LoginData.class);
    }

    @Override
    public void onDataReceived(JSONArray jsonArray, String message) {
        // Types 1, 3, 4 and 5 parse only the first array element into LoginData; type 5 also
        // passes the message. Types 2 and 7 pass the message with a null payload. Any other type,
        // or a null array for a parsing type, produces no callback.
        switch (this.requestType) {
            case 1:
                if (jsonArray != null) {
                    try {
                        // Only index 0 is read, so extra elements are ignored; an empty array
                        // makes getJSONObject throw JSONException, and the catch below handles it.
                        listener.onResponse(requestType, "", parseLogin(jsonArray.getJSONObject(0)));
                    } catch (JSONException e) {
                        // A malformed first element is logged and reported through the error
                        // callback.
                        e.printStackTrace();
                        reportUnreadableReply();
                    }
                }
                break;
            case 2:
                this.listener.onResponse(this.requestType, message, null);
                break;
            case 3:
            case 4: {
                if (jsonArray != null) {
                    try {
                        listener.onResponse(this.requestType, "", parseLogin(jsonArray.getJSONObject(0)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reportUnreadableReply();
                    }
                }
                break;
            }
            case 5:
                if (jsonArray != null) {
                    try {
                        listener.onResponse(requestType, message, parseLogin(jsonArray.getJSONObject(0)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reportUnreadableReply();
                    }
                }
                break;

            case 7:
                this.listener.onResponse(this.requestType, message, null);
                break;
        }
    }

    @Override
    public void onError(String error, ErrorType errorType) {
        // A null error is dropped, so the listener gets no callback for it.
        if (error != null) {
            listener.onRequestError(error, requestType, errorType);
        }
    }

    public LoginParser execute(FragmentActivity activity, String url, JSONObject params, LoginListener listener, int requestType, boolean showProgress) {
        this.listener = listener;
        this.requestType = requestType;
        // The request is always sent as POST, and params goes to sendRequest as given.
        sendRequest(activity, url, Request.Method.POST, params, showProgress);
        return null;
    }

}
