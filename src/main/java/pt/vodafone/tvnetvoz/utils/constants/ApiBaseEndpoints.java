/*
 * Distinct integer codes naming backend API environments; the values are not in order, so compare
 * them for equality, not by range.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ApiBaseEndpoints {
    int LITE_API = 3;
    int PRODUCTION_API = 2;
    int STAGING_API = 5;
    int TEST_API = 4;
    int TEST_API_ZALNOTIX = 1;
}
