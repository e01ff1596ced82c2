// Stand-in for com.google.android.gms.cast.framework.SessionManager (play-services-cast-framework): starts and ends
// the session with the stand-in cast device and tells the registered listeners, on the main thread, as the real
// one does (starting, then started after the device launched the receiver; ending, then ended).
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current session and its listeners.
 */
public class SessionManager {

    /** Start failure: the receiver application id is missing. */
    static final int APPLICATION_NOT_FOUND = 2004;

    private final CastOptions mOptions;
    private final CastDevice mDevice;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> mListeners = new CopyOnWriteArrayList<>();
    private CastSession mCurrentSession;
    private int mSessionCount;

    SessionManager(final CastOptions options, final CastDevice device) {
        mOptions = options;
        mDevice = device;
    }

    /**
     * Registers a listener for sessions of the given type.
     *
     * @param listener     the listener
     * @param sessionClass the session type
     * @param <T>          the session type
     */
    public <T extends Session> void addSessionManagerListener(final SessionManagerListener<T> listener,
                                                              final Class<T> sessionClass) {
        if (listener == null || sessionClass == null) {
            throw new IllegalArgumentException("listener and sessionClass cannot be null");
        }
        removeSessionManagerListener(listener, sessionClass);
        mListeners.add(new Object[]{listener, sessionClass});
    }

    /**
     * Removes a listener.
     *
     * @param listener     the listener
     * @param sessionClass the session type it was registered for
     * @param <T>          the session type
     */
    public <T extends Session> void removeSessionManagerListener(final SessionManagerListener<T> listener,
                                                                 final Class<T> sessionClass) {
        for (Object[] entry : mListeners) {
            if (entry[0] == listener && entry[1] == sessionClass) {
                mListeners.remove(entry);
            }
        }
    }

    /**
     * @return the current cast session, or null
     */
    public synchronized CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /**
     * Stand-in for choosing the device in the route dialog (what the stand-in MediaRouteButton does): starts a
     * session with the stand-in device unless one is already current.
     */
    public void startSession() {
        final CastSession session;
        synchronized (this) {
            if (mCurrentSession != null) {
                return;
            }
            mSessionCount++;
            session = new CastSession("standin-session-" + mSessionCount, mDevice);
            mCurrentSession = session;
        }
        final String appId = mOptions == null ? null : mOptions.getReceiverApplicationId();
        dispatch(session, 0, null);
        mMainHandler.post(() -> {
            if (appId == null || appId.isEmpty()) {
                mDevice.log("no receiver application id, session failed");
                session.setState(Session.DISCONNECTED);
                clearCurrent(session);
                dispatch(session, 2, APPLICATION_NOT_FOUND);
                return;
            }
            session.connect(appId);
            dispatch(session, 1, null);
        });
    }

    /**
     * Ends the current session, if any.
     *
     * @param stopCasting whether the receiver application is stopped too
     */
    public void endCurrentSession(final boolean stopCasting) {
        final CastSession session = getCurrentCastSession();
        if (session == null) {
            return;
        }
        dispatch(session, 3, null);
        session.disconnect(stopCasting);
        clearCurrent(session);
        mMainHandler.post(() -> dispatch(session, 4, 0));
    }

    private synchronized void clearCurrent(final CastSession session) {
        if (mCurrentSession == session) {
            mCurrentSession = null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dispatch(final CastSession session, final int event, final Integer code) {
        for (Object[] entry : mListeners) {
            if (!((Class<?>) entry[1]).isInstance(session)) {
                continue;
            }
            final SessionManagerListener listener = (SessionManagerListener) entry[0];
            switch (event) {
                case 0:
                    listener.onSessionStarting(session);
                    break;
                case 1:
                    listener.onSessionStarted(session, session.getSessionId());
                    break;
                case 2:
                    listener.onSessionStartFailed(session, code);
                    break;
                case 3:
                    listener.onSessionEnding(session);
                    break;
                default:
                    listener.onSessionEnded(session, code);
                    break;
            }
        }
    }
}
