/*
 * Unchecked exception for an invalid module configuration. Its four constructors pass an optional
 * message and cause straight to RuntimeException, so throwing it needs no throws clause.
 */
package com.zalnotix.vdfapi.data.exceptions;

/**
 * Exception to be thrown when the module configuration is invalid
 */
public final class InvalidApiConfigurationException extends RuntimeException {
    public InvalidApiConfigurationException() {
        super();
    }

    public InvalidApiConfigurationException(final String message) {
        super(message);
    }

    public InvalidApiConfigurationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public InvalidApiConfigurationException(final Throwable cause) {
        super(cause);
    }
}
