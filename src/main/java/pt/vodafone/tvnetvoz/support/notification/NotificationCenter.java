/*
 * Handles an alarm broadcast for one EPG program. It drops the program's stored alarm, tells local
 * listeners the alert is gone, and posts a notification whose tap opens MainActivity. The program
 * comes from the parcelable "epg" extra or, when that is absent, is rebuilt from separate extras.
 * On Android O and later the channel named by NOTIFICATION_CHANNEL_ID is created before notify.
 * The program id, parsed as an int, is both the pending-intent request code and the notification
 * id, so each program has one entry.
 */
package pt.vodafone.tvnetvoz.support.notification;

import android.annotation.TargetApi;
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
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.model.EPGProgram;

public class NotificationCenter extends BroadcastReceiver
{
	public static final String NOTIFICATION_CHANNEL_ID = "10001";
	public static final String NOTIFICATION_CHANNEL_NAME = "TvVodafone";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Notification notification;
		// Senders may pass the whole program as a parcelable; otherwise the "epg_*" extras are
		// read by compileEpgProgram.
		EPGProgram program = intent.getParcelableExtra("epg");

		if(program == null)
		{
			program = compileEpgProgram(intent);
		}

		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// The alarm is cleared before anything is shown, so getAlarms no longer lists this program
		// once the notification appears.
		EpgNotificationManager.removeAlarm(context, program);

		// Local broadcast to in-app receivers with the program's title, channel and times, flagged
		// so they do not show a notification of their own.
		Intent i = new Intent("pt.vodafone.tvnetvoz.ALERT_REMOVED");
		i.putExtra("pt.vodafone.tvnetvoz.SHOW_NOTIFICATION", false);
		i.putExtra("program_name", program.getTitle());
		i.putExtra("program_channel_id", program.getChannelId());
		i.putExtra("program_start", program.getStartTime());
		i.putExtra("program_end", program.getEndTime());

		localBroadcastManager.sendBroadcast(i);

		String log = "NotificationCenter-Alarms: " + EpgNotificationManager.getAlarms(context);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent mainActivity = buildNavigationIntent(context);

		// parseInt throws if the id is null or not a decimal int, for example when the intent had
		// neither "epg" nor any extras. The same id as request code keeps one pending intent per
		// program.
		PendingIntent pendingIntent = buildPendingIntent(context, mainActivity, Integer.parseInt(program.getId()));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notification = buildOreoPlusNotification(context, program, pendingIntent);
			// Runs on every receive; creating a channel whose id already exists leaves the user's
			// settings for it in place.
			NotificationChannel channel = buildNotificationChannel(context, NotificationManager.IMPORTANCE_HIGH);
			if(manager != null)
			{
				manager.createNotificationChannel(channel);
			}
		}
		else
		{
			notification = buildNotification(context, program, pendingIntent);
		}


		if(manager != null)
		{
			// Posting again with the same program id replaces that program's earlier notification
			// instead of adding a second one.
			manager.notify(Integer.parseInt(program.getId()), notification);
		}
	}

	/**
	 * Used below Android O, where the framework builder needs no channel.
	 */
	private Notification buildNotification(Context context, EPGProgram program, PendingIntent pendingIntent)
	{
		Notification.Builder mBuilder = new Notification.Builder(context)
				.setContentTitle(program.getTitle())
				.setContentText(context.getString(R.string.home_notification_msg, program.getChannelId()))
				.setOnlyAlertOnce(true)
				.setSmallIcon(R.drawable.ic_stat_notify)
				.setContentIntent(pendingIntent);
		return mBuilder.build();
	}

	public Notification buildOreoPlusNotification(Context context, EPGProgram program, PendingIntent pendingIntent)
	{
        // The channel id must match the one created in buildNotificationChannel, or the
        // notification is not shown on Android O and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_stat_notify)
        .setContentTitle(program.getTitle())
        .setContentText(context.getString(R.string.home_notification_msg, program.getChannelId()))
        .setOnlyAlertOnce(true)
        .setAutoCancel(false)
        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
        .setContentIntent(pendingIntent);

		return mBuilder.build();
    }

	@TargetApi(Build.VERSION_CODES.O)
	private NotificationChannel buildNotificationChannel(Context context, int importance)
	{
		NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);

		channel.enableLights(true);
		channel.setLightColor(ContextCompat.getColor(context, R.color.vod_red));
		channel.enableVibration(true);
		// Android reads the first value as the delay before vibrating, then alternates on and off
		// durations in milliseconds.
		channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

		return channel;
	}

	private PendingIntent buildPendingIntent(Context context, Intent intent, int uniqueId)
	{
		// FLAG_UPDATE_CURRENT swaps in this intent's extras if a pending intent with the same
		// request code exists; FLAG_IMMUTABLE stops the receiver from filling in the intent.
		return PendingIntent.getActivity(context, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private Intent buildNavigationIntent(Context context)
	{
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With NEW_TASK, REORDER_TO_FRONT brings a running MainActivity forward instead of
		// starting another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	private EPGProgram compileEpgProgram(Intent intent)
	{
		// With no extras the program keeps its default field values; with extras, a missing
		// "epg_start" or "epg_end" reads as 0.
		EPGProgram program = new EPGProgram();
		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			program.setId(extras.getString("epg_id"));
			program.setTitle(extras.getString("epg_name"));
			program.setChannelId(extras.getString("epg_channel"));
			program.setSeason(extras.getString("epg_season"));
			program.setStartTime(extras.getLong("epg_start"));
			program.setEndTime(extras.getLong("epg_end"));
		}
		return program;
	}
}
