/*
 * Source-retained int constants naming the badge a channel card shows: none, NO_OTT, or
 * NOT_SUBSCRIBED.
 */
package pt.vodafone.tvnetvoz.section.modal.channels.helpers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelsBadge {
        int NO_OVERLAY = 0;
        int NO_OTT = 1;
        int NOT_SUBSCRIBED = 2;
}
