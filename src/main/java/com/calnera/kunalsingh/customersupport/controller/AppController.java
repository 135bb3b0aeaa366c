package com.calnera.kunalsingh.customersupport.controller;

import android.app.Application;

import b.a.a.a.m;
import b.a.a.o;
import b.a.a.p;
import app.core.common.modules.analytics.AnalyticsTrackers;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.j;

/**
 * Application class holding the request queue and the analytics tracker.
 */
public class AppController extends Application {
    public static final String TAG = "AppController";

    private static AppController instance;
    private p requestQueue;


    /**
     * Returns null until onCreate() has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(o<T> req) {
        req.b(TAG);

        getRequestQueue().a(req);
    }


    /**
     * The queue is created on first use and reused afterwards. It is built from the application
     * context, not from an activity.
     */
    public p getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = m.a(getApplicationContext());
        }

        return requestQueue;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // From here on getInstance() returns this object.
        instance = this;
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /**
     * Relies on AnalyticsTrackers.initialize() having run in onCreate(); every call returns the
     * APP tracker.
     */
    synchronized public j getDefaultTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /**
     * Tracker for run the ga tag
     */
    public void sendScreenName(String screenName) {
        j mTracker;
        mTracker = getDefaultTracker();
        mTracker.f(screenName);
        mTracker.a(new g().a());
        d.a(this).d();

    }
}
