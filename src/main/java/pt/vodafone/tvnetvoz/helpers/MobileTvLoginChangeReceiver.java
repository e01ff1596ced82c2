/*
 * Delivers app-local login, logout and login-error broadcasts to a subclass's onReceive. register
 * must be called before unregister, because unregister uses the manager that register stores.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class MobileTvLoginChangeReceiver extends BroadcastReceiver {

    private LocalBroadcastManager localBroadcaster;

    /**
     * Only these three action strings are matched. Broadcasts with any other action never reach
     * this receiver.
     */
    public final void register(Context context) {
        localBroadcaster = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("pt.vodafone.tvnetvoz.LOGIN_MOBILETV");
        filter.addAction("pt.vodafone.tvnetvoz.LOGOUT_MOBILETV");
        filter.addAction("pt.vodafone.tvnetvoz.LOGIN_ERROR_CODE_MOBILETV");
        localBroadcaster.registerReceiver(this, filter);
    }

    public final void unregister() {
        localBroadcaster.unregisterReceiver(this);
    }
}
