/*
 * String constants for the player wrapper: a generic error message, media error and info labels
 * whose values equal their names, scrubbing status messages and an identifier.
 * LICENSE_ACQUISITION_URL_PARAMETERS begins with a question mark, so it opens a URL query with an
 * ls parameter.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerWrapperStringConstants {
    String GENERIC_ERROR_MESSAGE = "Player encountered an error.";
    String MEDIA_ERROR_DRM_FAIL = "MEDIA_ERROR_DRM_FAIL";
    String MEDIA_ERROR_NETWORK_BAD_URL = "MEDIA_ERROR_NETWORK_BAD_URL";
    String MEDIA_INFO_NETWORK_DOWN = "MEDIA_INFO_NETWORK_DOWN";
    String MEDIA_INFO_NETWORK_NO_FILE = "MEDIA_INFO_NETWORK_NO_FILE";
    String MEDIA_INFO_GENERIC_DETECTED = "MEDIA_INFO_GENERIC_DETECTED";
    String MEDIA_INFO_GENERIC_HACKING_DETECTED = "MEDIA_INFO_GENERIC_HACKING_DETECTED";
    String SCRUBBING_AVAILABLE = "Scrubbing available.";
    String SCRUBBING_COMPLETE = "Scrubbing complete.";
    String SCRUBBING_NOT_AVAILABLE = "Scrubbing not available.";
    String VODAFONE_TV_VOPLAYER = "ExampleTV_VOPlayer";
    String LICENSE_ACQUISITION_URL_PARAMETERS = "?ls=";
}
