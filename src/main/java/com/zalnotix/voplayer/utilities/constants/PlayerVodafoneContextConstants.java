/*
 * Int codes 0 to 3 naming a content context. SOURCE retention discards the annotation itself after
 * compilation.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayerVodafoneContextConstants {
    int ALL = 0;
    int LIVE = 1;
    int RECORDINGS = 2;
    int VOD = 3;
}
