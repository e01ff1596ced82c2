// Stand-in for io.fabric.sdk.android.Fabric, not served by Maven Central: starts the kits it is given (Answers)
// and says whether it was started; the kits only record what they are given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the started kits.
 */
public final class Fabric {

    private static final Map<Class<?>, Kit> KITS = new ConcurrentHashMap<>();
    private static final Fabric INSTANCE = new Fabric();
    private static volatile boolean sInitialized;

    private Fabric() {
    }

    /**
     * Starts the given kits.
     *
     * @param context any context
     * @param kits    the kits
     * @return the Fabric instance
     */
    public static Fabric with(final Context context, final Kit... kits) {
        for (Kit kit : kits) {
            KITS.put(kit.getClass(), kit);
            System.out.println("[fabric] started kit " + kit.getIdentifier());
        }
        sInitialized = true;
        return INSTANCE;
    }

    /**
     * @return whether {@link #with} was called
     */
    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * @param kitClass the kit type
     * @param <T>      the kit type
     * @return the started kit of that type, or null
     */
    public static <T extends Kit> T getKit(final Class<T> kitClass) {
        return kitClass.cast(KITS.get(kitClass));
    }
}
