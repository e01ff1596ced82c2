/*
 * Mutable holder for a cursor position, a maximum playback cursor progress value and start and end
 * times kept as strings. With the m prefix stripped, Lombok generates accessors such as
 * getCursorPosition, and each setter returns the instance so calls can be chained.
 */
package com.zalnotix.voplayer.exposure.support.data.structs;

import lombok.Data;
import lombok.experimental.Accessors;

@Data @Accessors(chain = true, prefix = "m")
public final class BypassedScrubberValues {
    public Long mCursorPosition;
    public Long mMaxPlaybackCursorProgressValue;
    public String mEpgStartTime;
    public String mEpgEndTime;

    public BypassedScrubberValues() {
        // Defaults both numbers to zero and both times to the string "0", so no field starts out
        // null.
        this(0L, 0L, "0", "0");
    }

    public BypassedScrubberValues(final long cursorPosition, final long maxPlaybackCursorProgressValue,
                                  final String epgStartTime, final String epgEndTime) {
        mCursorPosition = cursorPosition;
        mMaxPlaybackCursorProgressValue = maxPlaybackCursorProgressValue;
        mEpgStartTime = epgStartTime;
        mEpgEndTime = epgEndTime;
    }
}
