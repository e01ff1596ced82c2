/*
 * Integer error codes. The HTTP status case is 0, and the other kinds are distinct negative
 * numbers from -1 to -5.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiError {

    int GENERAL = -1;
    int API_HTTP_CODE = 0;
    int CANT_CONNECT = -2;
    int TIMEOUT = -3;
    int JSON_MAPPING = -4;
    int UNKNOWN_HOST = -5;

}
