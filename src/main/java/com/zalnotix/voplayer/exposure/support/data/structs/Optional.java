/*
 * Small optional wrapper in which "empty" means being the shared NOTHING instance, not holding
 * null, so callers test isDefined before calling get.
 */
package com.zalnotix.voplayer.exposure.support.data.structs;

import com.zalnotix.voplayer.exposure.support.data.exceptions.UndefinedOptionalException;

public final class Optional<T> {
    public static final Optional<?> NOTHING = new Optional<>(null);

    public final T mValue;

    public Optional(final T value) {
        mValue = value;
    }

    public static <T> Optional<T> nullIsNothing(final T value) {
        // Maps null to NOTHING. In contrast, just(null) builds a new instance that counts as
        // defined and returns null from get.
        return null == value ? Optional.<T>noValue() : just(value);
    }

    public static <T> Optional<T> just(final T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> noValue() {
        // The unchecked cast holds for every T, because NOTHING carries no value to misread.
        return (Optional<T>) NOTHING;
    }

    public boolean isDefined() {
        // Compares identity, so a separately built new Optional<>(null) still counts as defined.
        return this != NOTHING;
    }

    public T get() {
        if (isDefined()) {
            return mValue;
        } else {
            throw new UndefinedOptionalException("Unexpected error when using Optional: Value is not defined.");
        }
    }

    public T or(final T other) {
        return isDefined() ? mValue : other;
    }
}
