/*
 * Stand-in for Google Play services' LocationServices. FusedLocationApi hands on to the GPS
 * provider of the device's LocationManager, reached through the client.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> mListeners =
                new HashMap<LocationListener, android.location.LocationListener>();

        public Location getLastLocation(GoogleApiClient client) {
            // Only the GPS provider's last fix is read here, not a fused one from all providers.
            return client.getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            checkConnected(client);
            // A second request for the same listener replaces the first.
            removeLocationUpdates(client, listener);
            android.location.LocationListener lGpsListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            mListeners.put(listener, lGpsListener);
            // Fixes always arrive on the main looper here, whereas the real call delivers them on
            // the calling thread's looper.
            client.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getInterval(), 0, lGpsListener, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            checkConnected(client);
            android.location.LocationListener lGpsListener = mListeners.remove(listener);
            if (lGpsListener != null) {
                client.getLocationManager().removeUpdates(lGpsListener);
            }
        }

        /** Like the real API, updates can be asked for or removed only while connected. */
        private static void checkConnected(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    }
}
