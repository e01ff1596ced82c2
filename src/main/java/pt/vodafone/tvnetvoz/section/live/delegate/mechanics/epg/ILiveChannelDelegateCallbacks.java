package pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg;

import pt.vodafone.tvnetvoz.section.live.helpers.epg.list.LiveChannelEpgModel;

/**
 * delegate callbacks
 */
public interface ILiveChannelDelegateCallbacks
{
    /**
     * EPG data update requested
     */
    void onEpgDataUpdateRequest();

    /**
     * Change channel selection
     *
     * @param model       epg channel model
     * @param newPosition item position
     */
    void onChangeChannelSelection(final LiveChannelEpgModel model, final int newPosition);
}
