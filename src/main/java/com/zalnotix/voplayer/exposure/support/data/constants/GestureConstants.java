/*
 * Defines log message templates for gesture detection. Each begins with the "::" separator, so
 * appending one to a tag yields "tag::message". The ON_VIEW variants contain one %s for
 * identifying the view and are meant for String.format; the plain variants have no placeholder,
 * and if they are formatted, String.format ignores any extra arguments.
 */
package com.zalnotix.voplayer.exposure.support.data.constants;

import static com.zalnotix.voplayer.exposure.support.data.constants.AppConstants.LOG_MSG_SEPARATOR_STRING;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GestureConstants {

    String GESTURE_DETECTION_SWIPE_LEFT_ON_VIEW = LOG_MSG_SEPARATOR_STRING + "Gesture Detector detected a Swipe Left event on view %s.";
    String GESTURE_DETECTION_SWIPE_RIGHT_ON_VIEW = LOG_MSG_SEPARATOR_STRING + "Gesture Detector detected a Swipe Right event on view %s.";
    String GESTURE_DETECTION_SINGLE_TAP = LOG_MSG_SEPARATOR_STRING + "Gesture Detector detected a Single Tap event.";
    String GESTURE_DETECTION_SINGLE_TAP_ON_VIEW = LOG_MSG_SEPARATOR_STRING +"Gesture Detector detected a Single Tap event on view %s.";
    String GESTURE_DETECTION_DOUBLE_TAP = LOG_MSG_SEPARATOR_STRING + "Gesture Detector detected a Double Tap event.";
    String GESTURE_DETECTION_DOUBLE_TAP_ON_VIEW = LOG_MSG_SEPARATOR_STRING + "Gesture Detector detected a Double Tap event on view %s.";
    String GESTURE_DETECTION_TAP_ON_VIEW = LOG_MSG_SEPARATOR_STRING + "Gesture Detector detected a Tap event on view %s.";


}
