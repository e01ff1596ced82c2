/*
 * Typed Triple holding a float ratio and two int values, which are autoboxed into its fields and
 * all default to zero.
 */
package com.zalnotix.voplayer.exposure.support.data.structs;

public final class PlayerTapAreaScreenDivisionData extends Triple<Float, Integer, Integer> {
    public PlayerTapAreaScreenDivisionData() {
        this(0.0f, 0, 0);
    }

    public PlayerTapAreaScreenDivisionData(final float ratio, final int firstThird, final int secondThird) {
        super(ratio, firstThird, secondThird);
    }
}
