/*
 * Handles a fired program alert. It rebuilds the program from the intent, removes its scheduled
 * alarm, tells in-app listeners the alert was removed, then posts a system notification that opens
 * the start activity. The program arrives either as a parcelable "epg" extra or as separate id,
 * title, channel and start-time extras. Its id doubles as the notification id.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.ui.activity.StartActivity;
import pt.vodafone.tvnetvoz.utils.alarms.AlarmScheduler;

public class NotificationCenter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final EPGProgram program = (EPGProgram) intent.getParcelableExtra("epg");
        EPGProgram searchedProgram;
        // Without the parcelable, fields are read from loose extras. If the intent has no extras
        // at all, the program keeps whatever its no-argument constructor sets.
        if (program == null) {
            searchedProgram = new EPGProgram();
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                searchedProgram.setId(extras.getString("epg_id"));
                searchedProgram.setTitle(extras.getString("epg_name"));
                searchedProgram.setChannelId(extras.getString("epg_channel"));
                searchedProgram.setStartTime(extras.getLong("epg_start"));
            }
        } else {
            searchedProgram = program;
        }

        final LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);

        // The alarm is removed before the ALERT_REMOVED broadcast, so listeners that query the
        // scheduler no longer see this program.
        AlarmScheduler.removeAlarm(context, searchedProgram);

        final Intent broadcastIntent = new Intent("pt.vodafone.tvnetvoz.ALERT_REMOVED");
        broadcastIntent.putExtra("program_name", searchedProgram.getTitle());

        broadcaster.sendBroadcast(broadcastIntent);

        // Debug
        new StringBuilder("NotificationCenter-Alarms: ").append(AlarmScheduler.getAlarms(context));

        final Intent i = new Intent(context, StartActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert reuse one PendingIntent.
        // Tapping any of these notifications just brings the existing task forward.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification noti = new Notification.Builder(context)
                .setContentTitle(searchedProgram.getTitle())
                .setContentText(
                        context.getString(R.string.home_notification_msg,
                                searchedProgram.getChannelId()))
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentIntent(pendingIntent).build();
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (nm != null) {
            // The id must parse as a decimal int, or parseInt throws NumberFormatException.
            // Notifying again with the same id replaces the earlier notification instead of adding
            // one.
            nm.notify(Integer.parseInt(searchedProgram.getId()), noti);
        }
    }
}
