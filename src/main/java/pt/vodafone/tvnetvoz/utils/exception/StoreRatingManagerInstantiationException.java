/*
 * Unchecked exception whose four constructors forward an optional message and cause to
 * RuntimeException, so it needs no throws clause and keeps any wrapped cause.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class StoreRatingManagerInstantiationException extends RuntimeException
{

    public StoreRatingManagerInstantiationException()
    {
        super();
    }

    public StoreRatingManagerInstantiationException(String message)
    {
        super(message);
    }

    public StoreRatingManagerInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public StoreRatingManagerInstantiationException(Throwable cause)
    {
        super(cause);
    }
}
