/*
 * String names for disk cache entries, held as implicitly public static final fields of a
 * source-retained annotation. All six values differ, so entries stored under different constants
 * cannot share a name.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Application disk cache properties
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiDiskCacheProperties {

    String TEST_CACHE_GET_RESULT = "testCacheGetResult";
    String CACHE_GET_CHANNELS = "cacheGetChannels";
    String CACHE_GET_PROGRAMS = "cacheGetPrograms";
    String CACHE_GET_HOME_HIGHLIGHT = "cacheGetHomeHighlight";
    String CACHE_GET_CONFIGURATION = "cacheGetConfiguration";
    String CACHE_GET_HELP = "cacheGetHelp";

}
