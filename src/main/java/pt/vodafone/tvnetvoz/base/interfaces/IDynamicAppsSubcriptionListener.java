package pt.vodafone.tvnetvoz.base.interfaces;

import java.io.Serializable;

/**
 * This interface will be responsible for notifying any dynamic app subscription listener that
 * the current subscription status has changed
 */
public interface IDynamicAppsSubcriptionListener extends Serializable
{
    /**
     * This method will be executed when the user acknowledges if the dynamic apps pack has been succesfully
     * bought by the user
     *
     * @param isSubscribed New session purchase status for the dynamic apps pack
     */
    void onDynamicAppSubscribed(boolean isSubscribed);
}
