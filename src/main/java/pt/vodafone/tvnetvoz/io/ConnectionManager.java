package pt.vodafone.tvnetvoz.io;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Locale;

import pt.vodafone.tvnetvoz.network.NetInfo;

/**
 * Tells which kind of network the device is on, from the active network of NetInfo.
 */
public final class ConnectionManager {

    public static final String WIFI = "WIFI";
    public static final String NOT_FOUND = "NOTFOUND";

    private ConnectionManager() {
    }

    /**
     * Returns "WIFI" on Wi-Fi; otherwise the mobile generation ("2G", "3G", "4G") or "NOTFOUND"
     * when it cannot be told.
     */
    public static String getNetworkClass(final Context context) {
        final NetInfo netInfo = new NetInfo(context);
        if (netInfo.isWifi()) {
            return WIFI;
        }
        try {
            return netInfo.getMobileNetworkType().toUpperCase(Locale.ROOT);
        } catch (final SecurityException noPhoneStatePermission) {
            return NOT_FOUND;
        }
    }

    /**
     * True while the active network is a connected mobile data network.
     */
    public static boolean isOnMobile(final Context context) {
        final NetInfo netInfo = new NetInfo(context);
        return netInfo.isConnected() && netInfo.nfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
