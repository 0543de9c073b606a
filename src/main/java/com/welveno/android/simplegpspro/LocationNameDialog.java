/*
 * Builds an alert dialog with one text field for a location name and reports OK or Cancel to the
 * hosting activity through LocationNameDialogListener. The host activity must implement that
 * interface, because the dialog casts the activity to it while building.
 */
package com.welveno.android.simplegpspro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks for the name of the location to save and hands the answer to the activity.
 */
public class LocationNameDialog extends DialogFragment {

    /**
     * The host activity implements this: the positive callback gets whatever text was typed, which
     * may be empty, and the negative callback gets no name.
     */
    public interface LocationNameDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, String name);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException when the dialog is built for an activity that lacks
        // the interface.
        final LocationNameDialogListener lListener = (LocationNameDialogListener) getActivity();
        // The field is the dialog's only custom view, so the tests find it as the first child of
        // android.R.id.custom.
        final EditText lNameInput = new EditText(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.save_location)
                .setView(lNameInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The text is read when OK is clicked, not when the dialog is built.
                        lListener.onDialogPositiveClick(LocationNameDialog.this,
                                lNameInput.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        lListener.onDialogNegativeClick(LocationNameDialog.this);
                    }
                })
                .create();
    }
}
