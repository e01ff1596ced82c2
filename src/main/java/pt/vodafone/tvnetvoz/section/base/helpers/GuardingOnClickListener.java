/*
 * Click listener base that calls onGuardedClick only when the same view was not clicked within
 * minimumInterval milliseconds, keeping the last click time for each view.
 */
package pt.vodafone.tvnetvoz.section.base.helpers;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**

 OnClickListener that allows only one click in an interval specified by {@link #minimumInterval}.
 */
public abstract class GuardingOnClickListener implements View.OnClickListener {

    public final long minimumInterval;
    public Map<View, Long> lastClickMap;

    public GuardingOnClickListener(long minimumInterval) {
        this.minimumInterval = minimumInterval;
        this.lastClickMap = new WeakHashMap<>();
    }

    @Override
    public void onClick(View view) {
        Long previousClickTimestamp = lastClickMap.get(view);
        long currentTime = SystemClock.uptimeMillis();

        // The time is stored before the check, so even suppressed clicks restart the interval:
        // with 500 ms, taps at 0, 400 and 800 fire only the first.
        lastClickMap.put(view, currentTime);

        if(previousClickTimestamp == null || Math.abs(currentTime - previousClickTimestamp) > minimumInterval) {
            onGuardedClick(view);
        }
    }

    public abstract void onGuardedClick(View view);
}
