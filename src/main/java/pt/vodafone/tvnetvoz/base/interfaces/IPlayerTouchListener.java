package pt.vodafone.tvnetvoz.base.interfaces;

/**
 * Only double-click seek gestures are reported here; no argument says how far to seek.
 */
public interface IPlayerTouchListener {
    /**
     * This method will be responsible for notifying when a user "backwards" action
     * has been requested
     */
    void onPlayerDoubleClickedRewind();

    /**
     * This method will be responsible for notifying when an user "forward" action
     * has been requested
     */
    void onPlayerDoubleClickedForward();
}
