/*
 * Unchecked exception with four constructors that forward message and cause to RuntimeException,
 * so it needs no throws clause and can wrap another failure.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class ChannelDealerInstantiationException extends RuntimeException
{
    public ChannelDealerInstantiationException()
    {
        super();
    }

    public ChannelDealerInstantiationException(String message)
    {
        super(message);
    }

    public ChannelDealerInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ChannelDealerInstantiationException(Throwable cause)
    {
        super(cause);
    }
}
