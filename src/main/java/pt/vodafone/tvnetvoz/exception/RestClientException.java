/*
 * Unchecked exception with the four standard constructors, so it can be thrown without being
 * declared and can wrap a lower-level cause.
 */
package pt.vodafone.tvnetvoz.exception;

public class RestClientException extends RuntimeException {

    public RestClientException() {
    }

    public RestClientException(String message) {
        super(message);
    }

    public RestClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public RestClientException(Throwable cause) {
        super(cause);
    }
}
