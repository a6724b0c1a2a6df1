/*
 * Reschedules the repeating notification alarm from the stored notification time. It reads that
 * time and moves it forward in 90-day steps until it is no longer in the past. It then registers
 * an inexact daily alarm for AlarmNotificationReceiver at that moment and writes the new time back
 * through MyPreferences.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class StartupNotificationReceiver extends BroadcastReceiver {
    static PendingIntent pendingIntent;
    static AlarmManager aManager;
    TextView textView;
    public StartupNotificationReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"",Toast.LENGTH_LONG).show();
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        currentTime.set(Calendar.SECOND,0);
        Intent i = new Intent(context, AlarmNotificationReceiver.class);
        Date notificationTimer = new Date(MyPreferences.AppNotificationTime(context));
        Calendar calendarSet = Calendar.getInstance();
        calendarSet.setTimeInMillis(notificationTimer.getTime());
        calendarSet.set(Calendar.SECOND,0);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        calendarNow.set(Calendar.SECOND,0);
        // This PendingIntent has the same target and request code 0 as the one built in
        // StyleDrawerMainActivity, so the alarm set below replaces that alarm instead of adding a
        // second one.
        pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(currentTime.getTime().after(calendarSet.getTime())){
            do {
                // Each pass moves calendarSet 90 days ahead at the stored hour, because the
                // lenient Calendar turns hour h + 2160 into the same hour 90 days later. Example:
                // stored day 0 and now day 100 gives day 90, still past, then day 180, which ends
                // the loop.
                calendarSet.set(Calendar.HOUR_OF_DAY, notificationTimer.getHours() + 2160); // 3 months
            }while (currentTime.getTime().after(calendarSet.getTime()));
        }
        aManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendarSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        MyPreferences.setAppNotificationTimer(context,calendarSet.getTime());
        toast.show();
        toast.cancel();
    }
}
