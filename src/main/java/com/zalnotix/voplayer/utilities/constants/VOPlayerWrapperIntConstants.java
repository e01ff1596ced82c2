/*
 * Int constants for the player wrapper, held as compile-time constants in a source-retained
 * annotation type.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerWrapperIntConstants {
    int BUFFERING_ONE_HUNDRED_VALUE = 100;
    int TYPICAL_BITRATE = 2500000;
}
