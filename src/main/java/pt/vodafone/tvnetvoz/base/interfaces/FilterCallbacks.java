package pt.vodafone.tvnetvoz.base.interfaces;

/**
 * State of the PastTv filter UI: the overlay shown in the top bar, the selected filter labels and
 * the programme-mode toggle.
 */
public interface FilterCallbacks {

    /**
     * @param newOverlay the overlay to show, a
     *                   {@link pt.vodafone.tvnetvoz.utils.constants.PastTvMainMenuStates} value
     */
    void onOverlayChanged(int newOverlay);

    /**
     * @param timeFilter      label of the day filter
     * @param channelFilter   label of the channel filter
     * @param sortFilter      label of the sort
     * @param recordingFilter label of the recording list
     * @param genreFilter     label of the genre filter
     */
    void onFiltersChanged(String timeFilter, String channelFilter, String sortFilter, String recordingFilter, String genreFilter);

    /**
     * @param isLoading true to list single programmes, false to list them grouped
     */
    void onLoadingChanged(boolean isLoading);
}
