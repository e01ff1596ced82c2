/*
 * String keys that VdfApiModule reads from the install Bundle, held as implicitly static final
 * fields of a source-retained annotation.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keys of the configuration bundle used to install the API module.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ApiSettingsKeys {

    /**
     * If this key's value is null or empty, install throws InvalidApiConfigurationException.
     */
    String API_BASE_URL_KEY = "API_BASE_URL";
    String API_CONNECT_TIMEOUT_KEY = "API_CONNECT_TIMEOUT";
    String API_READ_TIMEOUT_KEY = "API_READ_TIMEOUT";
    String API_WRITE_TIMEOUT_KEY = "API_WRITE_TIMEOUT";
    String API_BASE_URL_USE_HTTPS_KEY = "API_BASE_URL_USE_HTTPS";
    String API_USE_DEFAULT_TIMEOUTS = "API_USE_DEFAULT_TIMEOUTS";

}
