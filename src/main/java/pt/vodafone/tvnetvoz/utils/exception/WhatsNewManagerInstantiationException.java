/*
 * Unchecked exception with four constructors passing message and cause straight to
 * RuntimeException, so callers need not declare it and a cause stays attached.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class WhatsNewManagerInstantiationException extends RuntimeException
{

    public WhatsNewManagerInstantiationException()
    {
        super();
    }

    public WhatsNewManagerInstantiationException(String message)
    {
        super(message);
    }

    public WhatsNewManagerInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public WhatsNewManagerInstantiationException(Throwable cause)
    {
        super(cause);
    }
}
