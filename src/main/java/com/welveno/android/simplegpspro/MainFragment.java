/*
 * Shows the device's position, speed, altitude and bearing, fed by the fused location provider
 * through a GoogleApiClient. onCreate builds the client and its location request, onStart checks
 * the GPS provider and connects, and onConnected seeds the display from the last known fix and
 * starts updates if the updates flag is set. Each onLocationChanged stores the fix and refreshes
 * the display and the share intent. onResume and onPause start and stop updates while connected,
 * and onStop disconnects. The button toggles the updates flag, which is saved and restored across
 * recreation, and display formatting follows the units, coordinate-format and night-mode
 * preferences.
 */
package com.welveno.android.simplegpspro;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * The main fragment containing the display details
 */
public class MainFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Keys into the default shared preferences: units and night mode are read by updateUI and the
     * button handler, and coordinate format by formatLocationText.
     */
    public static final String PREF_UNITS_KEY = "pref_units";
    public static final String PREF_COORD_FORMAT_KEY = "pref_coordFormat";
    public static final String PREF_NIGHT_MODE_KEY = "pref_nightMode";

    private static final String TAG = "MainFragment";

    /**
     * Passed to startResolutionForResult; onActivityResult reconnects whenever a result with this
     * code arrives, whatever its result code.
     */
    protected static final int REQUEST_CODE_RESOLUTION = 1;

    /**
     * Bundle keys written in onSaveInstanceState; the first is read back in updateValuesFromBundle
     * and the second in onCreate.
     */
    private static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting_location_updates_key";
    private static final String KEY_IN_RESOLUTION = "is_in_resolution";

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Boxed, but set to true in onCreate, which the fragment lifecycle runs before onCreateView
     * and every later use, so the unboxing conditions never see null.
     */
    private Boolean mRequestingLocationUpdates;
    /**
     * True while a resolution activity may be pending; onConnectionFailed starts no new resolution
     * while it is set, and retryConnecting clears it.
     */
    private boolean mIsInResolution;

    // The most recent location received from the location updates
    private Location mCurrentLocation;
    // The last known location from the fused location provider
    private Location mLastLocation;

    /**
     * Created in onCreateView; updateUI and the button handler dereference it, so they rely on the
     * view having been created first.
     */
    private MainFragmentView mMainFragmentView;
    private ShareActionProvider mShareActionProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        mMainFragmentView = new MainFragmentView(rootView);
        // Overwrites the true set in onCreate with the saved flag, so a paused state survives
        // recreation such as rotation.
        updateValuesFromBundle(savedInstanceState);
        // Set again here because updateValuesFromBundle changes the label only when the saved key
        // is present.
        mMainFragmentView.updateButtonText(mRequestingLocationUpdates);

        // Set onClick listener for update button
        Button lUpdateButton = (Button) rootView.findViewById(R.id.update_button);
        lUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateButtonHandler();
            }
        });

        updateUI();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.app_name);

        // Only the resolution flag is restored here; the updates flag is restored later, in
        // onCreateView.
        if (savedInstanceState != null) {
            mIsInResolution = savedInstanceState.getBoolean(KEY_IN_RESOLUTION, false);
        }

        // Starts every new instance requesting updates; a saved value replaces it in
        // updateValuesFromBundle.
        mRequestingLocationUpdates = true;

        // Built once per fragment instance; it is connected in onStart and disconnected in onStop.
        buildGoogleApiClient();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu resource file.
        inflater.inflate(R.menu.menu_fragment, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_fragment_share);

        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // The menu can be created after onConnected has already run, so the intent is built here
        // as well; setShareIntent drops any intent offered before the provider exists.
        setShareIntent(createShareIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The prompt only offers the settings screen, and the client connects whether or not GPS
        // is on.
        gpsStatusCheck();
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(R.string.app_name);

        //Resume the location updates
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing updates also needs a connected client; this pairs with the start in onResume.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both flags are stored so a recreated fragment keeps its paused state and does not launch
        // a second resolution.
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        outState.putBoolean(KEY_IN_RESOLUTION, mIsInResolution);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for the resolution request, success or cancel, leads to one more connect
        // attempt.
        switch (requestCode) {
            case REQUEST_CODE_RESOLUTION:
                retryConnecting();
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Use the last known location as the initial location if none was received yet
        if (mCurrentLocation==null) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

        // Refreshed on every connection, since getLocationToSave falls back to it when no current
        // fix is shown.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        setShareIntent(createShareIntent());
        updateUI();
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // retryConnecting calls connect only if the client is not already connecting.
        retryConnecting();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no resolution available, the Play services error dialog is shown and cancelling it
        // retries the connection.
        if (!result.hasResolution()) {
            // Show a localized error dialog.
            GooglePlayServicesUtil.getErrorDialog(
                    result.getErrorCode(), getActivity(), 0, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            retryConnecting();
                        }
                    }).show();
            return;
        }
        // If there is an existing resolution error being displayed or a resolution
        // activity has started before, do nothing and wait for resolution
        // progress to be completed.
        if (mIsInResolution) {
            return;
        }
        // Set before launching, so a repeated failure callback during the resolution returns at
        // the check above; if the intent cannot be sent, the client reconnects directly.
        mIsInResolution = true;
        try {
            result.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            retryConnecting();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // The newest fix replaces the current one, and the last known location is refreshed too
        // for the fallback path.
        mCurrentLocation = location;
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // The share intent is rebuilt on each fix, after the display it reads, so shared text
        // follows the latest position.
        updateUI();
        setShareIntent(createShareIntent());
    }

    /**
     * Updates the UI of the fragment
     */
    public void updateUI() {

        // Preferences are read on every call, so a settings change shows at the next fix or
        // resume.
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (mCurrentLocation != null) {
            String[] lLatLong = formatLocationText(mCurrentLocation);
            mMainFragmentView.updateLatLong(lLatLong);
            // Speed, altitude and bearing each use the no-argument overload when the fix lacks
            // that field.
            if (mCurrentLocation.hasSpeed()) {

                // The units preference is passed as stored, or as an empty string when it was
                // never set.
                mMainFragmentView.updateSpeed(mCurrentLocation.getSpeed(),
                        sharedPreferences.getString(PREF_UNITS_KEY, ""));
            } else {
                mMainFragmentView.updateSpeed();
            }
            if (mCurrentLocation.hasAltitude()) {

                mMainFragmentView.updateAltitude(mCurrentLocation.getAltitude(),
                        sharedPreferences.getString(PREF_UNITS_KEY, ""));
            } else {
                mMainFragmentView.updateAltitude();
            }
            if (mCurrentLocation.hasBearing()) {
                mMainFragmentView.updateBearing(mCurrentLocation.getBearing());
            } else {
                mMainFragmentView.updateBearing();
            }
        } else {
            // With no fix at all, every displayed field is marked unavailable.
            mMainFragmentView.setAllUnavailable();
        }

        // Night mode is applied whether or not a fix exists, and the toolbar follows the same
        // setting.
        boolean nightMode = sharedPreferences.getBoolean(PREF_NIGHT_MODE_KEY,false);
        mMainFragmentView.setColorMode(nightMode, getResources());

        // Update toolbar color
        ((MainActivity) getActivity()).setToolbarNightMode(nightMode);

    }

    /**
     * Returns a string of location data for the string format
     *
     * @param fromText true for the String in the TextView, false for number format
     */
    public String getLocationToSave(final boolean fromText) {
        String lLocation;
        // The text path starts from the displayed latitude; if that shows the unavailable message
        // and no last location exists, the unavailable text itself is returned.
        if (fromText) {
            lLocation = mMainFragmentView.getLatitude();
            if (!lLocation.
                    equals(getResources().getString(R.string.unavailable_msg))) {
                lLocation += ", " + mMainFragmentView.getLongitude();
            } else if (mLastLocation != null) {
                String[] lLatLong = formatLocationText(mLastLocation);
                lLocation = lLatLong[0] + ", " + lLatLong[1];
            }
        } else { //if !fromText
            // Raw decimal degrees joined by a comma without a space, e.g. "48.8584,2.2945"; the
            // current fix wins over the last known one.
            if (mCurrentLocation != null) {
                lLocation = String.valueOf(mCurrentLocation.getLatitude());
                lLocation += "," + String.valueOf(mCurrentLocation.getLongitude());
            } else if (mLastLocation != null) {
                lLocation = String.valueOf(mLastLocation.getLatitude());
                lLocation += "," + String.valueOf(mLastLocation.getLongitude());
            } else {
                lLocation = getResources().getString(R.string.unavailable_msg);
            }
        }
        return lLocation;
    }

    /**
     * Starts the updates of the location
     */
    protected void startLocationUpdates() {
        // This fragment is the listener, so each fix arrives at onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Stops the updates of the location
     */
    protected void stopLocationUpdates() {
        // Removes only this fragment's listener from the client.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    /**
     * Builds the GoogleApiClient
     */
    protected synchronized void buildGoogleApiClient() {
        // The fragment handles both connection callbacks and failures itself; only the
        // LocationServices API is added.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The request is made together with the client, so startLocationUpdates always finds one.
        createLocationRequest();
    }

    /**
     * Creates the location request
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Intervals are in milliseconds: a fix is wanted about every 5 s, but fixes as often as
        // every 1 s are accepted.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Checks if the GPS is enable on the device,
     * gives the user the option to enable the GPS if it's disabled
     */
    private void gpsStatusCheck() {
        final LocationManager manager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so the prompt appears even when network location is
        // on.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildGPSAlert();
        }
    }

    /**
     * Builds the alert for the GPS prompt
     */
    private void buildGPSAlert() {
        // The dialog cannot be cancelled by back or an outside touch, so the user must pick yes or
        // no.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.gps_disabled_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                // Opens the system location settings without awaiting a result;
                                // the check runs again at the next onStart.
                                startActivity(
                                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Retries connecting the GoogleApiClient if it is not already connecting
     */
    private void retryConnecting() {
        // Cleared before reconnecting so a later failure may start a fresh resolution.
        mIsInResolution = false;
        if (!mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Updates fields based on data stored in the bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        REQUESTING_LOCATION_UPDATES_KEY);
                mMainFragmentView.updateButtonText(mRequestingLocationUpdates);
            }

        }
        updateUI();
    }

    /**
     * Sets the intent for the ShareActionProvider to give the ShareActionProvider the appropriate
     * data
     *
     * @param shareIntent the share intent to give to the ShareActionProvider
     */
    private void setShareIntent(Intent shareIntent) {
        // The provider is null until the options menu is created; intents offered earlier are
        // dropped, and onCreateOptionsMenu supplies a fresh one.
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Creates the appropriate share intent for the ShareActionProvider
     *
     * @return intent object with the appropriate ACTION and EXTRA_TEXT
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // Takes the displayed text, so the shared string matches the on-screen coordinate format,
        // with the last known location as fallback.
        String lPosition = getLocationToSave(true);

        shareIntent.putExtra(Intent.EXTRA_TEXT, lPosition);
        shareIntent.setType("text/plain");

        return shareIntent;
    }

    /**
     * Handles when the update button is clicked
     */
    private void updateButtonHandler() {

        // Send analytics info

        Tracker lTracker = ((AnalyticsApplication) getActivity().getApplication())
                .getDefaultTracker();
        // Build and send an Event.
        lTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button")
                .setAction(mRequestingLocationUpdates ? "Pause Updates" : "Resume Updates")
                .build());

        // The button toggles the flag, and the updates with it while connected; otherwise
        // onConnected starts them if the flag is set. The flag is saved in onSaveInstanceState
        // and restored after recreation.
        if (mRequestingLocationUpdates) {
            mRequestingLocationUpdates = false;
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
        } else {
            mRequestingLocationUpdates = true;
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }
        }
        // Update fragment
        mMainFragmentView.updateButtonText(mRequestingLocationUpdates);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean nightMode = sharedPreferences.getBoolean(PREF_NIGHT_MODE_KEY,false);
        // Night mode is read fresh and passed along with the new flag state.
        mMainFragmentView.fadeText(mRequestingLocationUpdates,nightMode,getResources());
    }

    /**
     * Takes the location and setup the array of the formatted location
     *
     * @param aLocation location to parse into formatted strings
     * @return array of formatted strings for the latitude and longitude
     */
    private String[] formatLocationText(Location aLocation) {
        // Index 0 holds latitude and 1 longitude; both stay null if the preference matches none of
        // the three cases.
        String[] formattedPosition = new String[2];
        double lLatitude = aLocation.getLatitude();
        double lLongitude = aLocation.getLongitude();

        String lFormatType = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString(PREF_COORD_FORMAT_KEY, "1"); // 1 is the default value
        // Parses the fractional field with the configuration locale, so a comma decimal separator
        // is read as well as a point.
        NumberFormat nf = NumberFormat.getInstance(getResources().getConfiguration().locale);

        try {
            switch (lFormatType) {
                case "1": // Deg min sec
                    // Example: -33.8568 converts to "-33:51:24.48", splits into "-33", "51" and
                    // "24.48", and the seconds become "24.48" with two decimals.
                    String[] latitudeArray = Location.convert(lLatitude, Location.FORMAT_SECONDS)
                            .split(":");
                    latitudeArray[2] = String.format("%2.2f",
                            nf.parse(latitudeArray[2]).doubleValue());
                    String[] longitudeArray = Location.convert(lLongitude, Location.FORMAT_SECONDS)
                            .split(":");
                    longitudeArray[2] = String.format("%2.2f",
                            nf.parse(longitudeArray[2]).doubleValue());
                    // The minus sign is dropped from the degrees field and the hemisphere letter
                    // carries it instead, giving 33° 51' 24.48" S for the example above.
                    if (lLatitude < 0) {
                        formattedPosition[0] = latitudeArray[0].substring(1) + "° " +
                                latitudeArray[1] + "' " + latitudeArray[2] + "\" S";
                    } else {
                        formattedPosition[0] = latitudeArray[0] + "° " + latitudeArray[1] +
                                "' " + latitudeArray[2] + "\" N";
                    }
                    if (lLongitude < 0) {
                        formattedPosition[1] = longitudeArray[0].substring(1) + "° " +
                                longitudeArray[1] + "' " + longitudeArray[2] + "\" W";
                    } else {
                        formattedPosition[1] = longitudeArray[0] + "° " + longitudeArray[1] +
                                "' " + longitudeArray[2] + "\" E";
                    }
                    break;

                case "2": //Deg min
                    // Example: 48.8584 converts to "48:51.504", the minutes keep three decimals,
                    // and the result is 48° 51.504' N.
                    latitudeArray = Location.convert(lLatitude, Location.FORMAT_MINUTES)
                            .split(":");
                    latitudeArray[1] = String.format("%2.3f",
                            nf.parse(latitudeArray[1]).doubleValue());
                    longitudeArray = Location.convert(lLongitude, Location.FORMAT_MINUTES)
                            .split(":");
                    longitudeArray[1] = String.format("%2.3f",
                            nf.parse(longitudeArray[1]).doubleValue());
                    if (lLatitude < 0) {
                        formattedPosition[0] = latitudeArray[0].substring(1) + "° " +
                                latitudeArray[1] + "' S";
                    } else {
                        formattedPosition[0] = latitudeArray[0] + "° " + latitudeArray[1] + "' N";
                    }
                    if (lLongitude < 0) {
                        formattedPosition[1] = longitudeArray[0].substring(1) + "° " +
                                longitudeArray[1] + "' W";
                    } else {
                        formattedPosition[1] = longitudeArray[0] + "° " + longitudeArray[1] + "' E";
                    }
                    break;

                case "3": //Decimal Degrees
                    // Example: a longitude of -2.2945 converts to "-2.2945", and dropping the sign
                    // gives "2.2945 W".
                    if (lLatitude < 0) {
                        formattedPosition[0] = Location.convert(lLatitude,
                                Location.FORMAT_DEGREES).substring(1) + " S";
                    } else {
                        formattedPosition[0] = Location.convert(lLatitude,
                                Location.FORMAT_DEGREES) + " N";
                    }
                    if (lLongitude < 0) {
                        formattedPosition[1] = Location.convert(lLongitude,
                                Location.FORMAT_DEGREES).substring(1) + " W";
                    } else {
                        formattedPosition[1] = Location.convert(lLongitude,
                                Location.FORMAT_DEGREES) + " E";
                    }
                    break;
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and whatever entries were already filled are
            // returned.
            Log.e(TAG, "Double parsing error");
        }
        return formattedPosition;
    }
}
