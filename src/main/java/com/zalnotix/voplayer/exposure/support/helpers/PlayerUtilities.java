package com.zalnotix.voplayer.exposure.support.helpers;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.zalnotix.voplayer.exposure.support.data.structs.PlayerTapAreaScreenDivisionData;

/**
 * Utility class that provides methods for common operations on players.
 */
public final class PlayerUtilities {
    /**
     * Throws to prevent instantiation of the utility class.
     */
    public PlayerUtilities() {
        // This throws on any call, including reflective ones, so the class is only usable through
        // its static methods.
        throw new AssertionError("::Instantiating utility class.");

    }


    /**
     * Calculates the screen division width, based on the height ratio set on the screen and
     * the screen width.
     *
     * @param ratio The height ratio set on the screen.
     * @param screenWidth The calculated screen width value.
     *
     * @return A custom struct representing the height ratio, the screen width and
     * a third of the screen width.
     */
    public static PlayerTapAreaScreenDivisionData calculateScreenDivisionByThree(final float ratio, final int screenWidth) {
        // The middle slot receives the full width, not a third. The last slot receives the width
        // divided by three with integer truncation: 1080 gives 360, and 1000 gives 333.
        return new PlayerTapAreaScreenDivisionData(ratio, screenWidth, (int) (screenWidth / 3));
    }


    /**
     * Checks if two given views are equal by their unique ID value and returns the result.
     *
     * @param first First view.
     * @param second Second view.
     *
     * @return True if the two views have the same unique ID. False otherwise.
     */
    public static boolean isSameView(final View first, final View second) {
        // Compares IDs only, so two distinct views with no ID set both report View.NO_ID and count
        // as the same. A null argument throws.
        return first.getId() == second.getId();
    }


    /**
     * Returns the a certain child view of the main tap overlay layout container.
     *
     * @param container The main tap overlay layout container.
     * @param childIndex The index of the child view.
     *
     * @return The {@link View} at the given {@code childIndex} inside the {@code container}.
     */
    public static View getTapOverlayChildView(final ConstraintLayout container,
                                              final int childIndex) {
        // getChildAt returns null for an index outside the container's children, so callers must
        // handle null.
        return container.getChildAt(childIndex);
    }
}
