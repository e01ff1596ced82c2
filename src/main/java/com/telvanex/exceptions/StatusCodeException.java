package com.telvanex.exceptions;

/**
 * Checked exception that carries a {@link VOStatusCode}.
 */
public class StatusCodeException extends Exception {

    private final VOStatusCode mStatus;

    /**
     * @param status the cause of the failure.
     */
    public StatusCodeException(final VOStatusCode status) {
        super(String.valueOf(status));
        mStatus = status;
    }

    /**
     * @return the cause of the failure.
     */
    public VOStatusCode getStatus() {
        return mStatus;
    }
}
