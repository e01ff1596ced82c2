/*
 * Unchecked exception built only from a message handed to RuntimeException.
 */
package pt.vodafone.tvnetvoz.utils.exception;

public class InvalidRecyclerViewItemException extends RuntimeException
{
    public InvalidRecyclerViewItemException(String msg)
    {
        super(msg);
    }
}
