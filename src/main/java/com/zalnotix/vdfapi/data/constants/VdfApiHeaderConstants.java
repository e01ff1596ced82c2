/*
 * HTTP header names, plus one value for the Accept header, held as static constants of a
 * source-retained annotation. Header names are case-insensitive in HTTP, so the mixed casing of
 * "Accept" and the lowercase names makes no difference on the wire.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * API header constants annotation for all http requests within the Vdf-Api-Android.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiHeaderConstants {

    String API_HEADER_SID = "ott-sid";
    String API_HEADER_MSISDN = "ott-aux";
    String API_HEADER_OLD_SID = "old-sid";
    String API_HEADER_AUID = "auid";
    String API_HEADER_SPLUNK = "splunk";
    String API_HEADER_APPLICATION_DATA = "application-data";
    String API_HEADER_ACCEPT = "Accept";
    /**
     * This is a header value, not a name, and unlike VdfApiConstants.API_APPLICATION_JSON it has
     * no trailing semicolon.
     */
    String API_HEADER_APPLICATION_JSON = "application/json";
    String API_HEADER_USER_AGENT = "user-agent";

}
