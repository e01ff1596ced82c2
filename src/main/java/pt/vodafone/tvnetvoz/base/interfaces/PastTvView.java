package pt.vodafone.tvnetvoz.base.interfaces;

import pt.vodafone.tvnetvoz.helpers.ScreenState;

/**
 * A PastTv screen as seen by the load that precedes it.
 */
public interface PastTvView {

    /**
     * Builds the lists and loads their content, or shows the load error.
     *
     * @param state outcome of the preceding load
     */
    void showFilterScreen(ScreenState state);
}
