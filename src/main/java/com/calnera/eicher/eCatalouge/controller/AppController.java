/*
 * Keeps the running Application in a static field set by onCreate and builds one Volley request
 * queue on first use from the application context; every request added through addToRequestQueue
 * is tagged with TAG before queuing.
 */
package com.calnera.eicher.eCatalouge.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application singleton that keeps the shared request queue readily available.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();
    private static AppController instance;
    private RequestQueue requestQueue;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(AppController.TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

    }
}
