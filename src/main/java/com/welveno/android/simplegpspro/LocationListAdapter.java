/*
 * Shows saved locations as a list of rows, each with a name and the first string of that
 * location's position entry. The constructor copies column 0 of the position table into a flat
 * array that runs parallel to the names. The night-mode flag it receives decides which row layout
 * every created row uses, and onBindViewHolder fills row i from index i of both arrays.
 */
package com.welveno.android.simplegpspro;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The adapter class for the saved locations list.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {

    private String[] names;
    private String[] positions;
    private Boolean mNightModeEnabled;

    LocationListAdapter(String[] aNames, String[][] aPositions, boolean nightModeEnabled) {
        this.names = aNames;
        positions = new String[names.length];
        // aPositions needs at least names.length rows, each with at least one element, or this
        // loop throws. Only column 0 of each row is kept.
        for(int i=0; i<names.length; i++)
        {
            positions[i] = aPositions[i][0];
        }
        mNightModeEnabled = nightModeEnabled;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Inflate the appropriate row item layout for the night mode setting.
        View v;
        // The flag is only set in the constructor, so every row this adapter inflates uses the
        // same layout.
        if (mNightModeEnabled)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item_dark, parent, false);
        }
        else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
        }

        ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.nameView.setText(names[position]);
        holder.positionView.setText(positions[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView positionView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name_text);
            positionView = (TextView) itemView.findViewById(R.id.position_text);
        }
    }
}
