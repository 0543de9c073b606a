/*
 * Boots the app under Robolectric and prints its first screen as text. The package's launch intent
 * is resolved to an activity class, that activity is run through setup, and then the decor view is
 * printed, followed by the latest dialog if one is still showing. print walks the views
 * depth-first and indents two spaces per level. It writes a line for each toolbar title and each
 * text view, and a dashed line for each bare View.
 */
package com.welveno.android.simplegpspro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: Robolectric launches the manifest's launcher activity and the
 * screen is printed as text. Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        String lPackage = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the manifest's launcher entry, and its component supplies
        // the class name that is loaded below.
        Intent lLaunch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(lPackage);
        // setup runs create, start, post-create, resume and visible, so any dialog shown at start
        // already exists when it returns.
        Activity lActivity = Robolectric.buildActivity(
                Class.forName(lLaunch.getComponent().getClassName()).asSubclass(Activity.class),
                lLaunch).setup().get();
        print(lActivity.getWindow().getDecorView(), "");
        // A dialog that was already dismissed is skipped; only one still showing is printed.
        Dialog lDialog = ShadowDialog.getLatestDialog();
        if (lDialog != null && lDialog.isShowing()) {
            System.out.println("dialog:");
            print(lDialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View aView, String aIndent) {
        // Views with no id (View.NO_ID is -1) get an empty label instead of a resource name
        // lookup.
        String lId = aView.getId() > 0 ? aView.getResources().getResourceEntryName(aView.getId()) : "";
        if (aView instanceof Toolbar) {
            System.out.println(aIndent + lId + ": " + ((Toolbar) aView).getTitle());
        } else if (aView instanceof TextView) {
            System.out.println(aIndent + lId + ": " + ((TextView) aView).getText());
        } else if (aView.getClass() == View.class) {
            System.out.println(aIndent + "----");
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                print(((ViewGroup) aView).getChildAt(i), aIndent + "  ");
            }
        }
    }
}
