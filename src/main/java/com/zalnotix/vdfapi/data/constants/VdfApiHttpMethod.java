/*
 * HTTP method names in uppercase, the form HTTP uses for its standard method tokens, held in a
 * source-retained annotation.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * HTTP request method types annotations.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiHttpMethod {

    String API_HTTP_METHOD_PUT = "PUT";
    String API_HTTP_METHOD_GET = "GET";
    String API_HTTP_METHOD_POST = "POST";
    String API_HTTP_METHOD_DELETE = "DELETE";

}
