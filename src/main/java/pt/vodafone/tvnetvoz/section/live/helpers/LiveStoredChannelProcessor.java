/*
 * Reads the last stored channel value from the live activity's private COMMON preferences. As a
 * Callable it can be handed to an executor, and it returns the empty default when nothing was
 * saved.
 */
package pt.vodafone.tvnetvoz.section.live.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import lombok.NonNull;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;

/**
 * Processor which handles the preference retrieval for saved preference value.
 *
 *****************************************************************************************************************************
 */
public final class LiveStoredChannelProcessor implements Callable<String> {
    public final LiveActivity liveActivity;

    public LiveStoredChannelProcessor(@NonNull LiveActivity liveActivity) { this.liveActivity = liveActivity;}

    @Override
    public String call() {
        final SharedPreferences prefs = liveActivity.getSharedPreferences("COMMON", Context.MODE_PRIVATE);

        // The default keeps the result non-null.
        return prefs.getString("LAST_CHANNEL", "");
    }
}
