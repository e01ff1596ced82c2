/*
 * Defines default values for control texts: title and description default to empty strings, while
 * the image URL defaults to PLACEHOLDER, so a missing image is distinguishable from missing text.
 */
package com.zalnotix.voplayer.exposure.support.data.constants;

import static com.zalnotix.voplayer.exposure.support.data.constants.AppConstants.EMPTY_STRING;
import static com.zalnotix.voplayer.exposure.support.data.constants.AppConstants.PLACEHOLDER;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ControlsConstants {

    String DEFAULT_NO_TITLE = EMPTY_STRING;
    String DEFAULT_NO_DESCRIPTION = EMPTY_STRING;
    String DEFAULT_NO_IMAGE_URL = PLACEHOLDER;
    /**
     * A format template with one %s that receives the amount placed before the word "segundos".
     */
    String YOUTUBE_TAP_LABEL = "%s segundos";
}
