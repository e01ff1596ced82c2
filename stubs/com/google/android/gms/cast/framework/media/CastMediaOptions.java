// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions (play-services-cast-framework): the
// notification options and expanded controller activity the app's CastOptionsProvider configures.
package com.google.android.gms.cast.framework.media;

/**
 * Media options of the cast framework.
 */
public class CastMediaOptions {

    private NotificationOptions mNotificationOptions;
    private String mExpandedControllerActivityClassName;

    /**
     * @return the notification options, or null
     */
    public NotificationOptions getNotificationOptions() {
        return mNotificationOptions;
    }

    /**
     * @return the class name of the expanded controller activity, or null
     */
    public String getExpandedControllerActivityClassName() {
        return mExpandedControllerActivityClassName;
    }

    /**
     * Builds {@link CastMediaOptions}.
     */
    public static class Builder {

        private final CastMediaOptions mOptions = new CastMediaOptions();

        /**
         * @param options the notification options
         * @return this builder
         */
        public Builder setNotificationOptions(final NotificationOptions options) {
            mOptions.mNotificationOptions = options;
            return this;
        }

        /**
         * @param className the expanded controller activity
         * @return this builder
         */
        public Builder setExpandedControllerActivityClassName(final String className) {
            mOptions.mExpandedControllerActivityClassName = className;
            return this;
        }

        /**
         * @return the options
         */
        public CastMediaOptions build() {
            return mOptions;
        }
    }
}
