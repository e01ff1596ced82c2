package pt.vodafone.tvnetvoz.helpers.recordings;

import java.util.List;

import pt.vodafone.tvnetvoz.model.EPGProgram;

/**
 * A catch-up recording row of the PastTv carousel: every programme with one title. The search
 * text, when set, is shown instead of the channel line.
 */
public class PastTvRecording extends RecordingInfo {

    private String searchText = "";

    /**
     * @param name     the title shared by the programmes
     * @param programs the programmes, not empty
     */
    public PastTvRecording(final String name, final List<EPGProgram> programs) {
        super(name, programs, false);
    }

    /**
     * @return the text the row was found by, or ""
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * @param searchText the text the row was found by, or "" to show the channel line again
     */
    public void setSearchText(final String searchText) {
        this.searchText = searchText;
    }
}
