/*
 * Factory methods that produce VOPlayerCustomization instances for on-demand and live playback,
 * from either fixed or caller-supplied values. Each method chains builder setters and then calls
 * build, so only the settings it sets appear in the map. None of the four sets scrubbing mode, and
 * only the live variants set latency.
 */
package com.zalnotix.voplayer.utilities;

import com.zalnotix.voplayer.utilities.constants.VOPlayerStringConstants;

public final class VOPlayerCustomizationHelper {

    /**
     * Throws on any instantiation, so the class is reachable only through its static methods.
     */
    public VOPlayerCustomizationHelper() {
        throw new AssertionError(VOPlayerStringConstants.INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED);
    }

    /**
     * Provides the recommended settings for VOD playback.
     */
    public static VOPlayerCustomization getRecommendedVodSettings() {
        // Resulting map: AdaptiveBitrateSensitivity=1 and APIModeForHLSLiveSeek=1. LiveLatency and
        // ScrubbingMode are absent.
        return new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                    .withAdaptiveBitrateSensitivity(1)
                    .withApiModeForHttpStreamingLiveSeek(1)
                    .build();
    }

    /**
     * Provides the recommended settings for LIVE playback.
     */
    public static VOPlayerCustomization getRecommendedLiveSettings() {
        // Resulting map has three entries: AdaptiveBitrateSensitivity=2, LiveLatency=2 and
        // APIModeForHLSLiveSeek=0. The 0 differs from the -1 sentinel, so it is stored rather than
        // dropped.
        return new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                    .withAdaptiveBitrateSensitivity(2)
                    .withLiveLatency(2)
                    .withApiModeForHttpStreamingLiveSeek(0)
                    .build();
    }

    /**
     * Provides the desired settings for VOD playback.
     */
    public static VOPlayerCustomization getSpecifiedVodSettings(int adaptiveBitrateSensitivity, int apiModeForHttpStreamingLiveSeek) {
        // An argument of -1 leaves that key out of the map, because the builder treats -1 as
        // unset.
        return new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                    .withAdaptiveBitrateSensitivity(adaptiveBitrateSensitivity)
                    .withApiModeForHttpStreamingLiveSeek(apiModeForHttpStreamingLiveSeek)
                    .build();
    }

    /**
     * Provides the desired settings for LIVE playback.
     */
    public static VOPlayerCustomization getSpecifiedLiveSettings(int adaptiveBitrateSensitivity, int liveLatency,
                                                                  int apiModeForHttpStreamingLiveSeek) {
        return new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                                        .withAdaptiveBitrateSensitivity(adaptiveBitrateSensitivity)
                                        .withLiveLatency(liveLatency)
                                        .withApiModeForHttpStreamingLiveSeek(apiModeForHttpStreamingLiveSeek)
                                        .build();
    }
}
