package pt.vodafone.tvnetvoz;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "pt.vodafone.tvnetvoz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "6.1.0";
  public static final String API_BASE_URL = System.getProperty("tvnetvoz.api.base", "http://web.tvservice.example/");
  public static final long API_CONNECT_TIMEOUT = 1L;
  public static final boolean API_USE_DEFAULT_TIMEOUTS = true;
  public static final boolean API_USE_HTTPS = Boolean.parseBoolean(System.getProperty("tvnetvoz.api.https", "true"));
  public static final boolean API_USE_MULTI_IIS = true;
  public static final long API_READ_TIMEOUT = 60L;
  public static final long API_WRITE_TIMEOUT = 60L;
  public static final boolean STORE_RATING_TEST_VIEWS = false;
  public static final long LIVE_FEATURE_PROGRAM_REFRESH = 300000L;
}
