package pt.vodafone.tvnetvoz.base.interfaces;

import java.io.Serializable;

/**
 * This interface will be responsible for notifying any objects when one of the
 * channel subscriptions has been created
 */
public interface IBuyChannelsSubscriptionListener extends Serializable
{
    /**
     * This method will be executed when the user acknowledges if the dynamic apps pack has been succesfully
     * bought by the user, from the packs list screen.
     *
     * @param isBought - Boolean flag which acknowledges if the current subscription knows has been bought
     */
    void onPackSubscribed(boolean isBought);
}
