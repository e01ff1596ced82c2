package com.telvanex.common;

import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Loads the player's native engine library. A missing library is reported as a failed load
 * (false), never as an error: callers then skip their native initialisation.
 */
public final class VOLibraryLoader {

    private static final String TAG = "VOLibraryLoader";
    private static final String LIBRARY_NAME = "voplayer";
    private static Boolean sLoaded;

    private VOLibraryLoader() {
    }

    /**
     * @return the engine library's name, without the "lib" prefix and ".so" suffix.
     */
    public static String getLibraryName() {
        return LIBRARY_NAME;
    }

    /**
     * Loads the player libraries once per process.
     *
     * @return true when the engine library is loaded.
     */
    public static synchronized boolean loadLibraries() {
        if (sLoaded == null) {
            try {
                System.loadLibrary(LIBRARY_NAME);
                sLoaded = true;
            } catch (UnsatisfiedLinkError | SecurityException e) {
                Log.w(TAG, "lib" + LIBRARY_NAME + ".so not loaded: " + e.getMessage());
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    /**
     * Loads the library the downloader uses, which is the engine library.
     *
     * @return true when it is loaded.
     */
    public static boolean loadLibrary() {
        return loadLibraries();
    }

    /**
     * @return true on an Amlogic device, whose hardware decoder has its own surface.
     */
    public static boolean isAmlogicSupported() {
        String hardware = (Build.HARDWARE + " " + Build.BOARD).toLowerCase(Locale.ROOT);
        return hardware.contains("amlogic") || hardware.contains("meson");
    }

    /**
     * @return true when the Amlogic codec can be chosen: an Amlogic device with the engine loaded.
     */
    public static boolean isAmlSupported() {
        return isAmlogicSupported() && loadLibraries();
    }
}
