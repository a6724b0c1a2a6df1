/*
 * Sends the boot broadcast and direct broadcasts to AlarmNotificationReceiver, then checks the
 * time stored through MyPreferences, the next alarm held by Robolectric's alarm manager, and the
 * posted notifications. Each case stores a minute-aligned time from minute, broadcasts, and idles
 * the looper so the receiver has finished before anything is read.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;

/** Job 10: the boot and alarm broadcasts, and the notification time they keep. */
public class NotificationTest extends AppTest {
    /**
     * One hour in milliseconds, used to spell the expected shift as 2 × 2160 hours, which is 180
     * days.
     */
    private static final long HOUR = 3600_000L;

    /** Now with seconds cleared, moved on by the given days; waits out the last seconds of a minute. */
    private static Calendar minute(int days) throws InterruptedException {
        // When fewer than three seconds of the minute remain, waiting three seconds keeps the
        // stored time and the receiver's check in the same minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 57) {
            Thread.sleep(3000);
        }
        Calendar time = Calendar.getInstance();
        time.set(Calendar.SECOND, 0);
        time.add(Calendar.DATE, days);
        return time;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void bootReArmsAndTheAlarmNotifiesInTheStoredMinuteOrMovesOn() throws Exception {
        Calendar stored = minute(-100);
        MyPreferences.setAppNotificationTimer(app, stored.getTime());
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A time 100 days past is moved on by 180 days at boot, landing 80 days ahead, and the
        // alarm is armed for it, repeating daily through an immutable PendingIntent.
        stored.add(Calendar.DATE, 180);
        assertEquals(stored.getTimeInMillis(), (long) MyPreferences.AppNotificationTime(app));
        assertEquals(stored.getTimeInMillis(), alarm().triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm().interval);
        assertTrue(shadowOf(alarm().operation).isImmutable());

        Calendar due = minute(0);
        MyPreferences.setAppNotificationTimer(app, due.getTime());
        // A stored time in the current minute posts a notification on channel_notify_001 and
        // leaves the time as it was; the notification's immutable content intent opens the main
        // activity.
        broadcast(new Intent(app, AlarmNotificationReceiver.class));
        assertEquals(due.getTimeInMillis(), (long) MyPreferences.AppNotificationTime(app));
        assertNotNull(notifications().getNotificationChannel("channel_notify_001"));
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        posted.contentIntent.send();
        assertEquals(StyleDrawerMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Calendar missed = minute(-100);
        MyPreferences.setAppNotificationTimer(app, missed.getTime());
        broadcast(new Intent(app, AlarmNotificationReceiver.class));
        // A missed time is moved on by the same 180 days when the alarm fires, the alarm follows
        // it, and the notification count stays at one.
        long movedOn = missed.getTimeInMillis() + 2 * 2160 * HOUR;
        assertEquals(movedOn, (long) MyPreferences.AppNotificationTime(app));
        assertEquals(movedOn, alarm().triggerAtTime);
        assertTrue(shadowOf(alarm().operation).isImmutable());
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void aStoredTimeStillAheadIsKeptAndNeverNotifiesEarly() throws Exception {
        // A time three days ahead survives both the boot and an alarm broadcast unchanged, the
        // alarm is set for it, and nothing is posted.
        Date ahead = minute(3).getTime();
        MyPreferences.setAppNotificationTimer(app, ahead);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ahead.getTime(), (long) MyPreferences.AppNotificationTime(app));
        broadcast(new Intent(app, AlarmNotificationReceiver.class));
        assertEquals(ahead.getTime(), (long) MyPreferences.AppNotificationTime(app));
        assertEquals(ahead.getTime(), alarm().triggerAtTime);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
