/*
 * Displays the locations saved in the app's private file as a tappable list, where each row opens
 * its coordinates in a maps app. onCreate takes the file name from the hosting MainActivity.
 * onCreateView parses the file through getList into a name-to-position map, flattens that map into
 * the parallel arrays given to LocationListAdapter, and wires row clicks to a geo intent. onResume
 * rebuilds the adapter from those same arrays, so a night-mode change made while away takes effect
 * without rereading the file. The host must be MainActivity, since onCreate and onResume cast to
 * it.
 */
package com.welveno.android.simplegpspro;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collection;
import java.util.HashMap;

/**
 * Fragment class that displays the list of saved GPS coordinates that the
 * user has stored.
 */
public class LocationListFragment extends Fragment {
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    private String mNames[]; //Names of all of the saved locations
    /**
     * Row i pairs with mNames[i]; index 0 is the display text and index 1 is the coordinate string
     * placed in the geo URI on click.
     */
    private String mPositions[][]; //Contains the location's display text and map coordinates
    /**
     * Keyed by location name, so a name stored twice in the file keeps only the entry read last.
     */
    private HashMap<String, String[]> mSavedLocations;
    private String mFileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        boolean nightModeEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_nightMode", false);

        mSavedLocations = new HashMap<String, String[]>();
        // getList returns null when the file can't be read, which keeps the empty map and shows no
        // message; it returns an empty map when the file holds no complete entry, which shows the
        // toast.
        HashMap<String, String[]> lTempResult = getList(); //Connect to the list of saved locations
        if (lTempResult != null) {
            if (lTempResult.isEmpty()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.file_not_read_error), Toast.LENGTH_SHORT).show();
            }
            mSavedLocations = lTempResult;
        }
        // keySet and values of the same unmodified HashMap iterate in matching order, so index i
        // of mNames and of mPositions describes the same location.
        mNames = mSavedLocations.keySet().toArray(new String[mSavedLocations.keySet().size()]);
        Collection<String[]> collection = mSavedLocations.values();
        mPositions = collection.toArray(new String[mSavedLocations.keySet().size()][2]);

        View rootView = inflater.inflate(R.layout.fragment_location_list, container, false);

        //Sets up our RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.location_list_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new LocationListAdapter(mNames, mPositions, nightModeEnabled);
        if (nightModeEnabled) {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) { //When the user clicks on one of the elements, opens the coordinates in a maps app
                // Index 1 holds the map form of the coordinates, placed after "geo:" with zoom
                // level 16.
                String parsedLocation = "geo:" + mPositions[position][1] + "?z=16";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri mapLocation = Uri.parse(parsedLocation);
                intent.setData(mapLocation);
                // Starting only when some app can handle the geo URI avoids the exception
                // startActivity throws when none can; otherwise the tap does nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.saved_location_title);
        // getList builds its File from this name, so it must be set before onCreateView, which the
        // fragment lifecycle guarantees.
        mFileName = ((MainActivity) getActivity()).FILE_NAME;
        mSavedLocations = new HashMap<String, String[]>();
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean nightModeEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_nightMode", false);
        // Reuses the arrays built in onCreateView and relies on mRecyclerView created there; the
        // file is not reread, so the list reflects its contents as of view creation.
        mAdapter = new LocationListAdapter(mNames, mPositions, nightModeEnabled);
        mRecyclerView.setAdapter(mAdapter);
        if (nightModeEnabled) {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        ((MainActivity) getActivity()).setToolbarTitle(R.string.saved_location_title);
    }

    /**
     * Reads the file as repeating groups of three lines: name, display text, map coordinates. A
     * trailing group missing either of its last two lines is dropped. Any exception, including a
     * missing file, discards partial results and returns null.
     */
    private HashMap<String, String[]> getList() //Gets a list of all of the saved locations to display
    {
        HashMap<String, String[]> lLocationList = new HashMap<String, String[]>();
        try {
            File lFile = new File(getActivity().getFilesDir(), mFileName);
            FileReader lInputReader = new FileReader(lFile);
            BufferedReader lBufferedReader = new BufferedReader(lInputReader);
            String lName = "";
            while ((lName = lBufferedReader.readLine()) != null) {
                String[] lPosition = new String[2];
                lPosition[0] = lBufferedReader.readLine();
                if (lPosition[0] != null) {
                    lPosition[1] = lBufferedReader.readLine();
                    if (lPosition[1] != null) {
                        lLocationList.put(lName, lPosition);
                    }
                }
            }
            lBufferedReader.close();
            lInputReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            lLocationList = null;
        }
        return lLocationList;
    }
}
