/*
 * Abstract local broadcast receiver that subclasses complete with onReceive; register subscribes
 * it to the login, logout and login-error actions through LocalBroadcastManager, and unRegister
 * removes it.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Event to mirror application state change
 */

public abstract class LoginChangeReceiver extends BroadcastReceiver {


	public static final String LOGIN = "pt.vodafone.tvnetvoz.LOGIN";
	public static final String LOGOUT = "pt.vodafone.tvnetvoz.LOGOUT";
    public static final String LOGIN_ERROR_CODE = "pt.vodafone.tvnetvoz.LOGIN_ERROR_CODE";


	public LocalBroadcastManager lbm;

	public void register(Context context) {
		lbm = LocalBroadcastManager.getInstance(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGIN);
		filter.addAction(LOGOUT);
        filter.addAction(LOGIN_ERROR_CODE);
		lbm.registerReceiver(this, filter);
	}

	/**
	 * Needs a prior register call, since lbm is only assigned there and is null until then.
	 */
	public void unRegister() {
		lbm.unregisterReceiver(this);
	}
}
