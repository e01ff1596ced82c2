/*
 * Unchecked exception type whose four constructors forward an optional message and cause unchanged
 * to RuntimeException. This lets code raise it from anywhere without declaring it.
 */
package com.zalnotix.vdfapi.data.exceptions;

/**
 * Exception that gets thrown when the {@link RetrofitServiceGenerator} cannot be instantiated
 */
public final class RetrofitServiceGeneratorInstantiationException extends RuntimeException {
    public RetrofitServiceGeneratorInstantiationException() {
        super();
    }

    public RetrofitServiceGeneratorInstantiationException(final String message) {
        super(message);
    }

    public RetrofitServiceGeneratorInstantiationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public RetrofitServiceGeneratorInstantiationException(final Throwable cause) {
        super(cause);
    }
}
