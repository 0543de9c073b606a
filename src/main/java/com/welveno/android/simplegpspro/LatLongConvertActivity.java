package com.welveno.android.simplegpspro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.regex.Pattern;

/**
 *  A screen used for converting between different latitude/longitude formats.
 */
public class LatLongConvertActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener {

    /**
     * Null until the first spinner selection, so that selection clears nothing.
     */
    private CoordFormat mInputFormat;
    private CoordFormat mOutputFormat;

    private Spinner mConvertOptionSpinner;
    private Button mConvertButton;
    private EditText mLatitudeInput;
    private EditText mLongitudeInput;
    private TextView mOutputView;
    private TextView mLatitudeLabel;
    private TextView mLongitudeLabel;
    private TextView mOutputLabel;
    private FrameLayout mFrameLayout;
    private LinearLayout mLinearLayout;

    private Toolbar mToolbar;

    /**
     * Screen for converting a latitude/longitude pair between three formats, picked from six
     * spinner options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lat_long_convert);

        // Must run before setSupportActionBar and updateUI, which use the fields it fills.
        setUI();
        setSupportActionBar(mToolbar);

        ArrayAdapter<CharSequence> optionAdapter = ArrayAdapter.createFromResource(this, R.array.convert_options, R.layout.spinner_view);
        optionAdapter.setDropDownViewResource(R.layout.spinner_view);
        mConvertOptionSpinner.setAdapter(optionAdapter);
        // Positions 0 to 5 are read in onItemSelected and generateOutput as fixed input/output
        // pairs, so the order of convert_options must match.
        mConvertOptionSpinner.setOnItemSelectedListener(LatLongConvertActivity.this);

        mConvertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Obtain the shared Tracker instance.
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker lTracker = application.getDefaultTracker();
                lTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Button")
                        .setAction("Convert")
                        .build());

                generateOutput();
            }
        });

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        Intent intent = getIntent();
        // Defaults to day colours when the starting intent has no night_mode extra.
        boolean nightMode = intent.getBooleanExtra("night_mode", false);
        updateUI(nightMode);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
        switch(pos){
            case 0: {
                //Convert Degree Minute Second to Degree Decimal Minute
                if (mInputFormat != null){
                    clearInputs(CoordFormat.DEG, mInputFormat);
                }
                mInputFormat = CoordFormat.DEG;
                mOutputFormat = CoordFormat.MIN_DEC;
                mLatitudeInput.setHint(getString(R.string.deg_format));
                mLongitudeInput.setHint(getString(R.string.deg_format));
                break;
            }
            case 1: {
                //Convert Degree Minute Second to Decimal Degree
                if (mInputFormat != null){
                    clearInputs(CoordFormat.DEG, mInputFormat);
                }
                mInputFormat = CoordFormat.DEG;
                mOutputFormat = CoordFormat.DEG_DEC;
                mLatitudeInput.setHint(getString(R.string.deg_format));
                mLongitudeInput.setHint(getString(R.string.deg_format));
                break;
            }
            case 2: {
                //Convert Degree Decimal Minute to Degree Minute Second
                if (mInputFormat != null){
                    clearInputs(CoordFormat.MIN_DEC, mInputFormat);
                }
                mInputFormat = CoordFormat.MIN_DEC;
                mOutputFormat = CoordFormat.DEG;
                mLatitudeInput.setHint(getString(R.string.min_format));
                mLongitudeInput.setHint(getString(R.string.min_format));
                break;
            }
            case 3: {
                //Convert Degree Decimal Minute to Decimal Degree
                if (mInputFormat != null){
                    clearInputs(CoordFormat.MIN_DEC, mInputFormat);
                }
                mInputFormat = CoordFormat.MIN_DEC;
                mOutputFormat = CoordFormat.DEG_DEC;
                mLatitudeInput.setHint(getString(R.string.min_format));
                mLongitudeInput.setHint(getString(R.string.min_format));
                break;
            }
            case 4: {
                //Convert Decimal Degree to Degree Minute Second
                if (mInputFormat != null){
                    clearInputs(CoordFormat.DEG_DEC, mInputFormat);
                }
                mInputFormat = CoordFormat.DEG_DEC;
                mOutputFormat = CoordFormat.DEG;
                mLatitudeInput.setHint(getString(R.string.deg_dec_format));
                mLongitudeInput.setHint(getString(R.string.deg_dec_format));
                break;
            }
            case 5: {
                //Convert Decimal Degree to Degree Decimal Minute
                if (mInputFormat != null){
                    clearInputs(CoordFormat.DEG_DEC, mInputFormat);
                }
                mInputFormat = CoordFormat.DEG_DEC;
                mOutputFormat = CoordFormat.MIN_DEC;
                mLatitudeInput.setHint(getString(R.string.deg_dec_format));
                mLongitudeInput.setHint(getString(R.string.deg_dec_format));
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){
        //Do nothing
    }

    /**
     * Initializes all of the UI elements.
     */
    private void setUI(){

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLatitudeInput = (EditText) findViewById(R.id.latitude_input);
        mLongitudeInput = (EditText) findViewById(R.id.longitude_input);
        mOutputView = (TextView) findViewById(R.id.output_text);
        mLatitudeLabel = (TextView) findViewById(R.id.convert_latitude_label);
        mLongitudeLabel = (TextView) findViewById(R.id.convert_longitude_label);
        mOutputLabel = (TextView) findViewById(R.id.output_label);
        mFrameLayout = (FrameLayout) findViewById(R.id.convert_frame);
        mLinearLayout = (LinearLayout) findViewById(R.id.convert_linear_layout);
        mConvertButton = (Button) findViewById(R.id.convert_button);
        mConvertOptionSpinner = (Spinner) findViewById(R.id.convert_spinner);
    }

