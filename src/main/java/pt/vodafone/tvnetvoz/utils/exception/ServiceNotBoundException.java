/*
 * Unchecked exception that carries just a message, passed to RuntimeException.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class ServiceNotBoundException extends RuntimeException
{
    public ServiceNotBoundException(String message)
    {
        super(message);
    }
}
