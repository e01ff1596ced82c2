package com.telvanex.common;

import android.util.Log;

/**
 * Log switch of the player SDK.
 */
public final class VOLogger {

    private static volatile boolean sForceMinPriority;

    private VOLogger() {
    }

    /**
     * When set, the SDK logs only errors.
     *
     * @param force true to keep only the minimum information.
     */
    public static void setForceMinPriority(final boolean force) {
        sForceMinPriority = force;
    }

    /**
     * Logs a message unless only the minimum information is wanted.
     *
     * @param tag     log tag.
     * @param message text to log.
     */
    public static void log(final String tag, final String message) {
        if (!sForceMinPriority) {
            Log.i(tag, message);
        }
    }
}
