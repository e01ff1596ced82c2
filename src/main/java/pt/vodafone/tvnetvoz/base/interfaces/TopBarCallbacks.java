package pt.vodafone.tvnetvoz.base.interfaces;

/**
 * Choices made in the PastTv main menu, one per filter. Each receives the label of the option.
 */
public interface TopBarCallbacks {

    /**
     * @param timeOption label of the chosen day
     */
    void onTimeSelected(String timeOption);

    /**
     * @param channelOption label of the chosen channel filter
     */
    void onChannelSelected(String channelOption);

    /**
     * @param sortOption label of the chosen sort
     */
    void onSortSelected(String sortOption);

    /**
     * @param recordingOption label of the chosen recording list
     */
    void onRecordingSelected(String recordingOption);

    /**
     * @param genreOption label of the chosen genre
     */
    void onGenreSelected(String genreOption);
}
