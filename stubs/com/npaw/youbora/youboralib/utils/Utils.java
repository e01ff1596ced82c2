// Stand-in for com.npaw.youbora.youboralib.utils.Utils (NPAW Youbora lib v5), not served by Maven Central: the
// rendition text a plugin reports, e.g. "1280x720@2.50Mbps".
package com.npaw.youbora.youboralib.utils;

import java.util.Locale;

/**
 * Youbora helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Builds a rendition name from the size and bitrate; parts that are not positive are left out.
     *
     * @param width   video width
     * @param height  video height
     * @param bitrate bitrate in bps
     * @return e.g. "1280x720@2.50Mbps", "800Kbps" or ""
     */
    public static String buildRenditionString(final int width, final int height, final double bitrate) {
        final String rate;
        if (bitrate < 1) {
            rate = "";
        } else if (bitrate < 1e3) {
            rate = String.format(Locale.US, "%.0fbps", bitrate);
        } else if (bitrate < 1e6) {
            rate = String.format(Locale.US, "%.0fKbps", bitrate / 1e3);
        } else {
            rate = String.format(Locale.US, "%.2fMbps", bitrate / 1e6);
        }
        if (width > 0 && height > 0) {
            return width + "x" + height + (rate.isEmpty() ? "" : "@" + rate);
        }
        return rate;
    }
}
