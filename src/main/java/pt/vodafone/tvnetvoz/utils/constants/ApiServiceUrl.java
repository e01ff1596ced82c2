/*
 * Login endpoint addresses, one per environment variant, held as compile-time String constants
 * that the compiler copies into each caller; with SOURCE retention the annotation itself leaves no
 * trace in class files.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ApiServiceUrl {
    String HEADER_ENRICHMENT_PROD_RED = "http://he.web.ott-red.tvprovider.example/ott3/v1/Auth/Login";
    String HEADER_ENRICHMENT_PROD = "http://he.web.ott.tvprovider.example/ott3/v1/Auth/Login";
    String HEADER_ENRICHMENT_STAGING = "http://he.web.ott-stg.tvprovider.example/ott3/v1/Auth/Login";
    String HEADER_ENRICHMENT_DEV = "http://frontend.devstudio.example/he/ott3/v1/Auth/Login";
}
