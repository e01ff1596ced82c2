/*
 * Account settings and option names for a video analytics plugin. There are debug and release
 * pairs for the account code and username, content-type values for on-demand and live video, and
 * option key names. Names ending in KEY are the keys under which values are set; the other strings
 * are values.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YouboraConstants {
    /**
     * Each debug constant has a release counterpart for the same setting.
     */
    String VODAFONE_ACCOUNT_CODE_DEBUG = "YOUR_YOUBORA_ACCOUNT_CODE_DEBUG";
    String VODAFONE_ACCOUNT_CODE_RELEASE = "YOUR_YOUBORA_ACCOUNT_CODE_RELEASE";
    String ACCOUNT_CODE_KEY = "accountCode";
    String CONTENT_TYPE_VOD = "vod";
    String CONTENT_TYPE_LIVE = "live";
    String VODAFONE_USERNAME_DEBUG = "YOUR_YOUBORA_USERNAME_DEBUG";
    String VODAFONE_USERNAME_RELEASE = "YOUR_YOUBORA_USERNAME_RELEASE";
    String ACCOUNT_USERNAME_KEY = "username";
    String CONTENT_ID_KEY = "contentId";
    String TRANSACTION_CODE_KEY = "transactionCode";
    String DEVICE_KEY = "device";
    String IS_LIVE_KEY = "isLive";
    String PARSE_HLS_KEY= "parseHLS";
    String ENABLE_ANALYTICS_KEY = "enableAnalytics";
    String TITLE_KEY = "title";
    String RESOURCE_KEY = "resource";
    String TYPE_KEY = "type";
    String MANUFACTURER_KEY = "manufacturer";
    String MEDIA_KEY = "media";
    String PROPERTIES_KEY = "properties";
    String EXTRA_PARAMS_KEY = "extraParams";
    /**
     * param1 and param2 are key names for extra parameters, listed beside EXTRA_PARAMS_KEY.
     */
    String EXTRA_PARAM_ONE_KEY = "param1";
    String EXTRA_PARAM_TWO_KEY = "param2";
    String DURATION_KEY = "duration";
    String YEAR_KEY = "year";
    String FIRMWARE_KEY = "firmware";

}
