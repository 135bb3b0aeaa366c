package com.calnera.eicher.eCatalouge.controller;

import android.app.Application;

import b.a.a.l;
import b.a.a.m;

/**
 * Application singleton that keeps the shared request queue readily available.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();
    private static AppController instance;
    private m requestQueue;

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(l<T> req) {
        req.H(AppController.TAG);
        getRequestQueue().a(req);
    }

    /**
     * Created on first use from the application context, then reused for every later request.
     */
    public m getRequestQueue() {
        if (requestQueue == null) requestQueue = b.a.a.u.l.a(getApplicationContext());
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

    }
}
