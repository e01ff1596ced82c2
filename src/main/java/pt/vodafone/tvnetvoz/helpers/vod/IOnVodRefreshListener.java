package pt.vodafone.tvnetvoz.helpers.vod;

/**
 * the {@code IOnVodRefreshListener} interface is notified when VOD page data needs to be refreshed due to a favorite
 * or rent change.
 */
public interface IOnVodRefreshListener {

    /**
     * method called when there's a need to refresh page data due to favorite status change
     */
    void onDataRefreshDueToFavorite();

    /**
     * method called when there's a need to refresh page data due to rent status change
     */
    void onDataRefreshDueToRent();
}
