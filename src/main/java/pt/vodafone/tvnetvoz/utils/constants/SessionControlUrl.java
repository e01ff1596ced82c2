/*
 * Base control addresses for each environment variant; each one ends in a slash, so a relative
 * path can be appended without adding a separator.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SessionControlUrl {
    String CONTROL_PROD_RED = "https://web.ott-red.tvprovider.example/A/CTL/";
    String CONTROL_PROD_WHITE = "https://video.ott-white.tvprovider.example/A/CTL/";
    String CONTROL_PROD = "http://web.ott.tvprovider.example/A/CTL/";
    String CONTROL_STAGING = "http://web.ott-stg.tvprovider.example/A/CTL/";

}
