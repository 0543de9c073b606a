/*
 * Binds the widgets of a GPS readout screen and writes position, speed, altitude and bearing
 * readings into them as text with units. The constructor looks up every widget once from the given
 * root view. The other methods then only write text or colours into those stored references. Speed
 * and altitude are converted to imperial units when the unit preference is exactly "US", and shown
 * metric otherwise. Colour is set in two layers: setColorMode paints day or night colours, and
 * fadeText greys the readings in day mode when updates are paused, so fadeText has to run after
 * setColorMode to keep its effect.
 */
package com.welveno.android.simplegpspro;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainFragmentView {

    /**
     * The five value views receive the formatted readings; the five label views below are only
     * recoloured, never given text by this class.
     */
    private TextView mLatitudeText;
    private TextView mLongitudeText;
    private TextView mSpeedText;
    private TextView mAltitudeText;
    private TextView mBearingText;
    private TextView mLatitudeLabel;
    private TextView mLongitudeLabel;
    private TextView mSpeedLabel;
    private TextView mAltitudeLabel;
    private TextView mBearingLabel;
    /**
     * Dividers are plain views whose background takes the text colour, so they stand out as lines
     * against the layout background.
     */
    private View mDivider1;
    private View mDivider2;
    private View mDivider3;
    private View mDivider4;
    /**
     * Row layouts and the outer background layout only ever receive a background colour.
     */
    private LinearLayout mLatitudeLayout;
    private LinearLayout mLongitudeLayout;
    private LinearLayout mAltitudeLayout;
    private LinearLayout mSpeedLayout;
    private LinearLayout mBearingLayout;
    private LinearLayout mBackgroundLayout;

    private Button mUpdateButton;


    /**
     * A lookup returns null if the id is absent from rootView's hierarchy, which surfaces later as
     * a NullPointerException in the first method that touches that field; a widget of another type
     * fails here with ClassCastException.
     */
    public MainFragmentView(View rootView) {
        mDivider1 = rootView.findViewById(R.id.main_divider_1);
        mDivider2 = rootView.findViewById(R.id.main_divider_2);
        mDivider3 = rootView.findViewById(R.id.main_divider_3);
        mDivider4 = rootView.findViewById(R.id.main_divider_4);
        mLatitudeText = (TextView) rootView.findViewById(R.id.latitude_text);
        mLongitudeText = (TextView) rootView.findViewById(R.id.longitude_text);
        mSpeedText = (TextView) rootView.findViewById(R.id.speed_text);
        mAltitudeText = (TextView) rootView.findViewById(R.id.altitude_text);
        mBearingText = (TextView) rootView.findViewById(R.id.bearing_text);
        mLatitudeLabel = (TextView) rootView.findViewById(R.id.latitude_label);
        mLongitudeLabel = (TextView) rootView.findViewById(R.id.longitude_label);
        mSpeedLabel = (TextView) rootView.findViewById(R.id.speed_label);
        mAltitudeLabel = (TextView) rootView.findViewById(R.id.altitude_label);
        mBearingLabel = (TextView) rootView.findViewById(R.id.bearing_label);
        mLatitudeLayout = (LinearLayout) rootView.findViewById(R.id.latitude_layout);
        mLongitudeLayout = (LinearLayout) rootView.findViewById(R.id.longitude_layout);
        mAltitudeLayout = (LinearLayout) rootView.findViewById(R.id.altitude_layout);
        mSpeedLayout = (LinearLayout) rootView.findViewById(R.id.speed_layout);
        mBearingLayout = (LinearLayout) rootView.findViewById(R.id.bearing_layout);
        mBackgroundLayout = (LinearLayout) rootView.findViewById(R.id.background_layout);
        mUpdateButton = (Button) rootView.findViewById(R.id.update_button);
    }

    /**
     * True means updates are running, so the button offers to pause them; false offers to resume.
     */
    public void updateButtonText(boolean aRequestingLocationUpdates) {
        if (aRequestingLocationUpdates) {
            mUpdateButton.setText(R.string.pause_updates);
        } else {
            mUpdateButton.setText(R.string.resume_updates);
        }
    }

    /**
     * Expects latitude at index 0 and longitude at index 1; an array shorter than two throws
     * ArrayIndexOutOfBoundsException after latitude has already been written.
     */
    public void updateLatLong(String[] aLatLong) {
        mLatitudeText.setText(aLatLong[0]);
        mLongitudeText.setText(aLatLong[1]);
    }

    /**
     * Multiplying by 3600 and then by 0.000621 or 0.001 treats aSpeed as metres per second, giving
     * miles or kilometres per hour; a null aUnitPref throws NullPointerException, and any string
     * other than "US" selects metric.
     */
    public void updateSpeed(float aSpeed, String aUnitPref) {
        float lSpeed = aSpeed;
        // Example: 10 m/s becomes 36000 here, then 22.356 in the US branch (shown as "22.4 MPH")
        // or 36.0 in the metric branch.
        lSpeed = (float) (lSpeed * 3600.0);
        if (aUnitPref.equals("US")) {
            lSpeed = (float) (lSpeed * 0.000621);
            // Readings at walking pace or below count as standing still
            if (lSpeed <= 2.5) {
                lSpeed = 0f;
            }
            // "%3.1f" keeps one decimal and pads to at least three characters; String.format uses
            // the default locale, so the decimal separator can be a comma.
            mSpeedText.setText(String.format("%3.1f", lSpeed) + " MPH");
        } else {
            lSpeed = (float) (lSpeed * 0.001);
            // Metric counterpart of the US cutoff: 1 m/s gives 3.6 and shows "0.0 KPH", while 1.2
            // m/s gives 4.32 and shows "4.3 KPH".
            if (lSpeed <= 4.0) {
                lSpeed = 0f;
            }
            mSpeedText.setText(String.format("%3.1f", lSpeed) + " KPH");
        }
    }

    /**
     * The no-argument overloads of updateSpeed, updateAltitude and updateBearing replace a single
     * reading with the unavailable message, for fixes that lack that value.
     */
    public void updateSpeed() {
        mSpeedText.setText(R.string.unavailable_msg);
    }

    public void updateAltitude(double aAltitude, String aUnitPref) {
        double lAltitude = aAltitude;
        if (aUnitPref.equals("US")) {
            // Metres to feet: 100 m gives 328.084, shown as "328.1 FT"; the metric branch shows
            // the value unchanged as metres.
            lAltitude = lAltitude * 3.28084;
            mAltitudeText.setText(String.format("%5.1f", lAltitude) + " FT");
        } else {
            mAltitudeText.setText(String.format("%5.1f", lAltitude) + " M");
        }
    }

    public void updateAltitude() {
        mAltitudeText.setText(R.string.unavailable_msg);
    }

    public void updateBearing(float aBearing) {
        // Rounds to whole degrees and pads to three characters, so 45.6 shows as " 46" followed by
        // the degree sign.
        mBearingText.setText(String.format("%3.0f", aBearing) + "\u00b0");
    }

    public void updateBearing() {
        mBearingText.setText(R.string.unavailable_msg);
    }

    /**
     * Only the five readings are reset; labels, button text and colours stay as they were.
     */
    public void setAllUnavailable() {
        mLatitudeText.setText(R.string.unavailable_msg);
        mLongitudeText.setText(R.string.unavailable_msg);
        mAltitudeText.setText(R.string.unavailable_msg);
        mSpeedText.setText(R.string.unavailable_msg);
        mBearingText.setText(R.string.unavailable_msg);
    }

    /**
     * All four colours are resolved on every call, though each branch uses only two; every value
     * view, label, row, divider and the button is repainted, so this overrides any earlier
     * fadeText result.
     */
    public void setColorMode(boolean aNightMode, Resources aResource) {
        int lTextColor = aResource.getColor(R.color.white);
        int lBackgroundColor = aResource.getColor(R.color.background_blue);
        int lNightTextColor = aResource.getColor(R.color.green);
        int lNightBackgroundColor = aResource.getColor(R.color.black);
        if (aNightMode == false) {
            mLatitudeLayout.setBackgroundColor(lBackgroundColor);
            mLongitudeLayout.setBackgroundColor(lBackgroundColor);
            mAltitudeLayout.setBackgroundColor(lBackgroundColor);
            mSpeedLayout.setBackgroundColor(lBackgroundColor);
            mBearingLayout.setBackgroundColor(lBackgroundColor);
            mUpdateButton.setBackgroundColor(lBackgroundColor);
            mBackgroundLayout.setBackgroundColor(lBackgroundColor);
            mLatitudeText.setTextColor(lTextColor);
            mLongitudeText.setTextColor(lTextColor);
            mSpeedText.setTextColor(lTextColor);
            mAltitudeText.setTextColor(lTextColor);
            mBearingText.setTextColor(lTextColor);
            mUpdateButton.setTextColor(lTextColor);
            mLatitudeLabel.setTextColor(lTextColor);
            mLongitudeLabel.setTextColor(lTextColor);
            mSpeedLabel.setTextColor(lTextColor);
            mAltitudeLabel.setTextColor(lTextColor);
            mBearingLabel.setTextColor(lTextColor);
            mDivider1.setBackgroundColor(lTextColor);
            mDivider2.setBackgroundColor(lTextColor);
            mDivider3.setBackgroundColor(lTextColor);
            mDivider4.setBackgroundColor(lTextColor);
        } else {
            mLatitudeLayout.setBackgroundColor(lNightBackgroundColor);
            mLongitudeLayout.setBackgroundColor(lNightBackgroundColor);
            mAltitudeLayout.setBackgroundColor(lNightBackgroundColor);
            mSpeedLayout.setBackgroundColor(lNightBackgroundColor);
            mBearingLayout.setBackgroundColor(lNightBackgroundColor);
            mUpdateButton.setBackgroundColor(lNightBackgroundColor);
            mBackgroundLayout.setBackgroundColor(lNightBackgroundColor);
            mLatitudeText.setTextColor(lNightTextColor);
            mLongitudeText.setTextColor(lNightTextColor);
            mSpeedText.setTextColor(lNightTextColor);
            mAltitudeText.setTextColor(lNightTextColor);
            mBearingText.setTextColor(lNightTextColor);
            mUpdateButton.setTextColor(lNightTextColor);
            mLatitudeLabel.setTextColor(lNightTextColor);
            mLongitudeLabel.setTextColor(lNightTextColor);
            mSpeedLabel.setTextColor(lNightTextColor);
            mAltitudeLabel.setTextColor(lNightTextColor);
            mBearingLabel.setTextColor(lNightTextColor);
            mDivider1.setBackgroundColor(lNightTextColor);
            mDivider2.setBackgroundColor(lNightTextColor);
            mDivider3.setBackgroundColor(lNightTextColor);
            mDivider4.setBackgroundColor(lNightTextColor);
        }
    }

    /**
     * Only changes anything in day mode; with aNightMode true the call does nothing and the night
     * colours stay.
     */
    public void fadeText(boolean aRequestingLocationUpdates, boolean aNightMode, Resources aResource) {
        int lTextColor = aResource.getColor(R.color.white);
        int lFadeTextColor = aResource.getColor(R.color.text_gray);
        if (aNightMode == false) {
            if (aRequestingLocationUpdates) {
                mLatitudeText.setTextColor(lTextColor);
                mLongitudeText.setTextColor(lTextColor);
                mSpeedText.setTextColor(lTextColor);
                mAltitudeText.setTextColor(lTextColor);
                mBearingText.setTextColor(lTextColor);
                // Restores the same white text colour that setColorMode uses in day mode.
                mUpdateButton.setTextColor(lTextColor);
                mLatitudeLabel.setTextColor(lTextColor);
                mLongitudeLabel.setTextColor(lTextColor);
                mSpeedLabel.setTextColor(lTextColor);
                mAltitudeLabel.setTextColor(lTextColor);
                mBearingLabel.setTextColor(lTextColor);
            } else {
                mLatitudeText.setTextColor(lFadeTextColor);
                mLongitudeText.setTextColor(lFadeTextColor);
                mSpeedText.setTextColor(lFadeTextColor);
                mAltitudeText.setTextColor(lFadeTextColor);
                mBearingText.setTextColor(lFadeTextColor);
                mLatitudeLabel.setTextColor(lFadeTextColor);
                mLongitudeLabel.setTextColor(lFadeTextColor);
                mSpeedLabel.setTextColor(lFadeTextColor);
                mAltitudeLabel.setTextColor(lFadeTextColor);
                mBearingLabel.setTextColor(lFadeTextColor);
            }
        }
    }

    /**
     * Returns whatever text is shown, which may be the unavailable message rather than a
     * coordinate.
     */
    public String getLatitude() {
        return mLatitudeText.getText().toString();
    }

    public String getLongitude() {
        return mLongitudeText.getText().toString();
    }

}
