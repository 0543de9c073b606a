/*
 * Stand-in for Google Play services' LocationListener: receives the fixes that
 * LocationServices.FusedLocationApi hands on from the GPS provider.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
