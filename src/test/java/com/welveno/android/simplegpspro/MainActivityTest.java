package com.welveno.android.simplegpspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.internal.widget.ActivityChooserModel;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final LocationManager locationManager = (LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    private long time = 1000;

    private Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        time += 10000;
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000);
        return location;
    }

    private Location fullFix() {
        Location location = fix(-33.5, 151.25);
        location.setSpeed(10);
        location.setAltitude(100);
        location.setBearing(90);
        return location;
    }

    private void send(Location location) {
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapDrawer(MainActivity activity, int position) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        View row = drawer.getChildAt(position);
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void installMapsApp() {
        ComponentName maps = new ComponentName("maps.app", "maps.app.Map");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    @Test
    public void startShowsTitleUnavailableValuesAndDrawer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("GPS", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        for (int id : new int[]{R.id.latitude_text, R.id.longitude_text, R.id.speed_text, R.id.altitude_text, R.id.bearing_text}) {
            assertEquals("Unavailable", text(activity, id));
        }
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        assertEquals(6, drawer.getChildCount());
        assertEquals("Convert Coordinates", ((TextView) drawer.getChildAt(3).findViewById(R.id.rowText)).getText());
        assertNull(drawer.getChildAt(4).findViewById(R.id.rowText));
        assertEquals("Settings", ((TextView) drawer.getChildAt(5).findViewById(R.id.rowText)).getText());
    }

    @Test
    public void fixesShowFormattedAndShareFollows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        send(fullFix());
        assertEquals("33° 30' 0.00\" S", text(activity, R.id.latitude_text));
        assertEquals("151° 15' 0.00\" E", text(activity, R.id.longitude_text));
        assertEquals("22.4 MPH", text(activity, R.id.speed_text));
        assertEquals("328.1 FT", text(activity, R.id.altitude_text));
        assertEquals(" 90°", text(activity, R.id.bearing_text));
        assertEquals("33° 30' 0.00\" S, 151° 15' 0.00\" E", sharedText(activity));

        send(fix(10.25, -20.5));
        assertEquals("10° 15' 0.00\" N", text(activity, R.id.latitude_text));
        assertEquals("20° 30' 0.00\" W", text(activity, R.id.longitude_text));
        assertEquals("Unavailable", text(activity, R.id.speed_text));
        assertEquals("Unavailable", text(activity, R.id.altitude_text));
        assertEquals("Unavailable", text(activity, R.id.bearing_text));
        assertEquals("10° 15' 0.00\" N, 20° 30' 0.00\" W", sharedText(activity));
    }

    private static String sharedText(MainActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.menu_fragment_share)) instanceof ShareActionProvider);
        Intent intent = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void lastKnownLocationShowsAtStart() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(45, 90));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("45° 0' 0.00\" N", text(activity, R.id.latitude_text));
    }

    @Test
    public void pauseHoldsDisplayThroughRecreationAndResumeRestarts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        send(fullFix());
        controller.get().findViewById(R.id.update_button).performClick();
        assertEquals("Resume Updates", text(controller.get(), R.id.update_button));
        assertEquals(activityColor(R.color.text_gray), ((TextView) controller.get().findViewById(R.id.latitude_text)).getCurrentTextColor());
        send(fix(10, 20));
        assertEquals("33° 30' 0.00\" S", text(controller.get(), R.id.latitude_text));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertEquals("Resume Updates", text(activity, R.id.update_button));
        String shown = text(activity, R.id.latitude_text);
        send(fix(50, 60));
        assertEquals(shown, text(activity, R.id.latitude_text));

        activity.findViewById(R.id.update_button).performClick();
        assertEquals("Pause Updates", text(activity, R.id.update_button));
        send(fix(50, 60));
        assertEquals("50° 0' 0.00\" N", text(activity, R.id.latitude_text));
    }

    private static int activityColor(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void gpsOffAsksToOpenLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS is disabled. Do you want to enable it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity = Robolectric.setupActivity(MainActivity.class);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noGpsProviderShowsErrorDialogAndCancelRetries() {
        shadowOf(locationManager).removeProvider(LocationManager.GPS_PROVIDER);
        Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((AlertDialog) dialog).getMessage().toString().contains("location service is missing"));
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerMapsOpensTheFixOrSaysUnavailable() {
        installMapsApp();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tapDrawer(activity, 0);
        assertEquals("Location unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        send(fullFix());
        tapDrawer(activity, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:-33.5,151.25?z=17", intent.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Maps"));
    }
}
