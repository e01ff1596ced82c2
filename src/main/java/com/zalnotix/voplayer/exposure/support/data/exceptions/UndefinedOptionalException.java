/*
 * Unchecked exception thrown by Optional.get when it is called on the shared empty instance; each
 * constructor passes its message and cause straight to RuntimeException.
 */
package com.zalnotix.voplayer.exposure.support.data.exceptions;

public final class UndefinedOptionalException extends RuntimeException {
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
