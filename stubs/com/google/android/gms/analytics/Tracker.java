/*
 * Stand-in for Google Analytics' Tracker: send() logs each hit, with the current screen name,
 * under the tag "Tracker" instead of sending it to the tracking service.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", mTrackingId + " screen=" + mScreenName + " " + params);
    }
}
