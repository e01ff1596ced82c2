package com.zalnotix.vdfapi.data.exceptions;

/**
 * Exception to be thrown when a call is being made to provide access to a resource
 * declared as Optional without it being defined.
 */
public final class UndefinedOptionalException extends RuntimeException {
    /**
     * Unchecked, so Optional.get can throw it without callers declaring it; this form leaves the
     * message null.
     */
    public UndefinedOptionalException() {
        super();
    }

    public UndefinedOptionalException(final String message) {
        super(message);
    }

    public UndefinedOptionalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public UndefinedOptionalException(final Throwable cause) {
        super(cause);
    }
}
