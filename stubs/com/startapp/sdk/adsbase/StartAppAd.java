/*
 * Stand-in for the StartApp ad SDK's interstitial ad (an ad service, not rebuilt here): no ad is
 * fetched or drawn; showAd() answers whether loadAd() was called, as a loaded ad would.
 */
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
    public enum AdMode { AUTOMATIC }

    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void onBackPressed(Activity activity) {
    }

    public void loadAd(AdMode mode) {
        loaded = true;
    }

    public boolean showAd() {
        return loaded;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
