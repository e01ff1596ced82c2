/*
 * Request-type codes numbered 0 to 24 with no gaps, grouped by prefix: AUTH_ for authentication
 * calls, REGULATION_ for privacy status and configuration calls, and CONTENT_MANAGEMENT_ for
 * content queries. Each code must stay unique, because duplicates would clash as case labels in
 * any switch over them; the next free code is 25.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiRequestTypes {
    int AUTH_VIA_VODAFONE_ACCOUNT = 0;
    int AUTH_VIA_QR_CODE = 1;
    int AUTH_VIA_REQUEST_PIN = 2;
    int AUTH_LIST_DEVICES = 3;
    int AUTH_REMOVE_DEVICE = 4;
    int AUTH_FETCH_QR_CODE = 5;
    int AUTH_VIA_HEADER_ENRICHMENT = 6;
    int AUTH_CHOOSE_ACCOUNT = 7;
    int AUTH_RECONNECT = 8;
    int AUTH_MCARE_DEEP_LINKING = 9;
    int REGULATION_FETCH_UPDATES = 10;
    int REGULATION_FETCH_CONFIGURATIONS = 11;
    int REGULATION_FETCH_PRIVACY_STATUS = 12;
    int REGULATION_SET_PRIVACY_STATUS = 13;
    int REGULATION_FETCH_PRIVACY_STATUS_BY_VERSION = 14;
    int CONTENT_MANAGEMENT_GET_HOME_HIGHLIGHTS = 15;
    int CONTENT_MANAGEMENT_GET_CHANNELS  = 16;
    int CONTENT_MANAGEMENT_GET_PROGRAMS = 17 ;
    int CONTENT_MANAGEMENT_GET_EPG = 18;
    int CONTENT_MANAGEMENT_GET_MYTV = 19;
    int CONTENT_MANAGEMENT_GET_SERIES = 20;
    int CONTENT_MANAGEMENT_GET_MYTV_CHILD_CALLBACK = 21;
    int CONTENT_MANAGEMENT_GENERIC = 22;
    int CONTENT_MANAGEMENT_GET_PROGRAM = 23;
    int CONTENT_MANAGEMENT_GET_PLAY_ACTION = 24;
}
