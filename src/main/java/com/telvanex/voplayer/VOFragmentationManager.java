package com.telvanex.voplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvanex.common.VOLogger;

/**
 * Device fragmentation reports: which SDK version ran on which device, and how playback sessions
 * fared there. Reports are kept in the application's preferences and written to the log.
 */
public final class VOFragmentationManager {

    private static final String TAG = "VOFragmentationManager";
    private static final String PREFS = "VOFragmentationManager";
    private static volatile String sOfflinePath;

    private VOFragmentationManager() {
    }

    /**
     * @param context application context.
     * @param refresh true when called at the start of a session.
     * @return codec type known not to work on this device, or 0 when none is known.
     */
    public static int getCodecTypeException(final Context context, final boolean refresh) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("codec_type_exception", 0);
    }

    /**
     * @param context    application context.
     * @param sdkVersion SDK version tag.
     * @return true when this SDK version has not been reported yet and reports are not offline.
     */
    public static boolean isFragmentationReportRequired(final Context context, final String sdkVersion) {
        return sOfflinePath == null && !String.valueOf(sdkVersion)
                .equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("reported_sdk", null));
    }

    /**
     * Reports the device and SDK version.
     *
     * @param context    application context.
     * @param sdkVersion SDK version tag.
     */
    public static void sendFragmentationReport(final Context context, final String sdkVersion) {
        VOLogger.log(TAG, "sdk=" + sdkVersion + " " + VOSystemInfoRetriever.getSystemInfo(context));
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("reported_sdk", sdkVersion).apply();
    }

    /**
     * Reports how many sessions buffered well and how many failed, and remembers the counts so the
     * same result is not reported twice.
     *
     * @param context    application context.
     * @param sdkVersion SDK version tag.
     * @param failed     number of failed sessions.
     * @param succeeded  number of successful sessions.
     */
    public static void sendExperienceReport(final Context context, final String sdkVersion, final int failed,
                                            final int succeeded) {
        VOLogger.log(TAG, "sdk=" + sdkVersion + " failed=" + failed + " succeeded=" + succeeded);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FAIL_BUFFER", failed).putInt("SUCCESS_BUFFER", succeeded).apply();
    }

    /**
     * @param databasePath local copy of the report database; reports are then not required.
     */
    public static void setOfflineMode(final String databasePath) {
        sOfflinePath = databasePath;
    }
}
