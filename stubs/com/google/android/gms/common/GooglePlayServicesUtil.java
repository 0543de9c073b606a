/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: its error dialog says that the
 * location service is missing.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
                                        DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("The location service is missing on this device (error " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
