/*
 * Exercises MainActivity under Robolectric with simulated GPS fixes, drawer taps and preference
 * changes. Fixes go through the shadow LocationManager, and taps are real down and up touch events
 * on the drawer and location lists. Results are read back from views, toasts, dialogs, started
 * intents, the share intent, saved_locations.txt and log lines tagged Tracker. The tests cover fix
 * formatting, pausing across recreation, GPS being disabled or missing, saving and listing
 * locations, the settings screen, units by locale, and night mode. Helpers such as send and
 * tapDrawer idle the main looper, so each assertion sees the finished result.
 */
package com.welveno.android.simplegpspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.internal.widget.ActivityChooserModel;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the application's own location service, so fixes simulated on its shadow reach the
     * listeners that the activity registered.
     */
    private final LocationManager locationManager = (LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    /**
     * JUnit creates a new test instance for every test, so each test starts counting again from
     * 1000 ms.
     */
    private long time = 1000;

    private Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Each fix is 10 s later than the one before it. The first fix is at 11000 ms, and the
        // elapsed time is the same value in nanoseconds (ms × 1,000,000).
        time += 10000;
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000);
        return location;
    }

    /**
     * Speed 10 m/s, altitude 100 m and bearing 90 fill every display field. The US display shows
     * 10 × 2.23694 ≈ 22.4 MPH and 100 × 3.28084 ≈ 328.1 FT. Plain fixes leave these fields unset.
     */
    private Location fullFix() {
        Location location = fix(-33.5, 151.25);
        location.setSpeed(10);
        location.setAltitude(100);
        location.setBearing(90);
        return location;
    }

    private static void idle() {
        // Runs the main-thread work queued so far, such as location callbacks, fragment
        // transactions, toasts and dialog clicks, before the assertions read the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Location location) {
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapDrawer(MainActivity activity, int position) {
        tap((RecyclerView) activity.findViewById(R.id.RecyclerView), position);
    }

    /**
     * Works by child index, so the index matches an adapter position only while the list is
     * unscrolled.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Targets the row's centre in the list's coordinates; for example, a row from top 48 to
        // bottom 96 gives y = 72.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        // A down and an up at the same point with no time between them is a single tap to a
        // GestureDetector, which is what turns it into an item click.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Registers an activity that accepts ACTION_VIEW with the geo scheme, so the map intents in
     * these tests resolve to a handler.
     */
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
        // There are six drawer rows. Row 4 has no rowText, making it the divider between Convert
        // Coordinates and Settings.
        assertEquals(6, drawer.getChildCount());
        assertEquals("Convert Coordinates", ((TextView) drawer.getChildAt(3).findViewById(R.id.rowText)).getText());
        assertNull(drawer.getChildAt(4).findViewById(R.id.rowText));
        assertEquals("Settings", ((TextView) drawer.getChildAt(5).findViewById(R.id.rowText)).getText());
    }

    @Test
    public void fixesShowFormattedAndShareFollows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        send(fullFix());
        // In the default DMS format, -33.5 becomes 33° and 0.5 × 60 = 30', marked S because it is
        // negative. Likewise, 151.25 becomes 151° 15' E.
        assertEquals("33° 30' 0.00\" S", text(activity, R.id.latitude_text));
        assertEquals("151° 15' 0.00\" E", text(activity, R.id.longitude_text));
        assertEquals("22.4 MPH", text(activity, R.id.speed_text));
        assertEquals("328.1 FT", text(activity, R.id.altitude_text));
        assertEquals(" 90°", text(activity, R.id.bearing_text));
        assertEquals("33° 30' 0.00\" S, 151° 15' 0.00\" E", sharedText(activity));

        // A fix without speed, altitude or bearing resets those fields to Unavailable instead of
        // keeping the previous fix's values.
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
        // The ShareActionProvider keeps its intent in the chooser model for its default history
        // file, so that model holds what a share would send.
        Intent intent = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void lastKnownLocationShowsAtStart() {
        // Set before the activity starts, so the first display comes from the last known location
        // without any new fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(45, 90));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("45° 0' 0.00\" N", text(activity, R.id.latitude_text));
    }

    @Test
    public void pauseHoldsDisplayThroughRecreationAndResumeRestarts() {
        // A controller is kept so the same activity can be recreated later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        send(fullFix());
        // Pausing relabels the button and greys the values, and later fixes leave the display
        // unchanged.
        controller.get().findViewById(R.id.update_button).performClick();
        assertEquals("Resume Updates", text(controller.get(), R.id.update_button));
        assertEquals(color(R.color.text_gray), ((TextView) controller.get().findViewById(R.id.latitude_text)).getCurrentTextColor());
        send(fix(10, 20));
        assertEquals("33° 30' 0.00\" S", text(controller.get(), R.id.latitude_text));

        // Recreation must keep the paused state. The display is read after recreating, and a new
        // fix still must not change it.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertEquals("Resume Updates", text(activity, R.id.update_button));
        String shown = text(activity, R.id.latitude_text);
        send(fix(50, 60));
        assertEquals(shown, text(activity, R.id.latitude_text));

        // Resuming relabels the button again and lets the next fix update the display.
        activity.findViewById(R.id.update_button).performClick();
        assertEquals("Pause Updates", text(activity, R.id.update_button));
        send(fix(50, 60));
        assertEquals("50° 0' 0.00\" N", text(activity, R.id.latitude_text));
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void gpsOffAsksToOpenLocationSettings() {
        // The provider exists but is disabled, so at start the activity asks whether to open the
        // location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS is disabled. Do you want to enable it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second activity in the same test shows the dialog again. Choosing No closes it and
        // starts nothing.
        activity = Robolectric.setupActivity(MainActivity.class);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noGpsProviderShowsErrorDialogAndCancelRetries() {
        // With no GPS provider at all, clicking the button leaves it at Resume Updates and an
        // error dialog names the missing location service.
        shadowOf(locationManager).removeProvider(LocationManager.GPS_PROVIDER);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.update_button).performClick();
        assertEquals("Resume Updates", text(activity, R.id.update_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((AlertDialog) dialog).getMessage().toString().contains("location service is missing"));
        // Cancelling the error dialog makes the activity try again, which fails again and shows a
        // new dialog instance.
        dialog.cancel();
        idle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerMapsOpensTheFixOrSaysUnavailable() {
        installMapsApp();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Row 0 is Maps. Without a fix it only shows a toast and starts no activity.
        tapDrawer(activity, 0);
        assertEquals("Location unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        send(fullFix());
        tapDrawer(activity, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The map intent carries the fix's raw latitude and longitude with zoom 17; a saved
        // location opens at zoom 16 instead.
        assertEquals("geo:-33.5,151.25?z=17", intent.getDataString());
        // The first Tracker log line of the test is the screen hit for Maps.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Maps"));
    }
    /**
     * Row 1 opens the name dialog. The EditText is the first child of its custom view container,
     * and button chooses OK or Cancel.
     */
    private void saveAs(MainActivity activity, String name, int button) {
        tapDrawer(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(button).performClick();
        idle();
    }

    private static String savedFile(MainActivity activity) throws Exception {
        File file = new File(activity.getFilesDir(), "saved_locations.txt");
        // A missing file reads as an empty string, so "never saved" and "saved nothing" compare
        // the same.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void saveLocationsThenViewAndOpenThem() throws Exception {
        // AsyncTask work runs on the calling thread, so file writes and reads finish before idle()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installMapsApp();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        send(fullFix());
        saveAs(activity, "Home 2", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Location saved", ShadowToast.getTextOfLatestToast());
        send(fix(10.25, -20.5));
        saveAs(activity, "Work", AlertDialog.BUTTON_POSITIVE);
        // Each location takes three lines: its name, its text in the current display format, then
        // the raw latitude,longitude. The space in "Home 2" is accepted.
        assertEquals("Home 2\n33° 30' 0.00\" S, 151° 15' 0.00\" E\n-33.5,151.25\n"
                + "Work\n10° 15' 0.00\" N, 20° 30' 0.00\" W\n10.25,-20.5\n", savedFile(activity));

        // Row 2 shows the saved list with the drawer locked closed and the toggle's drawer
        // indicator off.
        tapDrawer(activity, 2);
        assertEquals("Saved Locations", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.DrawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(Gravity.START));
        assertFalse(activity.mDrawerToggle.isDrawerIndicatorEnabled());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.location_list_recycler_view);
        // Row order isn't assumed, so the loop finds which index holds Work before tapping it.
        assertEquals(2, list.getChildCount());
        int work = -1;
        for (int i = 0; i < 2; i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString();
            String position = ((TextView) list.getChildAt(i).findViewById(R.id.position_text)).getText().toString();
            assertEquals(name.equals("Work") ? "10° 15' 0.00\" N, 20° 30' 0.00\" W" : "33° 30' 0.00\" S, 151° 15' 0.00\" E", position);
            if (name.equals("Work")) work = i;
        }
        tap(list, work);
        assertEquals("geo:10.25,-20.5?z=16", shadowOf(activity).getNextStartedActivity().getDataString());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's ImageButton child is the up arrow. Clicking it must return to the GPS
        // screen and unlock the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the back arrow
            }
        }
        idle();
        assertEquals("GPS", toolbar.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(Gravity.START));
        assertTrue(activity.mDrawerToggle.isDrawerIndicatorEnabled());
        assertNotNull(activity.findViewById(R.id.latitude_text));
    }

    @Test
    public void saveRefusesBadNameCancelAndNoFix() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tapDrawer(activity, 1);
        // Without a fix, saving only shows a toast; no name dialog opens.
        assertEquals("Location unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        send(fullFix());
        // The hyphen gets "Home-2" rejected, and Cancel also reports "Location not saved". Neither
        // case writes to the file.
        saveAs(activity, "Home-2", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Location not saved", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        saveAs(activity, "Home", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Location not saved", ShadowToast.getTextOfLatestToast());
        assertEquals("", savedFile(activity));
    }

    @Test
    public void listOfIncompleteFileSaysSoAndNightRowsAreDark() throws Exception {
        // The night-mode preference is written before the activity starts, so the saved-locations
        // list is drawn with night colours.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_nightMode", true).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The record has a name and a display line but no coordinates line, so the list reports
        // that nothing could be read.
        Files.write(new File(activity.getFilesDir(), "saved_locations.txt").toPath(), "Home\n1° 0' 0.00\" N\n".getBytes("UTF-8"));
        tapDrawer(activity, 2);
        assertEquals("No saved locations could be read", ShadowToast.getTextOfLatestToast());
        // Back returns to the main screen so row 2 can be opened again with the rewritten file.
        activity.onBackPressed();
        idle();

        // A complete three-line record is listed, with a black background and green text in night
        // mode.
        Files.write(new File(activity.getFilesDir(), "saved_locations.txt").toPath(), "Home\nshown\n1.0,2.0\n".getBytes("UTF-8"));
        tapDrawer(activity, 2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.location_list_recycler_view);
        assertEquals(color(R.color.black), ((ColorDrawable) list.getBackground()).getColor());
        assertEquals(color(R.color.green), ((TextView) list.getChildAt(0).findViewById(R.id.name_text)).getCurrentTextColor());
    }
    /**
     * Row 5 opens the settings PreferenceFragment in activity_layout. The value is set there, and
     * Back returns to the main screen, which then shows the change.
     */
    private void openSettingsAndSet(MainActivity activity, String key, Object value) {
        tapDrawer(activity, 5);
        Preference preference = ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_layout)).findPreference(key);
        if (value instanceof Boolean) {
            ((CheckBoxPreference) preference).setChecked((Boolean) value);
        } else {
            ((ListPreference) preference).setValue((String) value);
        }
        activity.onBackPressed();
        idle();
    }

    @Test
    public void settingsScreenLocksDrawerAndDividerDoesNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Row 4 is the divider: tapping it starts no activity and logs no Tracker hit.
        tapDrawer(activity, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());

        tapDrawer(activity, 5);
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.activity_layout);
        // Under the default test locale the settings start at US units, coordinate format 1 and
        // night mode off.
        assertEquals("US", ((ListPreference) settings.findPreference("pref_units")).getValue());
        assertEquals("1", ((ListPreference) settings.findPreference("pref_coordFormat")).getValue());
        assertFalse(((CheckBoxPreference) settings.findPreference("pref_nightMode")).isChecked());
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.DrawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(Gravity.START));
        assertFalse(activity.mDrawerToggle.isDrawerIndicatorEnabled());
        activity.onBackPressed();
        idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(Gravity.START));
        assertNotNull(activity.findViewById(R.id.latitude_text));
    }

    @Test
    public void settingsChangeFormatUnitsAndNightMode() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        send(fullFix());
        // Format 2 shows degrees and decimal minutes; format 3 below shows decimal degrees with a
        // hemisphere letter.
        openSettingsAndSet(activity, "pref_coordFormat", "2");
        assertEquals("33° 30.000' S", text(activity, R.id.latitude_text));
        openSettingsAndSet(activity, "pref_coordFormat", "3");
        assertEquals("33.5 S", text(activity, R.id.latitude_text));
        assertEquals("151.25 E", text(activity, R.id.longitude_text));
        openSettingsAndSet(activity, "pref_units", "Metric");
        // Metric shows 10 m/s × 3.6 = 36.0 KPH and the 100 m altitude unchanged.
        assertEquals("36.0 KPH", text(activity, R.id.speed_text));
        assertEquals("100.0 M", text(activity, R.id.altitude_text));

        openSettingsAndSet(activity, "pref_nightMode", true);
        assertEquals(color(R.color.green), ((TextView) activity.findViewById(R.id.speed_text)).getCurrentTextColor());
        assertEquals(color(R.color.black), ((ColorDrawable) activity.findViewById(R.id.background_layout).getBackground()).getColor());
        assertEquals(color(R.color.black), ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        // Row 3 starts LatLongConvertActivity, and its night_mode extra carries the current
        // night-mode setting.
        tapDrawer(activity, 3);
        Intent convert = shadowOf(activity).getNextStartedActivity();
        assertEquals(LatLongConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertTrue(convert.getBooleanExtra("night_mode", false));

        // Turning night mode off brings back the white text and the blue toolbar.
        openSettingsAndSet(activity, "pref_nightMode", false);
        assertEquals(color(R.color.white), ((TextView) activity.findViewById(R.id.speed_text)).getCurrentTextColor());
        assertEquals(color(R.color.background_blue), ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /**
     * With a GB locale the default units are Metric. Choosing US is saved, and a newly started
     * activity shows MPH.
     */
    @Test
    @Config(qualifiers = "en-rGB")
    public void outsideTheUsUnitsAreMetricUntilChosen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        send(fullFix());
        assertEquals("36.0 KPH", text(activity, R.id.speed_text));
        openSettingsAndSet(activity, "pref_units", "US");
        activity = Robolectric.setupActivity(MainActivity.class);
        send(fullFix());
        assertEquals("22.4 MPH", text(activity, R.id.speed_text));
    }
}
