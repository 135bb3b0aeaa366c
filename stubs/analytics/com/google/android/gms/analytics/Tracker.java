/*
 * Stand-in for Google Analytics' Tracker, which no registry here serves: it keeps the screen names
 * of the hits it is sent and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<String> sentScreens = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        sentScreens.add(screenName);
    }

    public List<String> getSentScreens() {
        return sentScreens;
    }
}
