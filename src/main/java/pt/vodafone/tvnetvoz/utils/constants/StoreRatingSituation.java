/*
 * Outcomes of a store rating prompt, coded from 1, so zero matches none of them.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StoreRatingSituation {
    int DISMISS_OR_REMIND_ME_LATER = 1;
    int SUCCESS_RATING = 2;
    int COMPLAINT_RATING = 3;
}
