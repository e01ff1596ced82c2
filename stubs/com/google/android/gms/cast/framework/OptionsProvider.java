// Stand-in for com.google.android.gms.cast.framework.OptionsProvider (play-services-cast-framework): the app class
// named by the manifest meta-data com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME, which
// CastContext.getSharedInstance instantiates to get the CastOptions.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

/**
 * Supplies the app's cast configuration.
 */
public interface OptionsProvider {

    /**
     * @param context the application context
     * @return the cast options
     */
    CastOptions getCastOptions(Context context);

    /**
     * @param context the application context
     * @return session providers besides cast, may be empty
     */
    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
