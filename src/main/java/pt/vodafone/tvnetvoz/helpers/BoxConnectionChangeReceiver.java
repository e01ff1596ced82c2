/*
 * Base receiver for in-process broadcasts about the box connection state; subclasses supply
 * onReceive. BoxConnector sends BOX_CONNECTING before each connect attempt and BOX_CONNECTED after
 * a successful one. register stores the LocalBroadcastManager that unRegister needs, so calling
 * unRegister first throws a NullPointerException.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BoxConnectionChangeReceiver extends BroadcastReceiver {

    public static final String BOX_CONNECTED = "pt.vodafone.tvnetvoz.BOX_CONNECTED";
    public static final String BOX_DISCONNECTED = "pt.vodafone.tvnetvoz.BOX_DISCONNECTED";
    public static final String BOX_CONNECTING = "pt.vodafone.tvnetvoz.BOX_CONNECTING";

    public LocalBroadcastManager lbm;

    public void register(Context context) {
        lbm = LocalBroadcastManager.getInstance(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BOX_CONNECTED);
        filter.addAction(BOX_DISCONNECTED);
        filter.addAction(BOX_CONNECTING);

        lbm.registerReceiver(this, filter);
    }

    public void unRegister() {
        lbm.unregisterReceiver(this);
    }


}
