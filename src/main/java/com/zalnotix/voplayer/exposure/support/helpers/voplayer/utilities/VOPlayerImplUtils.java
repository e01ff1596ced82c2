package com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities;

/**
 * Static helpers for the player; not meant to be instantiated.
 */
public final class VOPlayerImplUtils
{
    //region Public constants

    public static final String DISPLAY_MODE_FIT_VALUE = "DISPLAY_MODE_FIT";

    public static final String DISPLAY_MODE_STRETCH_VALUE = "DISPLAY_MODE_STRETCH";

    public static final String DISPLAY_MODE_CROP_VALUE = "DISPLAY_MODE_CROP";

    //endregion

    //region Lifecycle

    public VOPlayerImplUtils()
    {
        // Throwing here stops any instance from being created, even by reflection.
        throw new AssertionError("::Instantiating utility class.");
    }

    //endregion

    //region Public methods

    /**
     * Retrieves current display mode.
     *
     * @param mediaPlayerDisplayMode Value indicating current display mode.
     *
     * @return Current display mode as a String value.
     */
    public static String retrieveCurrentMediaPlayerDisplayMode(final int mediaPlayerDisplayMode)
    {
        switch (mediaPlayerDisplayMode)
        {
            case 1:
                return DISPLAY_MODE_STRETCH_VALUE;

            case 2:
                return DISPLAY_MODE_CROP_VALUE;
        }

        // Any value other than 1 or 2, including 0 and negatives, maps to fit.
        return DISPLAY_MODE_FIT_VALUE;
    }

    //endregion
}
