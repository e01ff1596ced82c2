// Stand-in for com.google.android.gms.cast.framework.SessionManagerListener (play-services-cast-framework):
// the session events of the stand-in cast device, delivered on the main thread by SessionManager.
package com.google.android.gms.cast.framework;

/**
 * Receives the life cycle of sessions of type T.
 *
 * @param <T> the session type
 */
public interface SessionManagerListener<T extends Session> {

    /** @param session the session being started */
    void onSessionStarting(T session);

    /**
     * @param session   the session
     * @param sessionId its id
     */
    void onSessionStarted(T session, String sessionId);

    /**
     * @param session the session
     * @param error   the reason
     */
    void onSessionStartFailed(T session, int error);

    /** @param session the session being ended */
    void onSessionEnding(T session);

    /**
     * @param session the session
     * @param error   0, or the reason it ended
     */
    void onSessionEnded(T session, int error);

    /**
     * @param session   the session
     * @param sessionId its id
     */
    void onSessionResuming(T session, String sessionId);

    /**
     * @param session       the session
     * @param wasSuspended whether it had been suspended
     */
    void onSessionResumed(T session, boolean wasSuspended);

    /**
     * @param session the session
     * @param error   the reason
     */
    void onSessionResumeFailed(T session, int error);

    /**
     * @param session the session
     * @param reason  the reason
     */
    void onSessionSuspended(T session, int reason);
}
