/*
 * Shows an about box whose version line comes from the package manager, with three buttons. The
 * neutral button only closes the dialog. The negative and positive buttons each open a store page
 * with an ACTION_VIEW intent: the first lists the publisher's apps and the second shows this app's
 * own listing. When no installed activity can handle either link, a short toast appears instead.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

public class AboutAppFragment extends DialogFragment {
    TextView mVersion;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        @SuppressLint("InflateParams") View v = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_about, null);
        // The layout is inflated without a parent, so the view is looked up here before the dialog
        // exists.
        mVersion = v.findViewById(R.id.version);
        // If the package lookup throws, the exception is swallowed and the version view keeps the
        // text from the layout.
        try {

            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity()
                    .getPackageName(), 0);

            String version = pInfo.versionName;
            // The text is built from the installed versionName, so a versionName of "1.5" shows as
            // "Version 1.5".
            mVersion.setText("Version " + version);
        } catch (Exception e) {

        }
        // AlertDialog closes itself after any button click, so this listener needs no body for the
        // back button to dismiss the dialog.
        return new AlertDialog.Builder(getContext()).setView(v).setNeutralButton(getResources()
                .getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        }).setNegativeButton(getString(R.string.more_app), new DialogInterface.OnClickListener
                () {
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // ActivityNotFoundException means no app can open the link, and the toast
                    // reports that instead of crashing.
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(getActivity(), getString(R.string.market_app_not_found),
                            Toast.LENGTH_SHORT).show();
                }

            }

        }).setPositiveButton(getString(R.string.rate_commentApp), new DialogInterface.OnClickListener
                () {
            public void onClick(DialogInterface dialog, int which) {

                // The market scheme plus the running package's id opens this app's own listing in
                // a store app.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(getActivity(), getString(R.string.market_app_not_found),
                            Toast.LENGTH_SHORT).show();
                }

            }

        }).create();

    }


}
