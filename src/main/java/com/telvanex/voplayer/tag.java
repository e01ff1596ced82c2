package com.telvanex.voplayer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Loader of the bitrate caps table: caps per device, per quality level and defaults.
 */
public class tag {

    private static final int[] LEVEL_BITRATES = {800000, 1200000, 1800000, 2500000, 3500000, 5000000, 8000000,
        12000000};

    /**
     * @param context application context.
     * @return the table.
     */
    public BitrateConfig load(final Context context) {
        BitrateConfig config = new BitrateConfig();
        for (int level = 0; level < LEVEL_BITRATES.length; level++) {
            config.mLevelBitrates.put(level, LEVEL_BITRATES[level]);
        }
        return config;
    }

    /**
     * Bitrate caps in bits per second. Device tables are keyed by device or model name, optionally
     * followed by ";" and the API level.
     */
    public static class BitrateConfig {
        private final Map<String, Integer> mFourKDeviceBitrates = new HashMap<>();
        private final Map<String, Integer> mHdDeviceBitrates = new HashMap<>();
        private final Map<String, Integer> mDeviceBitrates = new HashMap<>();
        private final Map<Integer, Integer> mLevelBitrates = new HashMap<>();

        /**
         * @return caps of 4K-capable devices.
         */
        public Map<String, Integer> getFourKDeviceBitrates() {
            return mFourKDeviceBitrates;
        }

        /**
         * @return caps of HD devices.
         */
        public Map<String, Integer> getHdDeviceBitrates() {
            return mHdDeviceBitrates;
        }

        /**
         * @return caps of devices whatever their resolution.
         */
        public Map<String, Integer> getDeviceBitrates() {
            return mDeviceBitrates;
        }

        /**
         * @return cap for 4K playback, or 0 when none is set.
         */
        public int getFourKMaxBitrate() {
            return 0;
        }

        /**
         * @return cap used when no other entry applies.
         */
        public int getDefaultMaxBitrate() {
            return LEVEL_BITRATES[LEVEL_BITRATES.length - 1];
        }

        /**
         * @return caps by device quality level, 0 to 7.
         */
        public Map<Integer, Integer> getLevelBitrates() {
            return mLevelBitrates;
        }
    }
}
