/*
 * Stand-in for Google Play services' LocationRequest. The GPS provider that the stand-in
 * FusedLocationApi hands on to is always of high accuracy and takes one interval, so only the
 * interval is kept.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
