/*
 * Checks how LoginParser turns server replies and Volley errors into callbacks, without a working
 * server. The @Before method sends one request through execute and then cancels everything queued
 * under AppController.TAG, so no real reply arrives. Each test then feeds JSON replies or Volley
 * errors straight into the parser's own onResponse and onErrorResponse. Every parser and listener
 * callback appends one line to the shared events list. An assertion therefore pins the exact
 * callbacks, in order, that one reply produced.
 */
package com.calnera.eicher.eCatalouge.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.parser.LoginParser;
import com.calnera.kunalsingh.customersupport.controller.AppController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseControllerTest {
    /**
     * Shared by the parser and the listener, so the order of entries is the order in which the
     * callbacks fired.
     */
    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;
    private LoginParser parser;

    @Before
    public void sendRequest() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        parser = new LoginParser() {
            @Override
            public void onDataReceived(JSONArray data, String message) {
                events.add("received " + data + " " + message);
            }

            @Override
            public void onDataLoaded(JSONArray data) {
                events.add("loaded " + data);
            }
        };
        LoginParser.LoginListener listener = new LoginParser.LoginListener() {
            @Override
            public void onResponse(int actionType, String message, Object data) {
                events.add("response " + actionType);
            }

            @Override
            public void onRequestError(String error, int actionType, BaseController.ErrorType errorType) {
                events.add("error " + error + " " + errorType);
            }
        };
        // execute hands the parser the activity and listener that its handlers use later, so it
        // must run before any reply or error is fed in.
        parser.execute(activity, "https://127.0.0.1:9/none", new JSONObject(), listener, 1, true);
        // The replies below are fed by hand, as Volley would; the real request must never answer.
        AppController.getInstance().getRequestQueue().cancelAll(AppController.TAG);
    }

    private List<String> reply(String json) throws Exception {
        events.clear();
        parser.onResponse(new JSONObject(json));
        // Returns a copy, so the next call's clear leaves the list an earlier assertion already
        // holds unchanged.
        return new ArrayList<>(events);
    }

    private List<String> fail(VolleyError error) {
        events.clear();
        parser.onErrorResponse(error);
        return new ArrayList<>(events);
    }

    @Test
    public void responseCodesPickTheCallback() throws Exception {
        // A success code with message and data fires onDataReceived and then onDataLoaded, and
        // leaves the latest dialog closed.
        assertEquals(List.of("received [1] OTP sent", "loaded [1]"),
                reply("{responseCode: {code: 'EC200', message: 'OTP sent'}, responseData: [1]}"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A lower-case code still counts as success. A missing message and missing data arrive as
        // null, and onDataLoaded does not fire.
        assertEquals(List.of("received null null"), reply("{responseCode: {code: 'ec200'}}"));
        // ec210 reaches onRequestError with the server's message and ErrorType SESSION, and EC204
        // maps to CHANGE_PASSWORD.
        assertEquals(List.of("error Expired SESSION"), reply("{responseCode: {code: 'ec210', message: 'Expired'}}"));
        assertEquals(List.of("error Change it CHANGE_PASSWORD"),
                reply("{responseCode: {code: 'EC204', message: 'Change it'}}"));
        // onDataLoaded follows the error when the refusal carries data too
        assertEquals(List.of("error Invalid OTP OTHER", "loaded [2]"),
                reply("{responseCode: {code: 'EC201', message: 'Invalid OTP'}, responseData: [2]}"));
        // A refusal code without a message fires no callback at all.
        assertEquals(List.of(), reply("{responseCode: {code: 'EC210'}}"));
        assertEquals(List.of(), reply("{responseCode: {code: 'EC201'}}"));
        // With no responseCode, only the data callback fires.
        assertEquals(List.of("loaded [3]"), reply("{responseData: [3]}"));
    }

    @Test
    public void errorClassesPickMessageAndTypeByConnectivity() {
        // The expected messages come from resources, so only the choice of message is tested and
        // not its wording.
        String internet = activity.getString(R.string.stringInternetError);
        String server = activity.getString(R.string.stringServerError);
        // With Robolectric's default connectivity, network, no-connection and timeout errors all
        // report the server message as SERVER, and a ParseError reports nothing.
        assertEquals(List.of("error " + server + " SERVER"), fail(new NetworkError()));
        assertEquals(List.of("error " + server + " SERVER"), fail(new NoConnectionError()));
        assertEquals(List.of("error " + server + " SERVER"), fail(new TimeoutError()));
        assertEquals(List.of(), fail(new ParseError()));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the network info for both mobile and Wi-Fi makes the device look offline to the
        // parser's check.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(List.of("error " + internet + " NETWORK"), fail(new NetworkError()));
        // NoConnectionError is a NetworkError in Volley, so it takes that branch
        assertEquals(List.of("error " + internet + " NETWORK"), fail(new NoConnectionError()));
        // Offline, ServerError and TimeoutError still report SERVER. Only the NetworkError family
        // switches to the internet message with type NETWORK.
        assertEquals(List.of("error " + server + " SERVER"), fail(new ServerError()));
        assertEquals(List.of("error " + server + " SERVER"), fail(new TimeoutError()));
    }
}
