/*
 * Shared int constants. The -1 value is the unset sentinel that VOPlayerCustomization tests each
 * builder field against.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerIntConstants {
    int INTEGER_INITIALIZER_ZERO_VALUE = 0;
    int INTEGER_INITIALIZER_MINUS_ONE_VALUE = -1;
    int INTEGER_INITIALIZER_ONE_VALUE = 1;
    int ONE_HUNDRED_PERCENT = 100;
    int MILLISECOND_OPERATION = 1000;
    int MONITORING_INTERVAL = 200;
}
