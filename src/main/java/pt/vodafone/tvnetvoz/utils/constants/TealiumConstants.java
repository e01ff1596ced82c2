/*
 * Setup keys and event strings for an analytics tag library: first the instance, account and
 * profile keys, then environment and logging-level names, then event fields. The _KEY names after
 * the logging levels are event field names. The LOGIN_TYPE_* and *_VALUE strings are values for
 * those fields, for example LOGIN_TYPE_EMAIL as a value for VISITOR_LOGIN_TYPE_KEY.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TealiumConstants {
    String INSTANCE_KEY = "TEALIUM_INSTANCE";
    String ACCOUNT_NAME_KEY = "YOUR_TEALIUM_ACCOUNT";
    String PROFILE_NAME_KEY = "YOUR_TEALIUM_PROFILE";
    /**
     * The environment names and the logging-level names share their text, so the prod environment
     * key equals the prod logging level; silent has no environment counterpart.
     */
    String ENVIRONMENT_DEV_KEY = "dev";
    String ENVIRONMENT_QA_KEY = "qa";
    String ENVIRONMENT_PROD_KEY = "prod";
    String LOGGING_LEVEL_PROD = "prod";
    String LOGGING_LEVEL_QA = "qa";
    String LOGGING_LEVEL_DEV = "dev";
    String LOGGING_LEVEL_SILENT = "silent";
    String TEALIUM_LOGIN_EVENT = "Login";
    String VISITOR_LOGIN = "visitor_login";
    String VISITOR_ID_ACCOUNT_TYPE_KEY = "visitor_id_account_type";
    String VISITOR_ID_ACCOUNT_ACTIVE_KEY = "visitor_id_account_active";
    String LOGGED_IN_VALUE = "Logged In";
    String COMPLETE_LOGIN_VALUE = "Complete Login";
    String VISITOR_LOGIN_TYPE_KEY = "visitor_login_type";
    String VISITOR_LOGIN_STATUS_KEY = "visitor_login_status";
    String EVENT_KEY = "event";
    /**
     * A String, not an int: the number one written as text.
     */
    String EVENT_VALUE = "1";
    String EVENT_ACTION_KEY = "event_action";
    String EVENT_CATEGORY_KEY = "event_category";
    String EVENT_LABEL_KEY = "event_label";
    String EVENT_VALUE_KEY = "event_value";
    String LOGIN_TYPE_EMAIL = "Email";
    /**
     * The login type strings use mixed forms, some with a " - Password" suffix, and they must
     * match the receiving side exactly.
     */
    String LOGIN_TYPE_MSISDN = "MSISDN";
    String LOGIN_TYPE_MYVODAFONE = "MY PROVIDER";
    String LOGIN_TYPE_MSISDN_PASS = "MSISDN - Password";
    String LOGIN_TYPE_EMAIL_PASS = "Email - Password";
    String LOGIN_VALUE = "Login";
    String LOGIN_TVNETVOZ_VALUE = "Login TV Net Voz";
    String LOGGED_IN_VIA_ANONYMOUS_QR_CODE = "QR Code";
    String JOURNEY_END = "journey_end";
    String JOURNEY_NAME_KEY = "journey_name";
    String JOURNEY_TYPE_KEY = "journey_type";
    String EVENT_INSTANCE = "event_instance";
}
