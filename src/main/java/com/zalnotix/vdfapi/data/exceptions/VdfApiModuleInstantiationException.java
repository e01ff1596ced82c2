package com.zalnotix.vdfapi.data.exceptions;

/**
 * Exception to be thrown when the bootstrapping module has not been initialized prior to usage.
 */
public final class VdfApiModuleInstantiationException extends RuntimeException {
    /**
     * Unchecked, so module access can fail with it without callers declaring it; this form leaves
     * the message null.
     */
    public VdfApiModuleInstantiationException() {
        super();
    }

    public VdfApiModuleInstantiationException(final String message) {
        super(message);
    }

    public VdfApiModuleInstantiationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public VdfApiModuleInstantiationException(final Throwable cause) {
        super(cause);
    }
}
