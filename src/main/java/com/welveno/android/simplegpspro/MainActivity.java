/*
 * Hosts the navigation drawer and the app's fragments, and saves the current position to a private
 * text file. onCreate ensures the file exists, builds the drawer list whose clicks dispatch by
 * position, configures the toolbar toggle and units preference, and adds MainFragment on first
 * start. Saving is a three-step flow: the save item captures both text forms of the location from
 * MainFragment, LocationNameDialog asks for a name, and onDialogPositiveClick hands all three to
 * SaveLocationToFileTask, which appends them as three lines. Opening the list or settings locks
 * the drawer and hides its indicator; onBackPressed undoes both when it pops a fragment.
 */
package com.welveno.android.simplegpspro;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Locale;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements LocationNameDialog.LocationNameDialogListener {

    /**
     * Set from AnalyticsApplication in each onCreate and used to record a screen view for each
     * drawer action.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;
    /**
     * Package-private so LocationListFragment reads the same file that this class creates and
     * appends to.
     */
    final String FILE_NAME = "saved_locations.txt";
    private static final String TAG = "MainActivity";
    private Toolbar mToolbar;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TypedArray mDrawerBlackIcons, mDrawerWhiteIcons;
    DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    String mDrawerLabels[];
    /**
     * Set by the save drawer item before the naming dialog opens and read again when the dialog
     * returns a name; the maps item also overwrites it.
     */
    String mLocationToSave;
    String mMapLocationToSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // createNewFile makes an empty file only when none exists, leaving saved entries intact;
        // any failure is ignored here.
        try { //Create the file
            File lSaveFile = new File(getFilesDir(), FILE_NAME);
            lSaveFile.createNewFile();
        } catch (Exception e) {

        }
        mLocationToSave = "";
        mMapLocationToSave = "";
        mDrawerLabels = getResources().getStringArray(R.array.drawer_options);
        mDrawerBlackIcons = getResources().obtainTypedArray(R.array.drawer_black_icons);
        mDrawerWhiteIcons = getResources().obtainTypedArray(R.array.drawer_white_icons);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Disables landscape mode

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new DrawerAdapter(mDrawerLabels, mDrawerBlackIcons);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The listener uses mDrawer and mDrawerToggle, which are assigned further down; that works
        // because clicks only arrive after onCreate has finished.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                boolean nightMode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("pref_nightMode", false);
                // Position 4 and any unlisted position do nothing.
                switch (position) {
                    case 0:
                        mDrawer.closeDrawers();
                        tracker.setScreenName(getString(R.string.maps));
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        // Assumes the fragment added in onCreate under this tag is still held by
                        // the fragment manager.
                        MainFragment lFragment = (MainFragment) getFragmentManager().findFragmentByTag("MAIN_FRAGMENT");
                        // false requests the map form of the position; if MainFragment reports the
                        // unavailable message, a toast is shown instead of the maps intent.
                        mMapLocationToSave = lFragment.getLocationToSave(false);
                        if (mMapLocationToSave.equals(getString(R.string.unavailable_msg))) {
                            Toast.makeText(getApplicationContext(), getString(R.string.loc_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            // Zoom 17 here, versus 16 when a saved entry is opened from the list.
                            String parsedLocation = "geo:" + mMapLocationToSave + "?z=17";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri mapLocation = Uri.parse(parsedLocation);
                            intent.setData(mapLocation);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                        break;
                    case 1:
                        mDrawer.closeDrawers();
                        tracker.setScreenName(getString(R.string.save_location));
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        MainFragment lsFragment = (MainFragment) getFragmentManager().findFragmentByTag("MAIN_FRAGMENT");
                        // Both forms are captured now because the dialog's answer arrives later
                        // through onDialogPositiveClick, which reads these fields. Only the text
                        // form is checked for the unavailable message.
                        mLocationToSave = lsFragment.getLocationToSave(true);
                        mMapLocationToSave = lsFragment.getLocationToSave(false);
                        if (mLocationToSave.equals(getString(R.string.unavailable_msg))) { //Displays unavailable message
                            Toast.makeText(getApplicationContext(), getString(R.string.loc_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            DialogFragment lDialog = new LocationNameDialog();
                            lDialog.show(getFragmentManager(), "location_name");
                        }
                        break;
                    case 2:
                        mDrawer.closeDrawers();
                        tracker.setScreenName(getString(R.string.view_save_location));
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        LocationListFragment llFragment = ((LocationListFragment) getFragmentManager().findFragmentByTag("LOC_LIST_FRAGMENT"));
                        // Skips the replace when the list is already showing, so repeated taps
                        // don't stack duplicate back-stack entries.
                        if (llFragment == null || !llFragment.isVisible())
                            getFragmentManager().beginTransaction().replace(R.id.activity_layout, new LocationListFragment(), "LOC_LIST_FRAGMENT").addToBackStack(null).commit();
                        //Open location list fragment
                        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        // With the drawer locked and its indicator off, the toolbar button acts as
                        // Back through the navigation listener below; onBackPressed restores both.
                        mDrawerToggle.setDrawerIndicatorEnabled(false);
                        break;
                    case 3:
                        tracker.setScreenName(getString(R.string.convert_coordinates));
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        Intent latLongConvertIntent = new Intent(MainActivity.this, LatLongConvertActivity.class);
                        // Passes the night-mode preference as read at click time.
                        latLongConvertIntent.putExtra("night_mode", nightMode);
                        mDrawer.closeDrawers();
                        startActivity(latLongConvertIntent);
                        break;
                    case 4:
                        break;
                    case 5:
                        tracker.setScreenName(getString(R.string.settings_screen));
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        getFragmentManager().beginTransaction().replace(R.id.activity_layout, new SettingsFragment()).addToBackStack(null).commit();
                        mDrawer.closeDrawers();
                        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mDrawerToggle.setDrawerIndicatorEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        }));
        mDrawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
        mDrawer.setStatusBarBackgroundColor(getResources().getColor(R.color.background_blue));
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawer.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toggle calls this listener while its drawer indicator is disabled, so the toolbar
        // button then behaves as Back.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        mDrawerToggle.syncState();
        // Checked before setDefaultValues, which can store default values and would then hide
        // whether a units value had been stored earlier.
        boolean lUnitsSet = PreferenceManager.getDefaultSharedPreferences(this)
                .contains(getString(R.string.pref_units));
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Until a units value is stored, outside the US locale, the units preference is written
        // as metric.
        if (!lUnitsSet && !getResources().getConfiguration().locale.equals(Locale.US)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getString(R.string.pref_units), getString(R.string.metric));
            editor.commit();
        }
        // Only on a fresh start: on recreation the fragment manager restores MainFragment itself,
        // so adding it again would create a second copy.
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Sets up the status bar color for Lollipop
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }

            getFragmentManager().beginTransaction().add(R.id.activity_layout, new MainFragment(), "MAIN_FRAGMENT").commit(); //Adds the main fragment to the main layout
        }
    }

    public void setToolbarTitle(int resId) {
        // Fragments restored on recreation call this from super.onCreate, before mToolbar is set;
        // their onResume sets the title again.
        if (mToolbar != null) {
            mToolbar.setTitle(resId);
        }
    }

    /**
     * Enabled sets only a black background; disabled restores the blue background and a white
     * title.
     */
    public void setToolbarNightMode(boolean enabled) {
        if (enabled) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.background_blue));
            mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onBackPressed() {
        // Popping one fragment re-enables the drawer even if more entries remain; with an empty
        // stack the default behavior finishes the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String name) {
        // The name comes from LocationNameDialog; the two location strings are the ones captured
        // when the save item was tapped.
        new SaveLocationToFileTask().execute(name, mLocationToSave, mMapLocationToSave); //Executes the asynchronous save to file task
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) { //Happens if the user cancels naming the location
        Toast.makeText(this, getString(R.string.loc_unsaved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes on a background thread and reports the outcome on the UI thread in onPostExecute.
     */
    private class SaveLocationToFileTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... input) {
            String lLocationName = input[0];
            String lLocationText = input[1];
            String lMapLocationText = input[2];
            Boolean lResult = true;
            // Any character other than an ASCII letter, digit or whitespace rejects the name
            // without touching the file; for example "Home 2" is saved but "Cafe!" is not.
            Pattern lSpecCharsPatt = Pattern.compile("[^a-zA-Z0-9\\s]");
            boolean lFlag = lSpecCharsPatt.matcher(lLocationName).find();
            if (lFlag) { //Checks for invalid characters
                lResult = false;
            } else {
                try {
                    File lFile = new File(getFilesDir(), FILE_NAME);
                    // true opens the file in append mode, so each save adds a new group after the
                    // existing ones, in the name, display text, map coordinates order that
                    // LocationListFragment parses.
                    FileWriter lFileWriter = new FileWriter(lFile, true);
                    BufferedWriter lBufferedWriter = new BufferedWriter(lFileWriter);
                    lBufferedWriter.write(lLocationName);
                    lBufferedWriter.newLine();
                    lBufferedWriter.write(lLocationText);
                    lBufferedWriter.newLine();
                    lBufferedWriter.write(lMapLocationText);
                    lBufferedWriter.newLine();
                    lBufferedWriter.close();
                    lFileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    lResult = false;
                }
            }
            // True only when the name passed the check and the write completed without an
            // exception.
            return lResult;
        }

        @Override
        protected void onPostExecute(Boolean lResult) {
            if (lResult) {
                Toast.makeText(getApplicationContext(), getString(R.string.loc_saved), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.loc_unsaved), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
