/*
 * Runs the launcher activity under Robolectric and checks three things in order: the grid's title
 * and item count, the stored reminder time against the alarm that was actually scheduled, and then
 * a PNG rendering of the window. The alarm check reads the shadow alarm manager's next alarm, so
 * it relies on start-up having scheduled that alarm.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Starts the app from its launcher activity, as the README's start command does: prints the
 * toolbar title and the grid's size, and writes target/main-screen.png. The start also sets the
 * reminder alarm for 10:00 ninety days on.
 */
public class StartTest extends AppTest {
    @Test
    public void mainScreenListsEverySeededStyleUnderTheAllTitle() throws Exception {
        StyleDrawerMainActivity main = startMain();
        RecyclerView grid = grid(main);
        // The first child must exist before the count and the screenshot; getChildAt(0) gives null
        // on an empty grid, and this line would then throw.
        loaded(grid.getChildAt(0).findViewById(R.id.style_picture));
        int styles = grid.getAdapter().getItemCount();
        System.out.println("Toolbar title: " + title(main) + "; styles in the grid: " + styles);
        assertEquals(main.getString(R.string.all), title(main));
        assertEquals(143, styles);

        // The expected time is built from today's date in the default time zone, and its
        // milliseconds are left as they come.
        Calendar tenOClock = Calendar.getInstance();
        tenOClock.set(Calendar.HOUR_OF_DAY, 10);
        tenOClock.set(Calendar.MINUTE, 0);
        tenOClock.set(Calendar.SECOND, 0);
        tenOClock.add(Calendar.DATE, 90);
        long stored = MyPreferences.AppNotificationTime(app);
        // Dividing both values by 1000 drops the milliseconds, so 1234 ms and 1999 ms both give 1.
        assertEquals(tenOClock.getTimeInMillis() / 1000, stored / 1000);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(stored, alarm.triggerAtTime);
        // The alarm's PendingIntent must have been created immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());

        View screen = main.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either size is zero.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, because FileOutputStream creates no directories.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
