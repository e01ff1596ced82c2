package pt.vodafone.tvnetvoz.service;

@SuppressWarnings("PointlessBooleanExpression")
public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "3.7.6";
    public static final String LIBRARY_PACKAGE_NAME = "pt.vodafone.tvnetvoz.service";


    public static final boolean DEBUG = false;

    @Deprecated
    public static final String APPLICATION_ID = "pt.vodafone.tvnetvoz.service";

    // Environment base address for the TVNetVoz API.
    public static final String TVNETVOZ_API_DEFAULT_ADDRESS = "http://203.0.113.10/";

    // Multicast address for the box.
    public static final String BOX_SEARCH_DEFAULT_ADDRESS = "239.255.255.250";

    // No IP address.
    public static final String NET_INFO_NOIP = "0.0.0.0";

    // No mask address.
    public static final String NET_INFO_NOMASK = "255.255.255.255";
}
