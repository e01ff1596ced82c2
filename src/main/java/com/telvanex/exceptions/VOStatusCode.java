package com.telvanex.exceptions;

/**
 * Status codes carried by {@link VOException} and {@link StatusCodeException}.
 */
public enum VOStatusCode {
    /** Failure with no more precise cause. */
    ERROR_GENERAL_FAILURE,
    /** The component was used before it was initialised. */
    ERROR_NOT_INITIALIZED,
    /** The operation was aborted before it completed. */
    ERROR_OPERATION_ABORTED,
    /** The operation ran and failed. */
    ERROR_OPERATION_FAILED,
    /** A permission the operation needs is not granted. */
    ERROR_SECURITY_MISSING_PERMISSION,
    /** An argument is missing or malformed. */
    ERROR_BAD_ARGUMENTS,
    /** The content's protection is not recognised. */
    ERROR_DRM_CONTENT_NOT_RECOGNIZED,
    /** The content type is not supported. */
    ERROR_CONTENT_TYPE_NOT_SUPPORTED,
    /** A file could not be read or written. */
    ERROR_FILE_ACCESS,
    /** Data is not in the expected format. */
    ERROR_INVALID_FORMAT,
    /** The operating system has been tampered with. */
    ERROR_SECURITY_OS_TAMPERED,
    /** A network exchange failed. */
    ERROR_NETWORK_COMMUNICATION_FAILURE,
    /** The server could not be reached. */
    ERROR_NETWORK_SERVER_NOT_REACHABLE,
    /** The device has no internet connection. */
    ERROR_NETWORK_NO_INTERNET_CONNECTION,
    /** The DRM trusted time is not set. */
    ERROR_DRM_TRUSTED_TIME_NOT_SET,
    /** The operation is not supported. */
    ERROR_NOT_SUPPORTED,
    /** The DRM provisioning is not set. */
    ERROR_DRM_PROVISIONING_NOT_SET
}
