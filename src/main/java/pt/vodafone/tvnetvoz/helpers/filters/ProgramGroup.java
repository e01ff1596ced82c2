package pt.vodafone.tvnetvoz.helpers.filters;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.model.PastTvItem;

/**
 * The catch-up items of one programme on one channel: the first one seen and the others.
 */
public class ProgramGroup {

    private final PastTvItem mainItem;
    private final List<PastTvItem> otherItems = new ArrayList<>();

    /**
     * @param mainItem the first item of the group
     */
    public ProgramGroup(final PastTvItem mainItem) {
        this.mainItem = mainItem;
    }

    /**
     * @return the first item of the group
     */
    public PastTvItem getMainItem() {
        return mainItem;
    }

    /**
     * @return the other items of the group, in the order they were added
     */
    public List<PastTvItem> getOtherItems() {
        return otherItems;
    }
}
