/*
 * Drives LatLongConvertActivity under Robolectric. The convert helper picks a spinner entry, types
 * a latitude and longitude, presses the button, and returns either the latest toast text, for
 * rejected input, or the output text. The tests cover six conversion entries, the sign of
 * zero-degree values, the input hints, each error message with its Tracker log line, and the night
 * and day colours.
 */
package com.welveno.android.simplegpspro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LatLongConvertActivityTest {

    /**
     * The night_mode extra decides the colours; MainActivity sends the same extra when it opens
     * this screen.
     */
    private static LatLongConvertActivity start(boolean nightMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatLongConvertActivity.class)
                .putExtra("night_mode", nightMode);
        return Robolectric.buildActivity(LatLongConvertActivity.class, intent).setup().get();
    }

    private static String convert(LatLongConvertActivity activity, int entry, String latitude, String longitude) {
        ((Spinner) activity.findViewById(R.id.convert_spinner)).setSelection(entry);
        // The spinner's selection handler runs only once the main looper idles, and it clears the
        // inputs. Idling before typing stops the handler from wiping the new text.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.latitude_input)).setText(latitude);
        ((EditText) activity.findViewById(R.id.longitude_input)).setText(longitude);
        // Cleared so that a toast left by an earlier call isn't taken for this call's error.
        ShadowToast.reset();
        activity.findViewById(R.id.convert_button).performClick();
        // A toast means the input was rejected; otherwise the result is in the output view.
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) activity.findViewById(R.id.output_text)).getText().toString();
    }

    @Test
    public void convertsBetweenFormatsAndSetsHints() {
        LatLongConvertActivity activity = start(false);
        assertEquals(6, ((Spinner) activity.findViewById(R.id.convert_spinner)).getCount());
        // Zero degrees keep the hemisphere that the minus sign gives.
        assertEquals("0.50000,\n-0.50000", convert(activity, 1, "0 30 0", "-0 30 0"));
        assertEquals("0.50000,\n-0.50000", convert(activity, 3, "0 30", "-0 30"));
        assertEquals("0° 30.000',\n-0° 30.000'", convert(activity, 5, "0.5", "-0.5"));
        // Entry 0 turns degrees, minutes and seconds into degrees and decimal minutes: 45' 30"
        // gives 45 + 30/60 = 45.500 minutes, and the sign stays on the degrees.
        assertEquals("30° 15.000',\n-97° 45.500'", convert(activity, 0, "30 15 0", "-97 45 30"));
        // Entry 1 gives decimal degrees: -(97 + 45/60 + 30/3600) = -97.758333, printed to five
        // places as -97.75833.
        assertEquals("30.25000,\n-97.75833", convert(activity, 1, "30 15 0", "-97 45 30"));
        // Entry 4 turns decimal degrees into DMS with a hemisphere letter: -97.75 becomes 97° 45'
        // 0"W, the minus replaced by W.
        assertEquals("30° 15' 0\"N,\n97° 45' 0\"W", convert(activity, 4, "30.25", "-97.75"));
        assertEquals("30° 15.000',\n-97° 45.000'", convert(activity, 5, "30.25", "-97.75"));
        // Entry 2 splits decimal minutes: 45.5' becomes 45' and 0.5 × 60 = 30".
        assertEquals("30° 15' 0\"N,\n97° 45' 30\"W", convert(activity, 2, "30 15", "-97 45.5"));
        assertEquals("30.25000,\n-97.75833", convert(activity, 3, "30 15", "-97 45.5"));
        // The last conversion used entry 3, so the hint shows its input format, degrees and
        // decimal minutes.
        assertEquals("DDD MM.MMM", ((EditText) activity.findViewById(R.id.latitude_input)).getHint().toString());

        ((Spinner) activity.findViewById(R.id.convert_spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a new entry clears the typed input and switches both hints to that entry's
        // format.
        assertEquals("", ((EditText) activity.findViewById(R.id.latitude_input)).getText().toString());
        assertEquals("DDD MM SS", ((EditText) activity.findViewById(R.id.longitude_input)).getHint().toString());
    }

    @Test
    public void checksRejectBadInputAndLogEachError() {
        LatLongConvertActivity activity = start(false);
        // The letter O in place of a zero fails the character check before any format check.
        assertEquals("Use only digits, spaces, hyphens and one period", convert(activity, 0, "3O 15 0", "0 0 0"));
        // A decimal number where degrees, minutes and seconds are expected fails the format check
        // for that entry.
        assertEquals("Enter degrees, minutes and seconds, e.g. 30 15 50", convert(activity, 0, "30.5", "0 0 0"));
        assertEquals("Enter degrees and decimal minutes, e.g. 30 15.240", convert(activity, 2, "30.5", "0 0"));
        assertEquals("Enter decimal degrees, e.g. 30.56784", convert(activity, 4, "30 15", "0"));
        // The range check runs after parsing: 95 is beyond ±90 for latitude, and 180.5 is beyond
        // ±180 for longitude.
        assertEquals("Latitude must lie within ±90 and longitude within ±180", convert(activity, 0, "95 0 0", "0 0 0"));
        assertEquals("Latitude must lie within ±90 and longitude within ±180", convert(activity, 4, "0", "180.5"));
        // Each rejection should leave a Tracker log line with category Convert Error and one of
        // the three actions.
        String log = ShadowLog.getLogsForTag("Tracker").toString();
        for (String action : new String[]{"Number-Space-Period", "Input format", "Invalid lat/long"}) {
            // The whole log is the failure message, so a failed assertion shows what was actually
            // logged.
            assertEquals(log, true, log.contains("category=Convert Error, action=" + action));
        }
    }

    /**
     * Resolves a colour resource to its ARGB int so it can be compared with the colours views
     * report.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void nightModeIsGreenOnBlackAndDayWhiteOnBlue() {
        LatLongConvertActivity activity = start(true);
        assertEquals(color(R.color.black), ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(color(R.color.green), ((TextView) activity.findViewById(R.id.output_text)).getCurrentTextColor());
        // The spinner's selected view is a TextView, and its text colour follows the night or day
        // theme too.
        assertEquals(color(R.color.green), ((TextView) ((Spinner) activity.findViewById(R.id.convert_spinner)).getSelectedView()).getCurrentTextColor());

        activity = start(false);
        assertEquals(color(R.color.background_blue), ((ColorDrawable) activity.findViewById(R.id.convert_frame).getBackground()).getColor());
        assertEquals(color(R.color.white), ((TextView) ((Spinner) activity.findViewById(R.id.convert_spinner)).getSelectedView()).getCurrentTextColor());
    }
}
