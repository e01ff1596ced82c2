/*
 * Int codes for the proxy kind, from 0 for no proxy through 3 for SOCKS version 5.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerProxyTypesConstants {
    int NO_PROXY = 0;
    int HTTP = 1;
    int SOCKS_V4 = 2;
    int SOCKS_V5 = 3;
}
