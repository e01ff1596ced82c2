/*
 * Posts a phone notification when a scheduled programme-guide alert broadcast arrives. It rebuilds
 * the programme from the intent, deletes its stored alarm, and tells in-app listeners through a
 * local broadcast that the alert was removed. It then posts a notification that opens
 * MainActivity. The programme id, parsed as an int, serves as both the PendingIntent request code
 * and the notification id, so a later alert for the same id replaces the earlier one. On Android O
 * and newer a high-importance channel is registered for the notification.
 */
package pt.vodafone.tvnetvoz.helpers.epg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.MainActivity;
import pt.vodafone.tvnetvoz.helpers.LocalBroadcaster;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.support.alarms.AlarmHelper;

public class NotificationCenter extends BroadcastReceiver {

    public NotificationCenter(){
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A parcelable "epg" extra is preferred; when it is absent the programme is assembled from
        // separate flat extras, and if there are no extras at all the new EPGProgram keeps
        // whatever defaults its constructor sets.
        EPGProgram epgEvent = intent.getParcelableExtra("epg");
        if (epgEvent == null) {
            epgEvent = new EPGProgram();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                epgEvent.setId(extras.getString("epg_id"));
                epgEvent.setTitle(extras.getString("epg_name"));
                epgEvent.setChannelId(extras.getString("epg_channel"));
                epgEvent.setStartTime(extras.getLong("epg_start"));
            }
        }

        LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(context);
        // The alert has now fired, so its stored alarm is deleted before the removal broadcast
        // goes out.
        AlarmHelper.removeAlarm(context, epgEvent);
        Intent i = new Intent("pt.vodafone.tvnetvoz.ALERT_REMOVED");
        i.putExtra("pt.vodafone.tvnetvoz.SHOW_NOTIFICATION", false);
        localBroadcaster.sendBroadcast(i);

        new StringBuilder("NotificationCenter-Alarms: ").append(AlarmHelper.getAlarms(context));

        Notification notification;
        NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);

        // The launcher's action and category, with the flags below, make a tap bring the app's
        // existing task forward rather than stacking another copy.
        notificationIntent.setAction("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Start the activity in a new task
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // Bring an existing instance to the front

        // The id must parse as a decimal integer, or parseInt throws and no notification is shown;
        // for id "42" the request code and notification id are both 42. FLAG_UPDATE_CURRENT reuses
        // a pending intent with the same code and updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(epgEvent.getId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // NotificationChannel exists only from API 26, and the builder's channel id must match the
        // channel created below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "10001";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "StreamBox",
                    NotificationManager.IMPORTANCE_HIGH);

            notification = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentTitle(epgEvent.getParentTitle())
                    .setContentText(context.getString(R.string.home_notification_msg, epgEvent.getChannelId()))
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(false)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(contentIntent).build();

            // These settings take effect only because they are applied before the channel object
            // is passed to createNotificationChannel.
            channel.enableLights(true);
            channel.setLightColor(ContextCompat.getColor(context, R.color.vod_red));
            channel.enableVibration(true);
            // Android reads this array as alternating off and on durations in milliseconds.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            notification = new Notification.Builder(context)
                    .setContentTitle(epgEvent.getParentTitle())
                    .setContentText(context.getString(R.string.home_notification_msg, epgEvent.getChannelId()))
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentIntent(contentIntent)
                    .build();
        }

        if (notificationManager != null) {
            notificationManager.notify(Integer.parseInt(epgEvent.getId()), notification);
        }

    }


}
