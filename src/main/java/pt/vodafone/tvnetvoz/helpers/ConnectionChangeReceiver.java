package pt.vodafone.tvnetvoz.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

/**
 * Receives the system's connectivity changes; subclasses decide what a change means to them.
 * Unlike the other receivers of this package it listens to a system broadcast, so it registers with the context itself.
 */
public abstract class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * The context this receiver is registered with, null while it is not registered.
     */
    public Context registeredContext;

    /**
     * Registers this receiver for connectivity changes. A second call without unregistering does nothing.
     *
     * @param context the context to register with
     */
    public void register(final Context context) {
        if (registeredContext == null && context != null) {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                // the system's broadcasts still reach a receiver that is not exported
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registeredContext = context;
        }
    }

    /**
     * Unregisters this receiver; does nothing when it is not registered.
     */
    public void unRegister() {
        if (registeredContext != null) {
            try {
                registeredContext.unregisterReceiver(this);
            } catch (final IllegalArgumentException e) {
                // already unregistered by the system
            }
            registeredContext = null;
        }
    }

    /**
     * Same as {@link #unRegister()}.
     */
    public void unregister() {
        unRegister();
    }
}
