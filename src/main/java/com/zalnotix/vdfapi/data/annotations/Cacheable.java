/*
 * A method annotation kept at runtime, so reflection can read it. Its single key element defaults
 * to VdfApiConstants.API_DEFAULT_DISK_CACHE_ENDPOINT_KEY.
 */
package com.zalnotix.vdfapi.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import static com.zalnotix.vdfapi.data.constants.VdfApiConstants.API_DEFAULT_DISK_CACHE_ENDPOINT_KEY;

/**
 * Cacheable annotation for API request methods
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Cacheable {

    // Every method that omits key shares the same value, "http_single_key".
    String key() default API_DEFAULT_DISK_CACHE_ENDPOINT_KEY;

}
