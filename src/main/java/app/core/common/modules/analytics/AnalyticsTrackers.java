/*
 * Keeps one lazily built analytics tracker per Target in a process-wide singleton. The first
 * initialize call fixes the context that every later tracker is made from.
 */
package app.core.common.modules.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one analytics tracker per target. initialize() must run (AppController.onCreate) before
 * getInstance().
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Map<Target, Tracker> trackers = new HashMap<>();
    private final Context context;

    private AnalyticsTrackers(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls are ignored once an instance exists, so the first caller's context wins.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsTrackers(context);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    /**
     * The tracker of a target is created on first use and reused afterwards.
     */
    public synchronized Tracker get(Target target) {
        // The map is only touched inside this synchronized method, so concurrent first calls for
        // one target still create a single tracker.
        if (!trackers.containsKey(target)) {
            trackers.put(target, GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0"));
        }
        return trackers.get(target);
    }
}
