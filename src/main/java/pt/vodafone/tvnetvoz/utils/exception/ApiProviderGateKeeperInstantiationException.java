/*
 * Unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException, so throwing it needs no throws clause and a wrapped cause stays attached.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class ApiProviderGateKeeperInstantiationException extends RuntimeException
{

    public ApiProviderGateKeeperInstantiationException()
    {
        super();
    }

    public ApiProviderGateKeeperInstantiationException(String message)
    {
        super(message);
    }

    public ApiProviderGateKeeperInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ApiProviderGateKeeperInstantiationException(Throwable cause)
    {
        super(cause);
    }
}
