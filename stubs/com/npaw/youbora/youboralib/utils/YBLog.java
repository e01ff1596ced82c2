// Stand-in for com.npaw.youbora.youboralib.utils.YBLog (NPAW Youbora lib v5), not served by Maven Central: the
// library's log level.
package com.npaw.youbora.youboralib.utils;

/**
 * Youbora's log settings.
 */
public final class YBLog {

    private static volatile int sDebugLevel = 1;

    private YBLog() {
    }

    /**
     * @param level the level (0 silent, higher is more verbose)
     */
    public static void setDebugLevel(final int level) {
        sDebugLevel = level;
    }
}
