// Stand-in for com.google.android.gms.cast.framework.CastOptions (play-services-cast-framework): the receiver
// application id the app's OptionsProvider returns; its media options are taken and not kept (no notification).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * The app's cast configuration.
 */
public class CastOptions {

    private String mReceiverApplicationId;

    /**
     * @return the id of the receiver application sessions launch
     */
    public String getReceiverApplicationId() {
        return mReceiverApplicationId;
    }

    /**
     * Builds {@link CastOptions}.
     */
    public static class Builder {

        private final CastOptions mOptions = new CastOptions();

        /**
         * @param applicationId the receiver application id
         * @return this builder
         */
        public Builder setReceiverApplicationId(final String applicationId) {
            mOptions.mReceiverApplicationId = applicationId;
            return this;
        }

        /**
         * @param options the media options
         * @return this builder
         */
        public Builder setCastMediaOptions(final CastMediaOptions options) {
            return this;
        }

        /**
         * @return the options
         */
        public CastOptions build() {
            return mOptions;
        }
    }
}
