package pt.vodafone.tvnetvoz.helpers.filters;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the PastTv screens' back history: the screen mode (a
 * {@link pt.vodafone.tvnetvoz.utils.constants.PastTvState} value) and the view and data
 * snapshots the screen took when it left that mode.
 */
public class PastTvState {

    private int mode;
    private Map<Integer, Object> objectState = new HashMap<>();
    private Map<Integer, Integer> intState = new HashMap<>();

    /**
     * @return the screen mode of this entry
     */
    public int getMode() {
        return mode;
    }

    /**
     * @param mode the screen mode of this entry
     */
    public void setMode(final int mode) {
        this.mode = mode;
    }

    /**
     * @return the saved data, keyed by view id or by the screen's own keys
     */
    public Map<Integer, Object> getObjectState() {
        return objectState;
    }

    /**
     * @param objectState the saved data, keyed by view id or by the screen's own keys
     */
    public void setObjectState(final HashMap<Integer, Object> objectState) {
        this.objectState = objectState;
    }

    /**
     * @return the saved view state (displayed children, overlay)
     */
    public Map<Integer, Integer> getIntState() {
        return intState;
    }

    /**
     * @param intState the saved view state (displayed children, overlay)
     */
    public void setIntState(final HashMap<Integer, Integer> intState) {
        this.intState = intState;
    }
}
