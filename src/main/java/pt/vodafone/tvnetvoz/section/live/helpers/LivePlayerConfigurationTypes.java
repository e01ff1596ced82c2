package pt.vodafone.tvnetvoz.section.live.helpers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Helper configuration type for visual configuration of the live player activity.
 *
 ****************************************************************************************************
 */

@Retention(RetentionPolicy.SOURCE)
public @interface LivePlayerConfigurationTypes {
    /**
     * With SOURCE retention only these int values reach the compiled code.
     */
    int CONTROLS_START = 0; //start
    int CONTROLS_PORTRAIT = 1; //portrait
    int CONTROLS_LANDSCAPE = 2; //landscape
}
