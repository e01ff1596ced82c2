/*
 * Integer help anchor keys: -1 means no anchor, and the real anchors count up from zero.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HelpAnchorKeys {
    int NO_ANCHOR = -1;
    int ROOTED_DEVICES = 0;
    int FORGOT_PASS = 1;
}
