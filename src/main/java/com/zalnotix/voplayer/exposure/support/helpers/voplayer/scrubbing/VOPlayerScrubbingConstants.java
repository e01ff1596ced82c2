/*
 * Holds a visual scrubbing URL format; with SOURCE retention the annotation is dropped during
 * compilation.
 */
package com.zalnotix.voplayer.exposure.support.helpers.voplayer.scrubbing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerScrubbingConstants {

    String VISUAL_SCRUBBING_URL_FORMAT = "%s?channel=%s&start=%s&end=%s&sprite=%s&resolution=%s";

}
