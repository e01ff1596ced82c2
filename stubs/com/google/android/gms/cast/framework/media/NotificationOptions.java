// Stand-in for com.google.android.gms.cast.framework.media.NotificationOptions (play-services-cast-framework):
// the actions and target activity of the cast media notification, as the app's CastOptionsProvider sets them. The
// stand-in cast framework shows no notification: the builder checks the actions and keeps nothing.
package com.google.android.gms.cast.framework.media;

import java.util.List;

/**
 * Options of the cast media notification.
 */
public class NotificationOptions {

    /**
     * Builds {@link NotificationOptions}.
     */
    public static class Builder {

        /**
         * @param actions             the actions
         * @param compatActionIndices indices of the actions shown in the compact view
         * @return this builder
         */
        public Builder setActions(final List<String> actions, final int[] compatActionIndices) {
            for (int index : compatActionIndices) {
                if (index < 0 || index >= actions.size()) {
                    throw new IllegalArgumentException("Index " + index + " is out of the actions' range");
                }
            }
            return this;
        }

        /**
         * @param className the activity a tap on the notification opens
         * @return this builder
         */
        public Builder setTargetActivityClassName(final String className) {
            return this;
        }

        /**
         * @return the options
         */
        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
