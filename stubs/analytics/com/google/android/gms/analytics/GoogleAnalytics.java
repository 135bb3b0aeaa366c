/*
 * Stand-in for Google Analytics' GoogleAnalytics, which no registry here serves: it holds only the
 * members the app calls and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** Nothing is queued, so there is nothing to dispatch. */
    public void dispatchLocalHits() {
    }
}
