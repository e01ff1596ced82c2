/*
 * Minimal optional wrapper in which absence means being the shared NOTHING instance, not holding a
 * null value.
 */
package com.zalnotix.vdfapi.data.structs;

import com.zalnotix.vdfapi.data.exceptions.UndefinedOptionalException;

public final class Optional<T> {
    public static final Optional<?> NOTHING = new Optional<>(null);

    public final T mValue;

    public static <T> Optional<T> nullIsNothing(final T value) {
        return value == null ? Optional.<T>noValue() : Optional.<T>just(value);
    }

    public static <T> Optional<T> just(final T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> noValue() {
        return (Optional<T>) NOTHING;
    }

    public Optional(final T value) {
        this.mValue = value;
    }

    /**
     * Definedness is a reference check, so new Optional<>(null) counts as defined and get returns
     * null; only NOTHING, from noValue or nullIsNothing(null), is undefined.
     */
    public boolean isDefined() {
        return this != NOTHING;
    }

    public T get() {
        if (!isDefined()) {
            throw new UndefinedOptionalException("Unexpected error when using Optional: Value is not defined.");
        }
        return mValue;
    }

    public T or(final T fallback) {
        return isDefined() ? mValue : fallback;
    }
}
