package pt.vodafone.tvnetvoz.base.interfaces;

import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;

/**
 * Content asked for from the PastTv carousel's home rows.
 */
public interface ContentCallbacks {

    /**
     * @param items the most popular catch-ups, each with the other broadcasts of its programme
     */
    void onTreeLoaded(Map<PastTvItem, List<PastTvItem>> items);

    /**
     * @param items    the programmes of the picked channel row
     * @param parentId the channel
     */
    void onRecordingsLoaded(List<EPGProgram> items, String parentId);

    /**
     * The user asked for his own recordings.
     */
    void onPersonalRecordingsRequested();

    /**
     * A filter left nothing to show.
     */
    void onEmptyResult();
}
