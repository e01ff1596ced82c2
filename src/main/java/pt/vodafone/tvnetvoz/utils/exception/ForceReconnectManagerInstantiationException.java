/*
 * Unchecked exception whose four constructors pass message and cause directly to RuntimeException,
 * so throwing it needs no throws clause and a wrapped cause stays reachable through getCause.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class ForceReconnectManagerInstantiationException extends RuntimeException
{

    public ForceReconnectManagerInstantiationException()
    {
        super();
    }

    public ForceReconnectManagerInstantiationException(String message)
    {
        super(message);
    }

    public ForceReconnectManagerInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ForceReconnectManagerInstantiationException(Throwable cause)
    {
        super(cause);
    }
}
