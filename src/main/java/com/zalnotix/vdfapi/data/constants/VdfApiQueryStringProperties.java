package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * API query string annotations for all http requests within the Vdf-Api-Android.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiQueryStringProperties {

    /**
     * Query parameter names. ERROR has the same value as VdfApiJsonProperties.ERROR but is a
     * separate constant.
     */
    String QUERY = "query";
    String ERROR = "error";
    String CHANNELS = "channels";
    String LAYOUT_ID = "layoutId";
    String DAY = "day";

}
