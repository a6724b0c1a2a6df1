/*
 * Handles each broadcast by checking whether the stored notification time is the current minute.
 * If it is, it posts one notification that opens StyleDrawerMainActivity, with text picked at
 * random. If it is not, it reschedules the alarm. Rescheduling moves the stored time past the
 * present in 90-day steps, sets an inexact daily repeating alarm aimed back at this receiver, and
 * writes the new time back through MyPreferences. Each later broadcast repeats the same check
 * against that written time. The alarm fields are filled only in the rescheduling branch.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * As a WakefulBroadcastReceiver it gets onReceive on the main thread, and all work here runs
 * there.
 */
public class AlarmNotificationReceiver extends WakefulBroadcastReceiver {
    PendingIntent PendingI;
    NotificationCompat.Builder notificationComp;
    String title;
    /**
     * Static, so the last AlarmManager fetched stays shared across receiver instances.
     */
    static AlarmManager aManager;
    /**
     * The same id is used both to build the notification and to create its channel on Android O
     * and later, so the two must stay equal.
     */
    String channelId="channel_notify_001";
    public void onReceive(Context context, Intent intent){


        // Every notification uses the app name as its title, whichever text is picked below.
        title=context.getString(R.string.app_name);
        final Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        Date notifyTime = new Date();
        // The stored value is epoch milliseconds, read through MyPreferences.
        notifyTime.setTime(MyPreferences.AppNotificationTime(context));

        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());
        time.setTime(notifyTime);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Seconds are zeroed on the current time so it can equal a stored time that was saved with
        // zero seconds.
        now.set(Calendar.SECOND, 0);
        // toGMTString formats to whole seconds, so a broadcast arriving at any second of the
        // minute matches. For example, one arriving at 08:30:41 on the stored date matches a
        // stored time of 08:30:00, while one on a different date or minute goes to rescheduling.
        if (now.getTime().toGMTString().contentEquals(time.getTime().toGMTString())){

            Intent notificationIntent = new Intent(context, StyleDrawerMainActivity.class);
            notificationIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_IMMUTABLE gives a fixed tap action that opens the main
            // activity in a new task.
            PendingIntent pintent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            toast.show();

            Random rand=new Random();
            // nextInt(6) returns 0 to 5, so values 0 and 1 (two of six, about a third) use the
            // shared description string, and the rest build a composed message.
            int num=rand.nextInt(6);
            if(num<2){
                String text=context.getString(R.string.share_description);
                notificationComp = new NotificationCompat.Builder(context, channelId)
                        .setContentText(text)
                        .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText
                                (text))
                        .setTicker(context.getResources().getString(R.string.app_name)+" App")

                        .setContentTitle(title)
                        .setContentIntent(pintent)
                        .setSmallIcon(R.drawable.originallauncher)
                ;



            }
            else {

                // Two independent draws are made: random (0 to 7) picks the message ending and
                // random2 (0 to 4) picks the opening and adjective.
                int random = rand.nextInt(8);
                int random2 = rand.nextInt(5);
                String opening = "Check out these Hairstyles App with ";
                String adjective="gorgeous";
                // "gorgeous" and the first opening are the defaults that each random2 case may
                // overwrite. For example, random2 = 3 gives "It's been a while. Check out this App
                // with lovely", and random2 = 2 keeps "gorgeous" with the "lots of" opening.
                if(random2==0){
                    adjective="classic";
                }
                else if(random2==3){
                    adjective="lovely";
                    opening = "It's been a while. Check out this App with ";
                }
                else if(random2==1){
                    adjective="beautiful";
                    opening = "Please Check out this App. It has ";
                }
                else if(random2==2){
                    opening = "Check out Fashion this App with lots of ";
                }
                else if(random2==4){
                    opening = "Check out this App with ";
                }
                else{
                    adjective="trending";
                }

                // Each branch joins the opening and adjective with its own ending. For example,
                // random = 4 with random2 = 1 gives "Please Check out this App. It has beautiful
                // Men's Hairstyles".
                if (random == 0) {
                    String text=opening+adjective+" Hairstyles for Men";
                    notificationComp = new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))                              .setAutoCancel(true)
                            .setContentIntent(pintent)
                            .setSmallIcon(R.drawable.originallauncher)
                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                    ;
                } else if (random == 1) {
                    String text= opening+adjective+ " trending Hairstyles for Men";
                    notificationComp = new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                            .setAutoCancel(true)
                            .setContentIntent(pintent)
                            .setSmallIcon(R.drawable.originallauncher)
                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                    ;
                } else if (random == 2) {
                    // This branch and the random == 4 branch set no BigTextStyle, so their text
                    // shows only in the collapsed single-line form.
                    String text= opening+adjective+ " Hairstyles for men";
                    notificationComp = new NotificationCompat.Builder(context, channelId)

                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.originallauncher)
                            .setContentText(text).setAutoCancel(true)
                            .setContentIntent(pintent)
                    ;

                } else if (random == 3) {
                    String text=opening+adjective+" latest Hairstyles for Men";
                    notificationComp = new NotificationCompat.Builder(context, channelId)

                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                            .setContentIntent(pintent)
                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                            .setContentTitle(title)
                            .setAutoCancel(true)


                            .setSmallIcon(R.drawable.originallauncher)
                    ;
                } else if (random == 4) {
                    String text=opening+adjective+" Men's Hairstyles";
                    notificationComp = new NotificationCompat.Builder(context, channelId)

                            .setSmallIcon(R.drawable.originallauncher)
                            .setContentText(text)
                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setContentIntent(pintent)
                    ;

                } else if (random == 5) {
                    String text=opening+adjective+" latest Hairstyles for Men";
                    notificationComp = new NotificationCompat.Builder(context, channelId)



                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                            .setAutoCancel(true)

                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                            .setContentTitle(title)

                            .setContentIntent(pintent)
                            .setSmallIcon(R.drawable.originallauncher);


                } else if (random == 6) {
                    String text=opening+adjective+" latest trending Hairstyles for Men";
                    notificationComp = new NotificationCompat.Builder(context, channelId)


                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                            .setAutoCancel(true)

                            .setContentTitle(title)

                            .setSmallIcon(R.drawable.originallauncher)

                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                            .setContentIntent(pintent);

                } else if (random == 7) {
                    String text=opening+adjective+"  Men's Hairstyles";
                    notificationComp = new NotificationCompat.Builder(context, channelId)

                            .setTicker(context.getResources().getString(R.string.app_name) + " APP")
                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                            .setAutoCancel(true)
                            .setContentIntent(pintent)


                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.originallauncher)

                    ;

                }
            }



            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Creating a channel with an id that
            // already exists does not add a second channel, so running this on every match is
            // harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel(channelId, "channel_n", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("channel_descrip");
                notificationManager.createNotificationChannel(notificationChannel);

            }

            // Fixed id 0 makes each new notification replace the previous one from this receiver
            // instead of stacking.
            notificationManager.notify(0, notificationComp.build());

        // The toast shown earlier in this branch is cancelled once the notification has been
        // posted.
        toast.cancel();
        }
        else{
            // The pending broadcast targets this receiver, so each alarm firing re-enters
            // onReceive and runs the time check again.
            Intent activityIntent = new Intent(context, AlarmNotificationReceiver.class);
            Date date=new Date(MyPreferences.AppNotificationTime(context));
            Calendar nextTime = Calendar.getInstance();
            nextTime.setTimeInMillis(date.getTime());
            // Seconds are zeroed on both times so the past-or-future test below compares whole
            // minutes.
            nextTime.set(Calendar.SECOND, 0);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            currentTime.set(Calendar.SECOND, 0);
            // The same request code and intent give an equal PendingIntent each time, so setting
            // the alarm below replaces any earlier alarm rather than adding another.
            PendingI = PendingIntent.getBroadcast(context, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
            // The field is refreshed here on every rescheduling pass.
            aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // move the stored time forward in 90-day steps until it lies in the future
            if(currentTime.getTime().after(nextTime.getTime())){
                int i=0;
                while(i==0){
                    // 24*90 hours is 90 days, which keeps the hour and minute in most cases.
                    // Example: stored 1 Jan 08:30, now 10 Jan, so nextTime becomes 1 Apr 08:30
                    // after one step.
                    nextTime.add(Calendar.HOUR_OF_DAY, 24*90);
                    // The loop stops once nextTime is no longer before the present minute, so
                    // nextTime never ends in the past.
                    if(currentTime.getTime().after(nextTime.getTime())){
                       i=0;
                    }
                    else{
                        i=1;
                    }
                }

            }

            // RTC_WAKEUP wakes the device, and the inexact repeating mode lets the system shift
            // deliveries to batch them with other alarms, starting near nextTime and then about
            // once a day.
            aManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTime
                    .getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingI);


            // Writing the moved time back makes the next broadcast compare against the rescheduled
            // moment, not the old past one.
            MyPreferences.setAppNotificationTimer(context, nextTime.getTime());
        }


    }
}
