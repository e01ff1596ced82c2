// Stand-in for com.google.android.gms.cast.framework.Session (play-services-cast-framework), not served by Maven
// Central at a version that fits support library 28: the state every session of the stand-in cast device has.
package com.google.android.gms.cast.framework;

/**
 * A session with a cast device: connecting, connected, then disconnected.
 */
public abstract class Session {

    /** Session state: connecting. */
    static final int CONNECTING = 0;
    /** Session state: connected. */
    static final int CONNECTED = 1;
    /** Session state: ended or failed. */
    static final int DISCONNECTED = 2;

    private final String mSessionId;
    private volatile int mState = CONNECTING;

    /**
     * @param sessionId the id of the session
     */
    protected Session(final String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * @return the id of the session
     */
    public final String getSessionId() {
        return mSessionId;
    }

    /**
     * @return whether the session is connected
     */
    public final boolean isConnected() {
        return mState == CONNECTED;
    }

    /**
     * @return whether the session is still connecting
     */
    public final boolean isConnecting() {
        return mState == CONNECTING;
    }

    void setState(final int state) {
        mState = state;
    }
}
