package com.telvanex.voplayer;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.telvanex.common.VOLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Quality-of-service report of one playback session: named values set by the player, the
 * number of rebuffering events and the time spent playing.
 */
public class VOPlaybackSessionReport {

    private static final String TAG = "VOPlaybackSessionReport";

    private final Map<String, String> mValues = new LinkedHashMap<>();
    private int mBufferingCount;
    private long mStartedAt = -1L;
    private long mPlayedMs;

    /**
     * @param context application context.
     */
    public VOPlaybackSessionReport(final Context context) {
        mValues.put("device", Build.MANUFACTURER + " " + Build.MODEL);
    }

    /**
     * @param key   value name.
     * @param value the value.
     */
    public synchronized void newValue(final String key, final int value) {
        newValue(key, String.valueOf(value));
    }

    /**
     * Records a value. "new_buffering" counts a rebuffering event; "end_buffering" closes it.
     *
     * @param key   value name.
     * @param value the value, or null for an event without value.
     */
    public synchronized void newValue(final String key, final String value) {
        if ("new_buffering".equals(key)) {
            mBufferingCount++;
        }
        mValues.put(key, value);
    }

    /**
     * Starts counting playing time, unless it already runs.
     */
    public synchronized void startSession() {
        if (mStartedAt < 0) {
            mStartedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Stops counting playing time.
     */
    public synchronized void pauseSession() {
        if (mStartedAt >= 0) {
            mPlayedMs += SystemClock.elapsedRealtime() - mStartedAt;
            mStartedAt = -1L;
        }
    }

    /**
     * Logs the report.
     */
    public void displayCurrentData() {
        VOLogger.log(TAG, getDebugInfo());
    }

    /**
     * @return the report as lines "name:value".
     */
    public synchronized String getDebugInfo() {
        long played = mPlayedMs + (mStartedAt >= 0 ? SystemClock.elapsedRealtime() - mStartedAt : 0L);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            text.append('\n').append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.append("\nplayed_ms:").append(played).append(",rebuffering:").append(mBufferingCount).toString();
    }
}
