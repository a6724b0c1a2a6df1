/*
 * Shows a tips dialog that cannot be cancelled, with a checkbox deciding whether the tips appear
 * again. Before building the dialog, it writes true to the tips preference and then reads it back
 * into the checkbox. Only the Save button writes the checkbox state back to the preference.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

public class TipsFragment extends DialogFragment {
    CheckBox appTips;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // With both the fragment and the built dialog non-cancellable, Save is the only way to
        // close it.
        setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // No root is given because the AlertDialog takes the view through setView.
        View v = inflater.inflate(R.layout.fragment_tips, null);
        appTips = v.findViewById(R.id.App_tips_checkbox);

        MyPreferences.setAppTips(getContext(),true);//set shared preferences to true to enable it to show apptips

        appTips.setChecked(MyPreferences.showAppTips(getContext()));

        return new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.quick_tips))
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // store whether the tips should be shown again, as the checkbox says
                        MyPreferences.setAppTips(getContext(), appTips.isChecked());

                    }
                })
                .setView(v)
                .setCancelable(false)
                .create();
    }
}
