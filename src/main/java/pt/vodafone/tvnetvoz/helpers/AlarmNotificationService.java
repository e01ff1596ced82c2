/*
 * Schedules, cancels and records reminders for EPG programs. setAlarm stores the program in the
 * default SharedPreferences, announces it with an ALERT_ADDED local broadcast and sets a wakeup
 * alarm one minute before the program starts. removeAlarm deletes the record, sends ALERT_REMOVED
 * and cancels the alarm. Each record lives under the program id as a pipe-separated string, and
 * each id is also kept in the alarms string set; getAlarm and alarmExits read the records back.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import pt.vodafone.tvnetvoz.model.EPGProgram;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class AlarmNotificationService {

    /**
     * Subtracted from the program start time to get the alarm time.
     */
    public static final int ALARM_TIME = 1; /// VALUE in MINUTES

    public static final String EPG = "epg";
    public static final String EPG_CHANNEL_ID = "epg_channel";
    public static final String EPG_SEASON = "epg_season";
    public static final String EPG_NAME = "epg_name";
    public static final String EPG_END = "epg_end";
    public static final String EPG_ID = "epg_id";
    public static final String EPG_START = "epg_start";
    /**
     * Default for getStringSet. addValue and removeValue copy whatever set they receive, so they
     * never modify this shared instance.
     */
    public static Set<String> emptySet = new HashSet<String>();
    public Context mContext;
    public AlarmManager alarmManager;
    public LocalBroadcastManager lbm;

    public AlarmNotificationService(Context context) {
        this.mContext = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        lbm = LocalBroadcastManager.getInstance(context);
    }


    /**
     * Example: a program starting at 20:00 gets an alarm at 19:59. The id must be a decimal int
     * because it becomes the PendingIntent request code; a non-numeric id throws
     * NumberFormatException before anything is stored or broadcast.
     */
    public void setAlarm(EPGProgram epgProgram, Intent notificationIntent) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epgProgram.getStartTime());
        calendar.add(Calendar.MINUTE, -ALARM_TIME);
        long mAlarmTime = calendar.getTimeInMillis();

        Bundle bundle = new Bundle();
        bundle.putString(EPG_ID, epgProgram.getId());
        bundle.putString(EPG_NAME, epgProgram.getTitle());
        bundle.putString(EPG_CHANNEL_ID, epgProgram.getChannelId());
        bundle.putString(EPG_SEASON, epgProgram.getSeason());
        bundle.putLong(EPG_START, epgProgram.getStartTime());
        bundle.putLong(EPG_END, epgProgram.getEndTime());
        notificationIntent.putExtras(bundle);

        int value = Integer.parseInt(epgProgram.getId());

        // FLAG_UPDATE_CURRENT makes a repeat call for the same id and an equal intent reuse the
        // existing PendingIntent with the new extras. Setting the alarm again then replaces the
        // earlier one instead of adding a second.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, value,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        addAlarm(mContext, epgProgram);

        Intent alertIntent = new Intent(AlertChangeReceiver.ALERT_ADDED);
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_NAME, epgProgram.getTitle());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_TIME, epgProgram.getStartTime().longValue());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_CHANNEL_ID, epgProgram.getChannelId());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_SEASON, epgProgram.getSeason());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_EPISODE, "");
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_START_TIME, epgProgram.getStartTime().longValue());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_END_TIME, epgProgram.getEndTime().longValue());

        lbm.sendBroadcast(alertIntent);

        // Below Android M, setWindow lets the alarm fire anywhere within 1000 ms after the time;
        // from M on, setAndAllowWhileIdle lets it fire even in Doze idle mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, mAlarmTime, 1000, pi);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, mAlarmTime, pi);
        }
    }

    /**
     * Cancelling works only if notificationIntent matches the one given to setAlarm under
     * Intent.filterEquals, which ignores extras. The PendingIntent is looked up by that match
     * together with the request code derived from the id.
     */
    public void removeAlarm(EPGProgram epgProgram, Intent notificationIntent) {
        int value = Integer.parseInt(epgProgram.getId());

        PendingIntent pi = PendingIntent.getBroadcast(mContext, value,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        removeAlarm(mContext, epgProgram);

        Intent alertIntent = new Intent(AlertChangeReceiver.ALERT_REMOVED);
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_NAME, epgProgram.getTitle());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_TIME, epgProgram.getStartTime().longValue());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_CHANNEL_ID, epgProgram.getChannelId());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_SEASON, epgProgram.getSeason());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_EPISODE, "");
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_START_TIME, epgProgram.getStartTime().longValue());
        alertIntent.putExtra(AlertChangeReceiver.PROGRAM_END_TIME, epgProgram.getEndTime().longValue());

        lbm.sendBroadcast(alertIntent);

        alarmManager.cancel(pi);
    }


    /**
     * True only when a record is stored under id and its first field equals id, which addAlarm
     * always writes. With no record, the comparison is against the id of a freshly constructed
     * EPGProgram.
     */
    public boolean alarmExits(String id) {
        EPGProgram epgProgram = getAlarm(mContext, id);
        return id.equals(epgProgram.getId());
    }

    public EPGProgram getAlarm(Context context, String epgKey) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String epgProgram = prefs.getString(epgKey, "");

        if (epgProgram.isEmpty()) {
            return new EPGProgram();
        }

        // Record layout written by addAlarm is id|title|start|channel|season||end, and the pipe is
        // escaped because split takes a regex. Example: 42|News|1200|7|2||1800 splits into seven
        // columns with index 5 empty, so the end time is read from index 6.
        String[] columns = epgProgram.split("\\|");

        EPGProgram program = new EPGProgram();
        program.setId(columns[0]);
        program.setTitle(columns[1]);
        program.setStartTime(Long.parseLong(columns[2]));
        program.setChannelId(columns[3]);
        program.setSeason(columns[4]);
        program.setEndTime(Long.parseLong(columns[6]));
        return program;
    }

    public void addAlarm(Context context, EPGProgram epg) {
        addValue(context, epg.getId(), "alarms");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // The double pipe leaves an empty sixth field that getAlarm skips. Null fields become the
        // text null through string concatenation.
        String mAlarm = epg.getId() + "|" + epg.getTitle() + "|" + epg.getStartTime() + "|" + epg.getChannelId() +
                "|" + epg.getSeason() + "|" + "|" + epg.getEndTime();
        editor.putString(epg.getId(), mAlarm).apply();

    }

    /**
     * Static so it can be called without an instance. It drops the id from the alarms set and
     * deletes its record, but does not touch AlarmManager.
     */
    public static void removeAlarm(Context context, EPGProgram epgProgram) {
        removeValue(context, epgProgram.getId(), "alarms");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(epgProgram.getId()).apply();
    }

    public static void addValue(Context context, String string, String list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The set returned by getStringSet must not be modified, so it is copied into a new
        // HashSet, changed, and written back whole.
        Set<String> values = new HashSet<>(prefs.getStringSet(list, emptySet));

        SharedPreferences.Editor editor = prefs.edit();
        values.add(string);
        editor.putStringSet(list, values).apply();

    }

    public static void removeValue(Context context, String string, String list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> values = new HashSet<>(prefs.getStringSet(list, emptySet));

        SharedPreferences.Editor editor = prefs.edit();
        values.remove(string);
        editor.putStringSet(list, values).apply();

    }
}
