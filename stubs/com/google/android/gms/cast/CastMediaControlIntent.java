// Stand-in for com.google.android.gms.cast.CastMediaControlIntent (play-services-cast): the media route category of
// a cast receiver application, as the route selector and the stand-in MediaRouteButton match it.
package com.google.android.gms.cast;

/**
 * Media route categories of cast receivers.
 */
public final class CastMediaControlIntent {

    /** Prefix of every cast category; the receiver application id follows the slash. */
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    /**
     * Returns the route category of devices that can run the given receiver application.
     *
     * @param applicationId the receiver application id
     * @return the category
     */
    public static String categoryForCast(final String applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        return CATEGORY_CAST + "/" + applicationId;
    }
}
