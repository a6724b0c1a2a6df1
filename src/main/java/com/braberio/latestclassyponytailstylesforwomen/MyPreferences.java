/*
 * Stores and reads two app-wide flags and the next notification time in the default
 * SharedPreferences. Each static helper opens the preferences again from the Context it is given.
 * The setters write with apply(), so later reads in the same process see the new value at once
 * while the disk write finishes in the background.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

public class MyPreferences {
    private static final String PREFERENCE_SHOW_TIPS = "preference_show_tips";
    private static final String PREFERENCE_RATED = "preference_rated";
    private static final String PREFERENCE_NOTIFICATION_TIME = "preference_notification_time";

    /**
     * Returns true until setAppRated stores false, and also returns true when the key has never
     * been written.
     */
    public static Boolean AppNotRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_RATED, true);
    }
    public static Long AppNotificationTime(Context context) {
        Date date = new Date();
        date.setHours(10);
        date.setSeconds(0);
        date.setMinutes(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient, so hour 10 + 2160 rolls forward 90 days: today at 10:00 becomes
        // 10:00 ninety days later. This value is only the fallback used when no time has been
        // stored.
        calendar.set(Calendar.HOUR_OF_DAY, date.getHours() + 2160); // 3 months
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREFERENCE_NOTIFICATION_TIME, calendar.getTimeInMillis());
    }

    public static void setAppRated(Context context, boolean fieldValue) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREFERENCE_RATED, fieldValue)
                .apply();
    }
    public static void setAppNotificationTimer(Context context, Date date) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREFERENCE_NOTIFICATION_TIME, date.getTime())
                .apply();
    }

    public static Boolean showAppTips(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_SHOW_TIPS, true);
    }
    public static void setAppTips(Context context, boolean fieldValue) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREFERENCE_SHOW_TIPS, fieldValue)
                .apply();
    }
}
