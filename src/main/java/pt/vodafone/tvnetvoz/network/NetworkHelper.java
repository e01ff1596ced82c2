/*
 * Static helper that returns the connection type label computed by a fresh NetInfo for the given
 * context.
 */
package pt.vodafone.tvnetvoz.network;

import android.content.Context;

public final class NetworkHelper {

    public NetworkHelper() { throw new AssertionError("::Instantiating utility class."); }

    public static String checkConnectivityType(Context context)
    {
        NetInfo netInfo = new NetInfo(context);
        return netInfo.getMobileNetworkType();
    }
}
