/*
 * Holds process-wide services: onCreate stores the Application in a static field and sets up the
 * analytics trackers, requests go through one Volley queue created on first use, and screen names
 * are sent as screen views on the APP tracker.
 */
package com.calnera.kunalsingh.customersupport.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.core.common.modules.analytics.AnalyticsTrackers;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Application class holding the request queue and the analytics tracker.
 */
public class AppController extends Application {
    public static final String TAG = "AppController";

    private static AppController instance;
    private RequestQueue requestQueue;


    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A shared tag lets every request queued here be cancelled at once with cancelAll(TAG).
        req.setTag(TAG);

        getRequestQueue().add(req);
    }


    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built with the application context so the queue does not hold an activity; this null
            // check is not synchronized.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    synchronized public Tracker getDefaultTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /**
     * Tracker for run the ga tag
     */
    public void sendScreenName(String screenName) {
        Tracker tracker = getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Sends queued hits now rather than waiting for the next periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();

    }
}
