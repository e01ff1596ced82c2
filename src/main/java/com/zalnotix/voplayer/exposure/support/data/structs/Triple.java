/*
 * Abstract base with three public, mutable, generic fields and Lombok getters getFirst, getSecond
 * and getThird.
 */
package com.zalnotix.voplayer.exposure.support.data.structs;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(prefix = "m")
public abstract class Triple<T, U, V> {
    @Getter public T mFirst;
    @Getter public U mSecond;
    @Getter public V mThird;


    public Triple(final T first, final U second, final V third) {
        mFirst = first;
        mSecond = second;
        mThird = third;
    }


    /**
     * Leaves all three fields null.
     */
    public Triple() {}
}
