package pt.vodafone.tvnetvoz.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Auxiliar class.
 *  It isolates the method calls and extracts the informatio into well defined public types.
 */
@SuppressWarnings("unused")
public class NetInfo {

    public static final String NOMAC = "00:00:00:00:00:00";

    public Context ctxt;    // context parameter, used by the system service queries

    /** current network state manager */
    public NetworkInfo nfo;
    /** ip address */
    public String ip;

    /** number of meaningfull bits */
    public int cidr;
    /** link speed */
    public int speed;
    /** wifi essid name */
    public String ssid;
    /** wifi station mac address */
    public String bssid;
    /** network operator name */
    public String carrier;

    /** device hardware address (not network station one), in format: 00:00:00:00:00:00 */
    public String macAddress;
    /** sub net mask */
    public String netmaskIp;
    /** gateway address */
    public String gatewayIp;

    /**
     * sets the defaults and reads the active network info from the given context
     */
    public NetInfo(Context ctxt) {
        // Defaults stay in place until getWifiInfo or getMobileInfo overwrite them.
        ip          = "0.0.0.0";
        cidr        = 24;           // the default is  255.255.255.0
        speed       = 0;
        ssid        = null;
        bssid       = null;
        carrier     = null;
        macAddress  = NOMAC;
        netmaskIp   = "255.255.255.255";
        gatewayIp   = "0.0.0.0";

        this.ctxt = ctxt;
        // nfo is left null when no ConnectivityManager is available or there is no active network,
        // so every isX check tests for null first.
        ConnectivityManager cm = (ConnectivityManager)this.ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);

