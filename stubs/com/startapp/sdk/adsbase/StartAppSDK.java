/*
 * Stand-in for the StartApp ad SDK's entry point (an ad service, not rebuilt here): it only lets
 * the app's calls run.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
