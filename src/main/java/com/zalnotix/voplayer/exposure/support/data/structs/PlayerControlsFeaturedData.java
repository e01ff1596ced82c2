/*
 * Featured image URL, title and description for the player controls, stored as a Triple. The
 * constructor replaces null with "invalid" or "", and the isValid checks reject those same
 * fallbacks.
 */
package com.zalnotix.voplayer.exposure.support.data.structs;

public final class PlayerControlsFeaturedData extends Triple<String, String, String> {
    public PlayerControlsFeaturedData() {
        this("invalid", "", "");
    }

    public PlayerControlsFeaturedData(final String featuredImageUrl, final String featuredTitle,
                                      final String featuredDescription) {

        super(featuredImageUrl == null ? "invalid" : featuredImageUrl,
                              featuredTitle == null ? "" : featuredTitle,
                              featuredDescription == null ? "" : featuredDescription);

    }


    public boolean isValidFeaturedImage() {
        // The case-insensitive comparison also treats "INVALID" or "Invalid" as no image.
        return mFirst != null && !mFirst.isEmpty() && !"invalid".equalsIgnoreCase(mFirst);
    }


    public boolean isValidFeaturedTitle() {
        return mSecond != null && !mSecond.isEmpty();
    }


    public boolean isValidFeaturedDescription() {
        return mThird != null && !mThird.isEmpty();
    }
}
