/*
 * On each broadcast, counts expired records and records due within 30 days through SqliteDB. If
 * either count is positive, it posts one notification whose text depends on which counts are
 * positive. Later checks overwrite the text set by earlier ones, so when both counts are positive
 * the combined message wins. Tapping the notification opens LoginActivity.
 */
package com.quamerel.vaahanapp;

import Common.CommonActivity;
import Common.SqliteDB;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DailyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        String quote = "";
        SqliteDB dbhelper = SqliteDB.getSqliteDbController(context);

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, LoginActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 0 and updates
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Formats the date 30 days ahead as yyyy-MM-dd, which serves as the upper bound of the
        // range query.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");

        // Both counts come back as strings and are parsed with Integer.parseInt; each count is
        // queried again in every check below.
        if(Integer.parseInt(dbhelper.totalExpiryData(CommonActivity.getDateTime()))>0){

            quote="Some data is exprired";
        }
        if(Integer.parseInt(dbhelper.totalExpiryinThirtyData(CommonActivity.getDateTime(),s.format(After30days(30)).toString()))>0){
            quote="Some data is exprire in 30 days.";
        }

        // Example: 2 expired and 3 due gives this combined text; 2 expired and 0 due keeps the
        // first text; 0 and 0 leaves quote empty and posts nothing.
        if(Integer.parseInt(dbhelper.totalExpiryData(CommonActivity.getDateTime()))>0&&Integer.parseInt(dbhelper.totalExpiryinThirtyData(CommonActivity.getDateTime(),s.format(After30days(30)).toString()))>0){

            quote="Some data is exprire in 30 days and also some data is expired";
        }
        if((Integer.parseInt(dbhelper.totalExpiryData(CommonActivity.getDateTime()))>0||Integer.parseInt(dbhelper.totalExpiryinThirtyData(CommonActivity.getDateTime(),s.format(After30days(30)).toString()))>0) ){

            Notification notification;

            // The vibration pattern alternates wait and vibrate durations in milliseconds: wait
            // 1s, buzz 1s, pause 1s, buzz 1s, pause 1s.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Alert!!")
                    .setContentText(quote)
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_vahan))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .build();

            // The fixed id 5 makes each new alert replace the previous one.
            notificationManager.notify(5,notification);
        }
    }

    /**
     * Returns the current moment moved forward by day calendar days; with 30 it gives the same
     * clock time 30 days from now.
     */
    private static Date After30days(int day) {

        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DATE, day);
        return gc.getTime();
    }

}
