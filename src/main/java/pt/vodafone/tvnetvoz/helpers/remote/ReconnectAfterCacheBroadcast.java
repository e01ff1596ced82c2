package pt.vodafone.tvnetvoz.helpers.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import lombok.NonNull;

/**
 *         This broadcast receiver listens for the service alert broadcast.
 */
/* Notice this class is abstract, so it cannot be used directly, you have to extend this class and implement the onReceive operation */
public abstract class ReconnectAfterCacheBroadcast extends BroadcastReceiver {


    /**
     * Kept from register so unregister detaches from the same context; a second register call
     * replaces it.
     */
    private Context registeredContext;

    /**
     * Calling this method registers for listening the broadcast container by this receiver.
     * @param context The context which will register this receiver for listening the broadcasted messages.
     */
    public final void register(@NonNull Context context) {
        // filter broadcast to listen only to those from VODAFONE_SERVICE_ALERT.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("pt.vodafone.tvnetvoz.service.VODAFONE_SERVICE_ALERT");

        // Set only after registerReceiver returns, so a failed registration leaves the earlier
        // context in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, iFilter);
        }
        this.registeredContext = context;
    }

    /**
     * Calling this method un-registers this receiver from listening the broadcast.
     */
    public final void unregister(){
        // Throws NullPointerException if register was never called.
        registeredContext.unregisterReceiver(this);
    }
}
