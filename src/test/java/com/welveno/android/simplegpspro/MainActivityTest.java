package com.welveno.android.simplegpspro;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTitleUnavailableValuesAndDrawer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("GPS", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        for (int id : new int[]{R.id.latitude_text, R.id.longitude_text, R.id.speed_text, R.id.altitude_text, R.id.bearing_text}) {
            assertEquals("Unavailable", ((TextView) activity.findViewById(id)).getText().toString());
        }
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        assertEquals(6, drawer.getChildCount());
    }
}
