// Stand-in for com.google.android.gms.cast.framework.CastContext (play-services-cast-framework), not served by
// Maven Central at a version that fits support library 28. Like the real one it reads the OptionsProvider class
// from the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME; it owns the one stand-in cast device (named by the
// JVM system property cast.device.name) and the SessionManager that connects the app to it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.CastDevice;

/**
 * Entry point of the cast framework; one per application.
 */
public class CastContext {

    /** Manifest meta-data key naming the app's {@link OptionsProvider}. */
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sInstance;

    private final Context mContext;
    private final CastOptions mCastOptions;
    private final CastDevice mDevice;
    private final SessionManager mSessionManager;

    private CastContext(final Context context, final CastOptions options) {
        mContext = context;
        mCastOptions = options;
        mDevice = new CastDevice("standin-cast-1", System.getProperty("cast.device.name", "Living Room TV"));
        mSessionManager = new SessionManager(options, mDevice);
    }

    /**
     * Returns the application's cast context, creating it on first use (a new application gets a new one).
     *
     * @param context any context of the application
     * @return the cast context
     * @throws IllegalStateException when the manifest names no usable OptionsProvider
     */
    public static synchronized CastContext getSharedInstance(final Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new CastContext(app, loadOptions(app));
        }
        return sInstance;
    }

    private static CastOptions loadOptions(final Context context) {
        String className = null;
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            className = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
            // handled below
        }
        if (className == null) {
            throw new IllegalStateException("The fully qualified name of the OptionsProvider must be given as "
                    + "meta-data " + OPTIONS_PROVIDER_CLASS_NAME_KEY + " in AndroidManifest.xml");
        }
        try {
            final OptionsProvider provider = (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to initialize CastContext with " + className, e);
        }
    }

    /**
     * @return the session manager
     */
    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * @return the options the app's OptionsProvider returned
     */
    public CastOptions getCastOptions() {
        return mCastOptions;
    }

    /**
     * Stand-in for tests: the one cast device on this machine.
     *
     * @return the device
     */
    public CastDevice getStandInDevice() {
        return mDevice;
    }
}
