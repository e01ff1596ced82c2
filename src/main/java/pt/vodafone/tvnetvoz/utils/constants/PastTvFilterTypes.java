/*
 * Filter type codes numbered 0 to 4 with no gaps, so they can serve as zero-based indexes or
 * switch labels.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PastTvFilterTypes {
    int FILTER_TYPE_TIME = 0;
    int FILTER_TYPE_CHANNEL = 1;
    int FILTER_TYPE_SORT = 2;
    int FILTER_TYPE_REC = 3;
    int FILTER_TYPE_GENRE = 4;
}
