// Stand-in for com.google.android.gms.cast.framework.media.MediaIntentReceiver (play-services-cast-framework):
// the receiver of the cast notification's actions; it toggles playback or stops casting on the stand-in device.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * Handles the media actions of the cast notification.
 */
public class MediaIntentReceiver extends BroadcastReceiver {

    /** Toggles between play and pause. */
    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";

    /** Ends the cast session and stops the receiver. */
    public static final String ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final CastContext castContext = CastContext.getSharedInstance(context);
        final CastSession session = castContext.getSessionManager().getCurrentCastSession();
        if (session == null || intent == null) {
            return;
        }
        if (ACTION_STOP_CASTING.equals(intent.getAction())) {
            castContext.getSessionManager().endCurrentSession(true);
        } else if (ACTION_TOGGLE_PLAYBACK.equals(intent.getAction()) && session.getRemoteMediaClient() != null) {
            session.getRemoteMediaClient().togglePlayback();
        }
    }
}
