package pt.vodafone.tvnetvoz.base.interfaces;

import java.util.List;

import pt.vodafone.tvnetvoz.helpers.holders.ChannelHolder;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;

/**
 * Rows picked in the PastTv carousel and grid.
 */
public interface ListCallbacks {

    /**
     * @param items    the catch-up items of the picked row
     * @param parentId label of the picked row
     */
    void onItemsLoaded(List<PastTvItem> items, String parentId);

    /**
     * @param items    the programmes of the picked row
     * @param parentId label of the picked row
     */
    void onProgramsLoaded(List<EPGProgram> items, String parentId);

    /**
     * @param sortFilterListener the picked carousel row
     */
    void onSortFilterSelected(SelectionHolder.SelectionListener sortFilterListener);

    /**
     * @param sortFilterListener the picked grid row
     */
    void onSortFilterSelected(ChannelHolder.ChannelSelectionListener sortFilterListener);

    /**
     * @param recording the row whose options were asked for
     */
    void onProgramSelected(RecordingInfo recording);

    /**
     * @param program      the opened row
     * @param isRecorded   true when the row holds recordings of the user
     * @param programsList the programmes of the row, the programme itself for a single one
     */
    void onProgramOpened(RecordingInfo program, boolean isRecorded, List<EPGProgram> programsList);

    /**
     * @param program      the row to play
     * @param isRecording  true to play it
     * @param programsList the programmes of the row, the programme itself for a single one
     * @param isTvHubPage  true when asked from the list itself
     */
    void onProgramOpenedWithFlag(RecordingInfo program, boolean isRecording, List<EPGProgram> programsList, boolean isTvHubPage);
}
