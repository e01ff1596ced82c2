// Stand-in for com.google.android.gms.cast.framework.SessionProvider (play-services-cast-framework): a provider of
// non-cast sessions that an OptionsProvider may add. The stand-in device uses none.
package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Creates sessions of one route category.
 */
public abstract class SessionProvider {

    private final Context mContext;
    private final String mCategory;

    /**
     * @param context  the application context
     * @param category the route category it serves
     */
    protected SessionProvider(final Context context, final String category) {
        mContext = context;
        mCategory = category;
    }

    /**
     * @return the application context
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * @return the route category it serves
     */
    public final String getCategory() {
        return mCategory;
    }

    /**
     * @param sessionId the id of the new session
     * @return the new session
     */
    public abstract Session createSession(String sessionId);
}
