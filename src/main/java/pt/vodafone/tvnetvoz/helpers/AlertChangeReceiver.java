/*
 * Base receiver for the in-process ALERT_ADDED and ALERT_REMOVED broadcasts that
 * AlarmNotificationService sends. Subclasses supply onReceive and read the program details from
 * the PROGRAM_* extras. register must run before unRegister, because unRegister uses the
 * LocalBroadcastManager that register stores.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class AlertChangeReceiver extends BroadcastReceiver {

    public static final String ALERT_ADDED = "pt.vodafone.tvnetvoz.ALERT_ADDED";
    public static final String ALERT_REMOVED = "pt.vodafone.tvnetvoz.ALERT_REMOVED";

    public static final String PROGRAM_NAME = "program_name";
    /**
     * In the broadcasts from AlarmNotificationService this carries the same start time as
     * PROGRAM_START_TIME.
     */
    public static final String PROGRAM_TIME = "program_time";
    public static final String PROGRAM_CHANNEL_ID = "program_channel_id";
    public static final String PROGRAM_SEASON = "program_season";
    public static final String PROGRAM_EPISODE = "program_episode";
    public static final String PROGRAM_START_TIME = "program_start";
    public static final String PROGRAM_END_TIME = "program_end";

    public LocalBroadcastManager lbm;

    public void register(Context context) {
        lbm = LocalBroadcastManager.getInstance(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ALERT_ADDED);
        filter.addAction(ALERT_REMOVED);

        lbm.registerReceiver(this, filter);
    }

    public void unRegister() {
        lbm.unregisterReceiver(this);
    }

}
