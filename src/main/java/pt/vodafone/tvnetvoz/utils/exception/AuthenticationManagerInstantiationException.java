/*
 * Unchecked exception whose four constructors hand message and cause unchanged to
 * RuntimeException, so callers need not declare it and any underlying cause keeps its stack trace.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class AuthenticationManagerInstantiationException extends RuntimeException
{

    public AuthenticationManagerInstantiationException()
    {
        super();
    }

    public AuthenticationManagerInstantiationException(String message)
    {
        super(message);
    }

    public AuthenticationManagerInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AuthenticationManagerInstantiationException(Throwable cause)
    {
        super(cause);
    }
}