        if ( cm != null)
            nfo = cm.getActiveNetworkInfo();
    }
    /**
     * retriever, get the number of meaningfull bits.
     */
    public int getCidr() {
        return cidr;
    }
    /**
     * retriever, get the link speed.
     */
    public int getSpeed() {
        return speed;
    }
    /**
     * retriever, get the Wifi SSID
     */
    public String getSsid() {
        return ssid;
    }
    /**
     * retriever, get the Wifi BSSID
     */
    public String getBssid() {
        return bssid;
    }
    /**
     * retriever, get mobile carrier name
     */
    public String getCarrier() {
        return carrier;
    }
    /**
     * retriever, get mac address in format: 00:00:00:00:00:00
     */
    public String getMacAddress() {
        return macAddress;
    }
    /**
     * retriever, get sub net mask
     */
    public String getNetmaskIp() {
        return netmaskIp;
    }

    /**
     * retriever, get gateway address
     */
    public String getGatewayIp() {
        return gatewayIp;
    }

    /**
     * query mobile info, stores the network operator name.
     * Uses: <pre>Context ctxt</pre> see constructor.
     * @return      always false
     */
    public boolean getMobileInfo() {
        // carrier keeps its previous value when no TelephonyManager is available; the return value
        // carries no information.
        TelephonyManager tm = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);

        if(tm != null) {
            carrier = tm.getNetworkOperatorName();
        }
        return false;
    }
    /**
     * query wifi connection info.
     * Uses: <pre>Context ctxt</pre> see constructor. for Context.WIFI_SERVICE
     * @return      false if there is no wifi service.
     */
    public boolean getWifiInfo() {
        // The fields change only when the wifi service exists; otherwise the constructor defaults
        // remain.
        WifiManager w = (WifiManager)ctxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if ( w != null) {
            WifiInfo i = w.getConnectionInfo();
            speed       = i.getLinkSpeed();
            ssid        = i.getSSID();
            bssid       = i.getBSSID();
            macAddress  = i.getMacAddress();
            // DhcpInfo and WifiInfo give IPv4 addresses as ints with the first octet in the low
            // byte, hence the signed-int converter.
            gatewayIp   = getIpFromIntSigned(w.getDhcpInfo().gateway);
            ip          = getIpFromIntSigned(i.getIpAddress());
            netmaskIp   = getIpFromIntSigned(w.getDhcpInfo().netmask);

            return true;
        } else
            return false;   // no wifi service
    }

    /**
     * Returns "" when interfaces cannot be listed, on SocketException or NullPointerException, or
     * when nothing matches.
     */
    public String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces());
            return processInterfacesForMacAddress(interfaces, interfaceName);
        } catch (SocketException | NullPointerException ex) {
            if (ex.getMessage() != null) {
                ex.getMessage();
            }
        }
        return "";
    }

    /** Processes the pass in interfaces for the interfaceName and gets its MAC Address */
    private String processInterfacesForMacAddress(List<NetworkInterface> interfaces,
                                                  String interfaceName) throws SocketException {
        // A null interfaceName matches the first interface. Otherwise only the first name equal to
        // it, ignoring case, is used.
        for (NetworkInterface intf : interfaces) {
            if (interfaceName != null) {
                if (!intf.getName().equalsIgnoreCase(interfaceName))
                    continue;
            }
            byte[] mac = intf.getHardwareAddress();
            // An interface with no hardware address yields "" without trying later interfaces.
            if (mac == null) {
                return "";
            }
            StringBuilder buf = new StringBuilder();
            for (byte aMac : mac) {
                // Example: bytes 0x0A, 0x1B become "0A:1B:", then the trailing colon is dropped.
                buf.append(String.format("%02X:", aMac));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        }
        return "";
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order. Returns null if there is
     * none or listing fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }

        } catch (SocketException ex) {
            if (ex.getMessage() != null) {
                ex.getMessage();
            }

        }
        return null;
    }

    /**
     * get the network address, the network or subnet portion of the address is extracted.
     * @return  dotted string with the network addres ie: 192.168.1.2 with 255.255.255.0 will be 192.168.1.0
     */
    public String getNetIp() {

        int shifts = 32-cidr;
        long longIp = getUnsignedLongFromIp(ip);
        // The int shift keeps the same 32 bits; getIpFromLongUnsigned masks each byte, so the sign
        // of net does not affect the result.
        long net = ((int)longIp>>shifts)<<shifts;
        return getIpFromLongUnsigned(net);
    }

    /**
     * is connected to a Ethernet.
     */
    public boolean isEthernet () {
        return ( nfo != null ) && ( nfo.getType() ==9 ); // ConnectivityManager.TYPE_ETHERNET==9
    }
    /**
     * is connected to a wifi network.
     */
    public boolean isWifi() {
        return ( nfo != null ) && ( nfo.getType() ==1 ); //ConnectivityManager.TYPE_WIFI==1
    }
    /**
     * isConnected.
     */
    public boolean isConnected() {
        return ( nfo != null ) && nfo.isConnected();
    }
    public static long getUnsignedLongFromIp(String addrStr) {

        // Expects exactly four dot-separated decimal tokens; fewer throws
        // ArrayIndexOutOfBoundsException, non-numeric text throws NumberFormatException.
        String tokens[] = addrStr.split("\\.");

        return (   Integer.parseInt(tokens[0])*0x1000000L
                + Integer.parseInt(tokens[1])*0x10000
                + Integer.parseInt(tokens[2])*0x100
                + Integer.parseInt(tokens[3]));
    }
    /**
     * convert an int to dot-formatted IP string
     * the least significant byte becomes the first octet
     */
    public static String getIpFromIntSigned(int netip) {
        StringBuilder sBuilder = new StringBuilder("");
        for(int k = 0; k < 4; k++) {
            sBuilder.append ((netip>>(k*8)) & 0xFF ).append(".");
        }
        return sBuilder.substring(0, sBuilder.length()-1);
    }
    public static String getIpFromLongUnsigned(long netip) {
        StringBuilder sBuilder = new StringBuilder("");
        for(int k = 3; k > -1; k--) {
            sBuilder.append ((netip >> (k*8)) & 0xFF ).append(".");
        }
        return sBuilder.substring(0, sBuilder.length()-1);
    }

    /**
     * Returns "2g", "3g", "4g", "WiFi" or "NotFound". Any non-wifi connection, ethernet included,
     * goes through the telephony lookup.
     */
    public String getMobileNetworkType() {
        TelephonyManager manager = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isConnected = isConnected();

        String connectivityType = "NotFound";

        if (isConnected && !isWifi()) {
            if (manager != null) {
                // Network types not listed here, or a missing TelephonyManager, leave the result
                // as "NotFound".
                switch (manager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        connectivityType = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        connectivityType = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        connectivityType = "4g";
                        break;

                }
            }
        } else if (isConnected() && isWifi())
        {
            connectivityType = "WiFi";
        }

        return connectivityType;
    }
}
