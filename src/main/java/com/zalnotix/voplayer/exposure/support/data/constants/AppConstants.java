/*
 * Collects shared string constants for log tags, log message text, empty and placeholder values.
 * The interface holds only implicitly public static final fields, and SOURCE retention keeps it
 * out of class files as an annotation.
 */
package com.zalnotix.voplayer.exposure.support.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppConstants {

    String LOG_TAG = "APP-Sample";
    String LOG_MSG_SEPARATOR_STRING = "::";
    String EMPTY_STRING = "";
    String SINGLE_HIFEN_STRING = "-";
    String APPLICATION_TERMINATED = LOG_MSG_SEPARATOR_STRING + "Application Terminated.";
    String INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED = LOG_MSG_SEPARATOR_STRING + "Instantiating utility class.";
    String PLACEHOLDER = "invalid";
    /**
     * The %s is filled with String.format; the result starts with the "::" separator, like the
     * other composed messages.
     */
    String MEDIA_PLAYER_ASPECT_RATIO = LOG_MSG_SEPARATOR_STRING + "Media Player is streaming with %s Aspect Ratio";
    String MEDIA_PLAYER_SURFACE_NAME = "SurfaceView";
    String ERROR = "error! ";

}
