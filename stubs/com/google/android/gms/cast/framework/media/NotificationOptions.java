// Stand-in for com.google.android.gms.cast.framework.media.NotificationOptions (play-services-cast-framework):
// the actions and target activity of the cast media notification, as the app's CastOptionsProvider sets them.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of the cast media notification.
 */
public class NotificationOptions {

    private List<String> mActions = new ArrayList<>();
    private int[] mCompatActionIndices = new int[0];
    private String mTargetActivityClassName;

    /**
     * @return the actions (MediaIntentReceiver ACTION_ constants)
     */
    public List<String> getActions() {
        return mActions;
    }

    /**
     * @return indices of the actions shown in the compact view
     */
    public int[] getCompatActionIndices() {
        return mCompatActionIndices.clone();
    }

    /**
     * @return the activity a tap on the notification opens
     */
    public String getTargetActivityClassName() {
        return mTargetActivityClassName;
    }

    /**
     * Builds {@link NotificationOptions}.
     */
    public static class Builder {

        private final NotificationOptions mOptions = new NotificationOptions();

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
            mOptions.mActions = new ArrayList<>(actions);
            mOptions.mCompatActionIndices = compatActionIndices.clone();
            return this;
        }

        /**
         * @param className the activity a tap on the notification opens
         * @return this builder
         */
        public Builder setTargetActivityClassName(final String className) {
            mOptions.mTargetActivityClassName = className;
            return this;
        }

        /**
         * @return the options
         */
        public NotificationOptions build() {
            return mOptions;
        }
    }
}
