package pt.vodafone.tvnetvoz.section.live.helpers.epg.list;

/**
 * Live epg channel list item click callback.
 *
 ****************************************************************************************************
 */
public interface LiveChannelEpgItemClick {
    /**
     * pos is read when the click happens, so it may be RecyclerView.NO_POSITION while items
     * change.
     */
    void changeChannel(LiveChannelEpgModel model, int pos);
}
