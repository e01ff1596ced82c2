package pt.vodafone.tvnetvoz.base.interfaces;

import java.io.Serializable;

/**
 * This class is associated with the past recordings processing and will be responsible for receiving notification when the user wants to do a certain action,
 * such as delete the current_network schedule, recording, for the current_network series, for the the recorded information regarding to current_network event or series
 */
@Deprecated
public interface IPastRecordingsDeleteListener extends Serializable
{
    /**
     * This method will be executed when the user asks to remove current_network recording from his recording smart card
     *
     * @param recordingId - The id associated with current_network recording
     */
    void onRecordingDeletionRequest(String recordingId);

    /**
     * This method will be executed when the user asks to remove one or more recording series from his recording smart card
     *
     * @param recordingSeriesId - The id associated with current_network recordings series
     */
    void onRecordingSeriesDeletionRequest(String recordingSeriesId);

    /**
     * This method will be executed when the user asks to remove current_network reminder for one certain schedule
     *
     * @param scheduleId - The id associated with current_network schedule
     */
    void onScheduleDeletionRequest(String scheduleId);

    /**
     * This method will be executed when the user asks to remove current_network reminder for one or more schedule series
     *
     * @param scheduleSeriesId - The id associated with current_network schedule series
     */
    void onScheduleSeriesDeletionRequest(String scheduleSeriesId);
}
