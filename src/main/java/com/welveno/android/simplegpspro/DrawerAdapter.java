/*
 * Feeds a RecyclerView with navigation drawer rows built from a text array and an icon array, with
 * one divider row inserted at position 4. getItemViewType marks that position as the divider, and
 * onCreateViewHolder inflates the matching layout. The ViewHolder records the type in holderId.
 * onBindViewHolder then fills only item rows, mapping each position past the divider back to the
 * array index.
 */
package com.welveno.android.simplegpspro;

import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The adapter class for the navigation drawer.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_DIVIDER = 2;

    /**
     * Works as a parallel array with mNavIcons: text i and the icon at index i of mNavIcons belong
     * to the same row.
     */
    private String[] mNavText;
    private TypedArray mNavIcons;

    DrawerAdapter(String[] aText, TypedArray aIcons){
        mNavText = aText;
        mNavIcons = aIcons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup aParent, int aViewType){
        View lView;
        ViewHolder lHolder = null;
        if (aViewType == TYPE_ITEM) {
            lView = LayoutInflater.from(aParent.getContext()).inflate(R.layout.row_item, aParent, false);
            lHolder = new ViewHolder(lView, aViewType);
        } else if (aViewType == TYPE_DIVIDER){
            lView = LayoutInflater.from(aParent.getContext()).inflate(R.layout.divider, aParent, false);
            lHolder = new ViewHolder(lView, aViewType);
        }

        return lHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder aHolder, int aPosition){
        int lPosition;
        if (aHolder.holderId == TYPE_ITEM){
            // Position 4 is taken by the divider, so each row after it shows text and icon index
            // aPosition - 1.
            if (aPosition > 4) {
                lPosition = aPosition - 1;
            } else {
                lPosition = aPosition;
            }
            aHolder.textView.setText(mNavText[lPosition]);
            // -1 is the value getResourceId returns when the entry at that index is not a
            // resource.
            aHolder.imageView.setImageResource(mNavIcons.getResourceId(lPosition, -1));
        }
    }

    @Override
    public int getItemCount(){
        // One row more than there are texts, for the divider: with 7 texts there are 8 rows, and
        // position 7 shows text 6.
        return mNavText.length + 1;
    }

    @Override
    public int getItemViewType(int aPosition){
        int lViewType;
        // The divider always sits at position 4. onBindViewHolder's index shift after position 4
        // depends on this position.
        if (aPosition == 4) {
            lViewType = TYPE_DIVIDER;
        } else {
            lViewType = TYPE_ITEM;
        }

        return lViewType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        ImageView imageView;
        /**
         * Set from the view type in the constructor. Divider holders leave textView and imageView
         * null, which is why binding checks this first.
         */
        int holderId;

        public ViewHolder(View itemView, int viewType){
            super(itemView);

            if (viewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.rowText);
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);
                holderId = TYPE_ITEM;
            }
            else if (viewType == TYPE_DIVIDER){
                holderId = TYPE_DIVIDER;
            }
        }
    }
}
