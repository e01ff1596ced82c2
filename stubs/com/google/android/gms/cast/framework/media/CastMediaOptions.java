// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions (play-services-cast-framework): the
// notification options and expanded controller activity the app's CastOptionsProvider configures. The stand-in
// cast framework shows no notification, so it keeps neither.
package com.google.android.gms.cast.framework.media;

/**
 * Media options of the cast framework.
 */
public class CastMediaOptions {

    /**
     * Builds {@link CastMediaOptions}.
     */
    public static class Builder {

        /**
         * @param options the notification options
         * @return this builder
         */
        public Builder setNotificationOptions(final NotificationOptions options) {
            return this;
        }

        /**
         * @param className the expanded controller activity
         * @return this builder
         */
        public Builder setExpandedControllerActivityClassName(final String className) {
            return this;
        }

        /**
         * @return the options
         */
        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
