/*
 * Three navigation levels, main then see-more then detail, numbered from zero in that order.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StaticAppNavigationStates {
    int MAIN_STATE = 0;
    int SEE_MORE_STATE = 1;
    int DETAIL_STATE = 2;

}