    /**
     * Clears the EditText views if the inputs don't match the format selected from the Spinner view.
     *
     * @param aExpected The input format selected form the Spinner.
     * @param aActual The current input format of the EditText views.
     */
    private void clearInputs(CoordFormat aExpected, CoordFormat aActual){
        if (aActual != aExpected){
            mLatitudeInput.setText("");
            mLongitudeInput.setText("");
        }
    }

    /**
     * Handles the output generation:
     *     Performs input checks, generates the converted latitude/longitude,
     *     and finally sets the output.
     */
    private void generateOutput(){
        // Trimming lets leading or trailing spaces pass the format patterns, which use matches()
        // on the whole string.
        String lLatitude = mLatitudeInput.getText().toString().trim();
        String lLongitude = mLongitudeInput.getText().toString().trim();

        //Checking to see if the inputs are valid numbers, stop conversion if they aren't.
        if (inputInvalid(lLatitude, lLongitude)){
            //Log Error
            Tracker lTracker = (((AnalyticsApplication) getApplication()).getDefaultTracker());
            lTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Convert Error")
                    .setAction("Number-Space-Period")
                    .build());
            Toast.makeText(this, getString(R.string.number_input_error), Toast.LENGTH_SHORT).show();
        } else {

            // Sets the formats again from the spinner's current position, so the checks below use
            // the option that is shown now.
            switch (mConvertOptionSpinner.getSelectedItemPosition()){
                //Converting degree to minute input
                case 0: {
                    mInputFormat = CoordFormat.DEG;
                    mOutputFormat = CoordFormat.MIN_DEC;
                    break;
                }
                //Converting degree to decimal degree input
                case 1: {
                    mInputFormat = CoordFormat.DEG;
                    mOutputFormat = CoordFormat.DEG_DEC;
                    break;
                }
                //Converting minute to degree input
                case 2: {
                    mInputFormat = CoordFormat.MIN_DEC;
                    mOutputFormat = CoordFormat.DEG;
                    break;
                }
                //Converting minute to decimal degree input
                case 3: {
                    mInputFormat = CoordFormat.MIN_DEC;
                    mOutputFormat = CoordFormat.DEG_DEC;
                    break;
                }
                //Converting decimal degree to degree input
                case 4: {
                    mInputFormat = CoordFormat.DEG_DEC;
                    mOutputFormat = CoordFormat.DEG;
                    break;
                }
                //Converting decimal degree to minute input
                case 5: {
                    mInputFormat = CoordFormat.DEG_DEC;
                    mOutputFormat = CoordFormat.MIN_DEC;
                    break;
                }
            }

            //Checking to see if the inputs meet the requirements of the selected input format
            if (inputFormatInvalid(lLatitude, lLongitude)) {
                //Log Error
                Tracker lTracker = (((AnalyticsApplication) getApplication()).getDefaultTracker());
                lTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Convert Error")
                        .setAction("Input format")
                        .build());
                switch(mInputFormat){
                    case DEG: {
                        Toast.makeText(this, getString(R.string.input_format_deg), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case MIN_DEC: {
                        Toast.makeText(this, getString(R.string.input_format_min), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case DEG_DEC: {
                        Toast.makeText(this, getString(R.string.input_format_deg_dec), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            } else {// Inputs are valid, convert the input into decimal degrees, validate the input,
                    // then finally set the output in the desired format
                double lLatDouble = convertToDecDeg(lLatitude, true);
                double lLongDouble = convertToDecDeg(lLongitude, false);

                //Checking to see if the input was successfully converted to decimal degrees
                if (lLatDouble != 200 && lLongDouble != 200) {
                    lLatitude = convertToOutputFormat(lLatDouble, true);
                    lLongitude = convertToOutputFormat(lLongDouble, false);

                    // Shows latitude on the first line and longitude on the second, each converted
                    // on its own.
                    mOutputView.setText(lLatitude + ",\n" + lLongitude);
                } else {
                    //Log Error
                    Tracker lTracker = (((AnalyticsApplication) getApplication()).getDefaultTracker());
                    lTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Convert Error")
                            .setAction("Invalid lat/long")
                            .build());
                    Toast.makeText(this, getString(R.string.invalid_lat_long), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks if the input contains anything other than spaces, negative signs or periods and numbers.
     *
     * @param aLat The input from the Latitude EditText view.
     * @param aLong The input from the Longitude EditText view.
     * @return Returns false if the inputs are numbers, true otherwise.
     */
    private boolean inputInvalid(String aLat, String aLong){
        boolean lInvalid = false;
        // Matches any single character that is not a digit, period, whitespace or hyphen. An empty
        // string passes here and is rejected later by the format check.
        Pattern lNumPattern = Pattern.compile("[^0-9\\.\\s\\-]"); //Only allow numbers, spaces, hyphens and periods
        boolean latHasNonNum = lNumPattern.matcher(aLat).find();
        boolean longHasNonNum = lNumPattern.matcher(aLong).find();
        // indexOf and lastIndexOf differ only when the string has two or more periods.
        boolean latMultiplePeriods = aLat.indexOf(".") != aLat.lastIndexOf(".");
        boolean longMultiplePeriods = aLong.indexOf(".") != aLong.lastIndexOf(".");

        if(latHasNonNum || longHasNonNum || latMultiplePeriods || longMultiplePeriods){
            lInvalid = true;
        }

        return lInvalid;
    }

    /**
     * Checks if the input meets the format requirements chosen in the Spinner view.
     *
     * @param aLat The input from the Latitude EditText view.
     * @param aLong The input from the Longitude EditText view.
     * @return Returns false if the inputs meet the requirements, true otherwise.
     */
    private boolean inputFormatInvalid(String aLat, String aLong){
        boolean formatIncorrect = false;
        Pattern lFormatPattern;

        switch(mInputFormat){
            case DEG:{
                //Matches all possible latitude/longitude values followed by a space, minutes, a space and seconds
                lFormatPattern = Pattern.compile("\\-?[0-9]{1,3}\\s[0-9]{1,2}\\s[0-9]{1,2}");
                break;
            }
            case MIN_DEC: {
                //Matches all possible latitude/longitude values followed by a space, minutes, a period and up to 3 decimal points
                lFormatPattern = Pattern.compile("\\-?[0-9]{1,3}\\s[0-9]{1,2}(\\.[0-9]{0,3})?");
                break;
            }
            case DEG_DEC: {
                //Matches all possible latitude/longitude values followed by a period and up to 5 decimal points
                lFormatPattern = Pattern.compile("\\-?[0-9]{1,3}(\\.[0-9]{0,5})?");
                break;
            }
            default:{
                // Reached only when mInputFormat is null. Returning false lets the input through.
                return formatIncorrect;
            }
        }
        boolean latCorrFormat = lFormatPattern.matcher(aLat).matches();
        boolean longCorrFormat = lFormatPattern.matcher(aLong).matches();

        if(!latCorrFormat || !longCorrFormat){
            formatIncorrect = true;
        }

        return formatIncorrect;
    }

    /**
     * Converts the inputs into decimal degree format.
     *
     * @param aInput The latitude or longitude input in the selected input format.
     * @param isLat Whether or not the input is a latitude.
     * @return The latitude or longitude in decimal degree format, or 200 if it is out of bounds.
     */
    private double convertToDecDeg(String aInput, boolean isLat){
        // lDecimal starts at the 200 marker and keeps it if the bounds check fails.
        double lOutput = 0, lDecimal = 200;
        // Splits on a single space, which gives 3, 2 or 1 parts for the three input formats.
        String lParts[] = aInput.split(" ");
        double[] lPartsDouble = new double[lParts.length];
        for(int i=0; i < lParts.length; i++){
            lPartsDouble[i] = Double.parseDouble(lParts[i]);
        }

        // The bounds check comes before the switch, so an out-of-range part returns 200 without
        // any arithmetic.
        if (!inputOutOfBounds(lPartsDouble, isLat)){
            switch (mInputFormat){
                // Cases have no break outside the length guard, so a part count that does not
                // match falls through to the next format. The earlier format check keeps the
                // counts matching.
                case DEG: {
                    if (lParts.length == 3){
                        // For degrees with a minus sign the minutes and seconds are subtracted,
                        // which moves the value away from zero: "-30 15 0" gives -30.25, "30 15 0"
                        // gives 30.25, "0 30 0" gives 0.5 and "-0 30 0" gives -0.5.
                        if (!lParts[0].startsWith("-")){
                            lOutput = lPartsDouble[0] + (lPartsDouble[1] / 60) + (lPartsDouble[2] / 3600);
                        } else {
                            lOutput = lPartsDouble[0] - (lPartsDouble[1] / 60) - (lPartsDouble[2] / 3600);
                        }
                        lDecimal = lOutput;
                        break;
                    }
                }
                case MIN_DEC: {
                    if (lParts.length == 2){
                        if (!lParts[0].startsWith("-")){
                            lOutput = lPartsDouble[0] + (lPartsDouble[1] / 60);
                        } else {
                            lOutput = lPartsDouble[0] - (lPartsDouble[1] / 60);
                        }
                        lDecimal = lOutput;
                        break;
                    }
                }
                case DEG_DEC: {
                    // The whole string is parsed again because DEG_DEC input is a single part.
                    lOutput = Double.parseDouble(aInput);
                    lDecimal = lOutput;
                    break;
                }
            }
        }

        return lDecimal;
    }

    /**
     * Ensures the values are within the valid bounds for each input type.
     *
     * @param aInput The input submitted by the user.
     * @param isLat Whether or not the input is a latitude.
     * @return true if the input is outside of the boundaries for the format selected, false otherwise.
     */
    private boolean inputOutOfBounds(double[] aInput, boolean isLat){
        boolean outOfBounds = true;
        // Intentional fall-through. Three parts check seconds, then minutes, then degrees, and two
        // parts check minutes, then degrees.
        switch(aInput.length){
            case 3: {
                // Exactly 60 seconds or minutes is still accepted. Only values above 60 are
                // rejected.
                if (60 < aInput[2]){
                    return outOfBounds;
                }
            }
            case 2: {
                if (60 < aInput[1]){
                    return outOfBounds;
                }
            }
            case 1: {
                // The minutes and seconds count toward the limit, so "90 30 0" is out of bounds.
                double lDegrees = Math.abs(aInput[0]);
                for (int i = 1; i < aInput.length; i++) {
                    lDegrees += aInput[i] / Math.pow(60, i);
                }
                if (isLat){
                    // The limits are inclusive: latitude from -90 to 90, longitude from -180 to
                    // 180.
                    if (90 < lDegrees){
                        return outOfBounds;
                    }
                } else {
                    if (180 < lDegrees){
                        return outOfBounds;
                    }
                }
                break;
            }
            // Any part count other than 1 to 3 is out of bounds.
            default: {
                return outOfBounds;
            }
        }
        outOfBounds = false;
        return outOfBounds;
    }

    /**
     * Converts the input into the desired format and generates the output string.
     *
     * @param aInput The input in decimal degree format.
     * @param isLat Whether or not the input is a latitude.
     * @return The converted input in the desired format.
     */
    private String convertToOutputFormat(double aInput, boolean isLat){
        String lOutput = "";
        int lDegree, lMinute, lSecond;

        switch (mOutputFormat){
            case DEG: {
                // Minutes and seconds come from the absolute value, so they never carry a sign.
                // 30.25 gives 15 minutes and 0 seconds.
                double lAbsInput = Math.abs(aInput);
                double lAbsDeg = Math.floor(lAbsInput);
                double lAbsMin = Math.floor((lAbsInput - lAbsDeg) * 60);
                double lAbsSec = (((lAbsInput - lAbsDeg) * 60) - lAbsMin) * 60;

                // An input of exactly 0 takes the negative branch below.
                if (aInput > 0){ //Positive input
                    lDegree = (int) Math.floor(aInput);
                    lMinute = (int) Math.floor(lAbsMin);
                    // Seconds are truncated rather than rounded.
                    lSecond = (int) Math.floor(lAbsSec);

                    lOutput = String.valueOf(lDegree);
                    lOutput += "\u00B0 ";
                    lOutput += String.valueOf(lMinute);
                    lOutput += "\' ";
                    lOutput += String.valueOf(lSecond);
                    lOutput += "\"";
                    if (isLat){
                        lOutput += "N";
                    } else {
                        lOutput += "E";
                    }
                } else {//Negative Input
                    // Example: ceil(-30.25) is -30, shown as 30 with the sign moved to S or W.
                    int temp = (int) Math.ceil(aInput);//Floor approaches negative infinity so using ceiling to get the negative number.
                    lDegree = Math.abs(temp); //Remove negative sign.
                    lMinute = (int) Math.floor(lAbsMin);
                    lSecond = (int) Math.floor(lAbsSec);

                    lOutput = String.valueOf(lDegree);
                    lOutput += "\u00B0 ";
                    lOutput += String.valueOf(lMinute);
                    lOutput += "\' ";
                    lOutput += String.valueOf(lSecond);
                    lOutput += "\"";
                    if (isLat){
                        lOutput += "S";
                    } else {
                        lOutput += "W";
                    }
                }
                break;
            }
            case MIN_DEC: {
                double lAbsInput = Math.abs(aInput);
                double lAbsDeg = Math.floor(lAbsInput);
                double lAbsMin = (lAbsInput - lAbsDeg) * 60;

                // Unlike DEG output, this keeps the minus sign on the degrees. -30.25 gives "-30°
                // 15.000'".
                if (aInput > 0){ //Positive input
                    lDegree = (int) Math.floor(aInput);
                    lOutput = String.valueOf(lDegree);
                } else {//Negative Input
                    lDegree = (int) Math.ceil(aInput);
                    // ceil(-0.5) is 0, which has no minus sign of its own.
                    lOutput = (aInput < 0 ? "-" : "") + Math.abs(lDegree);
                }
                // The width 2 is only a minimum. Three decimals are always printed.
                String lDecMinute = String.format("%2.3f", lAbsMin);
                lOutput += "\u00B0 ";
                lOutput += lDecMinute;
                lOutput += "\'";
                break;
            }
            case DEG_DEC:{
                if (isLat){
                    // The widths 2 and 3 are minimums and do not pad beyond the digits. Both
                    // branches print five decimals.
                    lOutput = String.format("%2.5f", aInput);
                } else {
                    lOutput = String.format("%3.5f", aInput);
                }
                break;
            }
            default:{
                lOutput = String.format("%2.5f", aInput);
                break;
            }
        }

        return lOutput;
    }

    // Enumeration for the three coordinate formats: Degrees (e.g. 30° 15' 50"), Minutes (e.g. 30° 15.240') and Decimal Degrees (e.g. 30.56784°)
    public enum CoordFormat{
        DEG,
        MIN_DEC,
        DEG_DEC
    }

    /**
     * Sets the appropriate colors for the activity UI
     *
     * @param nightMode Boolean of whether or not night mode is enabled
     */
    private void updateUI(boolean nightMode){
        // Day mode uses white on blue, night mode uses green on black.
        int lTextColor = getResources().getColor(R.color.white);
        int lBackgroundColor = getResources().getColor(R.color.background_blue);
        int lNightTextColor = getResources().getColor(R.color.green);
        int lNightBackgroundColor = getResources().getColor(R.color.black);
        View divider1 = findViewById(R.id.convert_divider_1);
        View divider2 = findViewById(R.id.convert_divider_2);
        View divider3 = findViewById(R.id.convert_divider_3);

        if (!nightMode)
        {
            mToolbar.setTitleTextColor(lTextColor);
            mToolbar.setBackgroundColor(lBackgroundColor);
            divider1.setBackgroundColor(lTextColor);
            divider2.setBackgroundColor(lTextColor);
            divider3.setBackgroundColor(lTextColor);
            mConvertButton.setTextColor(lTextColor);
            mLatitudeInput.setTextColor(lTextColor);
            mLatitudeInput.setHintTextColor(lTextColor);
            mLongitudeInput.setTextColor(lTextColor);
            mLongitudeInput.setHintTextColor(lTextColor);
            mOutputView.setTextColor(lTextColor);
            mLatitudeLabel.setTextColor(lTextColor);
            mLongitudeLabel.setTextColor(lTextColor);
            mOutputLabel.setTextColor(lTextColor);
            mConvertButton.setBackgroundColor(lBackgroundColor);
            mLatitudeInput.setBackgroundColor(lBackgroundColor);
            mLongitudeInput.setBackgroundColor(lBackgroundColor);
            mOutputView.setBackgroundColor(lBackgroundColor);
            mFrameLayout.setBackgroundColor(lBackgroundColor);
            mLinearLayout.setBackgroundColor(lBackgroundColor);
            mLatitudeLabel.setBackgroundColor(lBackgroundColor);
            mLongitudeLabel.setBackgroundColor(lBackgroundColor);
            mOutputLabel.setBackgroundColor(lBackgroundColor);
            mConvertOptionSpinner.setBackgroundColor(lBackgroundColor);

            // The spinner adapter is rebuilt to pick the row layout for the mode. This replaces
            // the adapter set in onCreate.
            ArrayAdapter<CharSequence> optionAdapter = ArrayAdapter.createFromResource(this, R.array.convert_options, R.layout.spinner_view);
            optionAdapter.setDropDownViewResource(R.layout.spinner_view);
            mConvertOptionSpinner.setAdapter(optionAdapter);
        }
        else {
            mToolbar.setBackgroundColor(lNightBackgroundColor);
            divider1.setBackgroundColor(lNightTextColor);
            divider2.setBackgroundColor(lNightTextColor);
            divider3.setBackgroundColor(lNightTextColor);
            mConvertButton.setTextColor(lNightTextColor);
            mLatitudeInput.setTextColor(lNightTextColor);
            mLatitudeInput.setHintTextColor(lNightTextColor);
            mLongitudeInput.setTextColor(lNightTextColor);
            mLongitudeInput.setHintTextColor(lNightTextColor);
            mOutputView.setTextColor(lNightTextColor);
            mLatitudeLabel.setTextColor(lNightTextColor);
            mLongitudeLabel.setTextColor(lNightTextColor);
            mOutputLabel.setTextColor(lNightTextColor);
            mConvertButton.setBackgroundColor(lNightBackgroundColor);
            mLatitudeInput.setBackgroundColor(lNightBackgroundColor);
            mLongitudeInput.setBackgroundColor(lNightBackgroundColor);
            mOutputView.setBackgroundColor(lNightBackgroundColor);
            mFrameLayout.setBackgroundColor(lNightBackgroundColor);
            mLinearLayout.setBackgroundColor(lNightBackgroundColor);
            mLatitudeLabel.setBackgroundColor(lNightBackgroundColor);
            mLongitudeLabel.setBackgroundColor(lNightBackgroundColor);
            mOutputLabel.setBackgroundColor(lNightBackgroundColor);
            mConvertOptionSpinner.setBackgroundColor(lNightBackgroundColor);

            // Night mode rows use their own layout for both the closed spinner and the drop-down.
            ArrayAdapter<CharSequence> optionAdapter = ArrayAdapter.createFromResource(this, R.array.convert_options, R.layout.spinner_view_night);
            optionAdapter.setDropDownViewResource(R.layout.spinner_view_night);
            mConvertOptionSpinner.setAdapter(optionAdapter);
        }
    }
}
