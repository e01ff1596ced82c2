// Stand-in for android.support.v7.app.MediaRouteButton (mediarouter-v7), not served by Maven Central at a version
// that fits support library 28. A real View usable in layouts, showing the word "Cast" ("Casting" while connected).
// The one stand-in cast device matches a selector with the remote-playback or a cast category; while it matches,
// pressing the button does what choosing the device in the route dialog does: it starts a session through the
// cast framework stand-in (CastContext), and pressed again it ends it. Without a matching selector it is disabled.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * The button that connects to a media route (here the stand-in cast device).
 */
public class MediaRouteButton extends TextView {

    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    private CastContext mCastContext;
    private final SessionManagerListener<CastSession> mListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarting(final CastSession session) {
            refresh();
        }

        @Override
        public void onSessionStarted(final CastSession session, final String sessionId) {
            refresh();
        }

        @Override
        public void onSessionStartFailed(final CastSession session, final int error) {
            refresh();
        }

        @Override
        public void onSessionEnding(final CastSession session) {
            refresh();
        }

        @Override
        public void onSessionEnded(final CastSession session, final int error) {
            refresh();
        }

        @Override
        public void onSessionResuming(final CastSession session, final String sessionId) {
            refresh();
        }

        @Override
        public void onSessionResumed(final CastSession session, final boolean wasSuspended) {
            refresh();
        }

        @Override
        public void onSessionResumeFailed(final CastSession session, final int error) {
            refresh();
        }

        @Override
        public void onSessionSuspended(final CastSession session, final int reason) {
            refresh();
        }
    };

    /**
     * @param context the context
     */
    public MediaRouteButton(final Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public MediaRouteButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      the context
     * @param attrs        the layout attributes
     * @param defStyleAttr the default style attribute
     */
    public MediaRouteButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        if (getContentDescription() == null) {
            setContentDescription("Cast");
        }
        refresh();
    }

    /**
     * Sets which routes the button offers.
     *
     * @param selector the selector
     */
    public void setRouteSelector(final MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        mSelector = selector;
        if (isAttachedToWindow()) {
            listen(true);
        }
        refresh();
    }

    private boolean deviceMatches() {
        for (String category : mSelector.getControlCategories()) {
            if (MediaControlIntent.CATEGORY_REMOTE_PLAYBACK.equals(category)
                    || category.startsWith(CastMediaControlIntent.CATEGORY_CAST)) {
                return true;
            }
        }
        return false;
    }

    private CastContext castContext() {
        if (mCastContext == null && deviceMatches()) {
            try {
                mCastContext = CastContext.getSharedInstance(getContext());
            } catch (RuntimeException e) {
                return null;
            }
        }
        return mCastContext;
    }

    private CastSession currentSession() {
        final CastContext castContext = castContext();
        return castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    private void listen(final boolean on) {
        final CastContext castContext = castContext();
        if (castContext == null) {
            return;
        }
        castContext.getSessionManager().removeSessionManagerListener(mListener, CastSession.class);
        if (on) {
            castContext.getSessionManager().addSessionManagerListener(mListener, CastSession.class);
        }
    }

    private void refresh() {
        final boolean available = deviceMatches();
        final CastSession session = available ? currentSession() : null;
        setEnabled(available);
        setAlpha(available ? 1f : 0.4f);
        setText(session != null && session.isConnected() ? "Casting" : "Cast");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listen(true);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        listen(false);
        super.onDetachedFromWindow();
    }

    /**
     * Connects to the stand-in cast device, or disconnects when a session is current.
     *
     * @return true
     */
    @Override
    public boolean performClick() {
        super.performClick();
        final CastContext castContext = isEnabled() ? castContext() : null;
        if (castContext != null) {
            if (castContext.getSessionManager().getCurrentCastSession() != null) {
                castContext.getSessionManager().endCurrentSession(true);
            } else {
                castContext.getSessionManager().startSession();
            }
            refresh();
        }
        return true;
    }
}
