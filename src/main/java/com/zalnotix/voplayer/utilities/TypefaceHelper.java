package com.zalnotix.voplayer.utilities;

import android.content.Context;
import android.graphics.Typeface;

import com.zalnotix.voplayer.utilities.constants.VOPlayerStringConstants;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceHelper {

    public static final Map<String, Typeface> cache = new HashMap<>();

    public TypefaceHelper() {
        throw new AssertionError(VOPlayerStringConstants.INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED);
    }

    /**
     * Get the Typeface specified by the provided path.
     * Implements the flyweight pattern.
     *
     * @param assetPath The path the asset is located in.
     */
    public static Typeface get(Context context, String assetPath) {
        // The lock makes concurrent callers create at most one Typeface per path. If
        // createFromAsset throws, nothing is stored and the next call retries. Entries are never
        // evicted.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                cache.put(assetPath, typeface);
            }
            return cache.get(assetPath);
        }
    }
}
