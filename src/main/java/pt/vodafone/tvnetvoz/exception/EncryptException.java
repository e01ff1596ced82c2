/*
 * Checked exception built from either a message or a wrapped cause.
 */
package pt.vodafone.tvnetvoz.exception;

public class EncryptException extends Exception {
    public EncryptException(String message) {
        super(message);
    }

    public EncryptException(Throwable cause) {
        super(cause);
    }
}
