package pt.vodafone.tvnetvoz.helpers.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Subclasses supply onReceive; only SUBSCRIPTION_ALERT broadcasts are delivered to this receiver.
 */
public abstract class BuyChannelsSubscriptionBroadcast extends BroadcastReceiver {


    public final static String SUBSCRIPTION_ALERT = "pt.vodafone.tvnetvoz.BuyChannels.SUBSCRIPTION_ALERT";
    public static final String ITEM_ID = "SUBSCRIPTION_ITEM_ID";
    public static final String ITEM_VALUE = "SUBSCRIPTION_ITEM_VALUE";

    public Context mContext;

    public BuyChannelsSubscriptionBroadcast() {
    }

    /**
     * Called to register the broadcast listener with the given context
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SUBSCRIPTION_ALERT);
        // The overload taking flags exists from API 33; older versions register without it.
        if (Build.VERSION.SDK_INT >= 33) {
            // Context.RECEIVER_NOT_EXPORTED: only broadcasts sent from within this application are delivered
            context.registerReceiver(this, intentFilter, 0x4);
        } else {
            context.registerReceiver(this, intentFilter);
        }
        // unRegister uses this context, so it must only be called after register.
        mContext = context;
    }

    /**
     * Called to unregister the broadcast listener from the registered context
     */
    public void unRegister() {
        mContext.unregisterReceiver(this);
    }

}
