package pt.vodafone.tvnetvoz.support.bootstrap;

import android.content.Context;
import android.content.Intent;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.network.NetInfo;
import pt.vodafone.tvnetvoz.service.TvNetVozService;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;
import pt.vodafone.tvnetvoz.utils.time.DateUtils;

/**
 * Binds the application to the Tv Net Voz service library and prepares what it needs once bound.
 */
public final class ServiceInitializer {

    /**
     * The application bound to the service, null before the first binding.
     */
    private static TvNetVoz sBoundApplication;

    /**
     * Utility class; construction always throws AssertionError.
     */
    public ServiceInitializer() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Binds the Tv Net Voz service through the application's connection, which receives the service once it is up.
     *
     * @param application the application to bind
     */
    public static void bindLibsService(final TvNetVoz application) {
        sBoundApplication = application;
        final Intent intent = new Intent(application, TvNetVozService.class);
        application.bindService(intent, application.getConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Gets the application bound to the service, for the service library's parts that are not given it.
     *
     * @return the application, or null before the first binding
     */
    public static TvNetVoz getBoundApplication() {
        return sBoundApplication;
    }

    /**
     * Initializes the date helper with the application's locale and day labels.
     */
    public static void initializeDateHelper() {
        DateHelper.initialize(Utils.getPortugueseLocale(), DateUtils.compileDayHelperResources());
    }

    /**
     * Marks the service as bound and records whether the device is online, the two conditions checked before
     * the service is used.
     *
     * @param application the application bound to the service
     */
    public static void configureLibsService(final TvNetVoz application) {
        application.setBound(application.getService() != null)
                .setOnline(new NetInfo(application).isConnected());
    }
}
