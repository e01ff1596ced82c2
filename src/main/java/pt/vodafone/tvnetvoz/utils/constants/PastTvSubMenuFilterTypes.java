/*
 * Sub-menu ordering codes 0 to 5; FILTER_TYPE_DUMMY takes the last slot, after the real orderings.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PastTvSubMenuFilterTypes {
    int FILTER_TYPE_DATE = 0;
    int FILTER_TYPE_AZ = 1;
    int FILTER_TYPE_POPULAR = 2;
    int FILTER_TYPE_VISUALIZATION_DATE = 3;
    int FILTER_TYPE_RECORDING_DATE = 4;
    int FILTER_TYPE_DUMMY = 5;
}
