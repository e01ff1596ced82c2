package pt.vodafone.tvnetvoz.support.bootstrap;

import android.content.Context;
import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.squareup.picasso.Picasso;
import com.tealium.library.Tealium;
import com.zalnotix.voplayer.analytics.LVYouboraPlugin;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import pt.vodafone.tvnetvoz.BuildConfig;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.constants.TealiumConstants;
import pt.vodafone.tvnetvoz.utils.constants.YouboraConstants;

/**
 * Initializes the application wide libraries (Fabric, Picasso, Tealium) and builds the players' Youbora plugin.
 */
public final class LibraryInitializer {

    /**
     * Utility class; construction always throws AssertionError.
     */
    public LibraryInitializer() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Initializes Fabric with Crashlytics Answers, which ExternalLoggingUtils logs to.
     *
     * @param application the application
     */
    public static void initializeFabric(final TvNetVoz application) {
        Fabric.with(application, new Answers());
    }

    /**
     * Sets the application's Picasso, with its memory cache, as the global Picasso instance.
     *
     * @param application the application
     */
    public static void initializePicasso(final TvNetVoz application) {
        try {
            Picasso.setSingletonInstance(Utils.configurePicassoCache(application));
        } catch (final IllegalStateException e) {
            // the global instance was already set in this process
        }
    }

    /**
     * Creates the Tealium instance that ExternalLoggingUtils tracks events with.
     *
     * @param application the application
     */
    public static void initializeTealium(final TvNetVoz application) {
        final Tealium.Config config = Tealium.Config.create(application, TealiumConstants.ACCOUNT_NAME_KEY,
                TealiumConstants.PROFILE_NAME_KEY,
                BuildConfig.DEBUG ? TealiumConstants.ENVIRONMENT_DEV_KEY : TealiumConstants.ENVIRONMENT_PROD_KEY);
        Tealium.createInstance(TealiumConstants.INSTANCE_KEY, config);
    }

    /**
     * Builds the Youbora plugin that monitors one playback.
     *
     * @param resource        the stream played
     * @param transactionCode the token of this playback
     * @param context         the context of the player
     * @param isLive          whether the stream is live
     * @param contentId       the id of the content played
     * @param title           the title of the content played
     * @return the plugin, ready to start monitoring the player
     */
    public static LVYouboraPlugin initializeYouboraPlugin(final String resource, final String transactionCode,
                                                          final Context context, final boolean isLive,
                                                          final String contentId, final String title) {
        final Map<String, Object> media = new HashMap<>();
        media.put(YouboraConstants.RESOURCE_KEY, resource);
        media.put(YouboraConstants.TITLE_KEY, title);
        media.put(YouboraConstants.IS_LIVE_KEY, isLive);

        final Map<String, Object> properties = new HashMap<>();
        properties.put(YouboraConstants.CONTENT_ID_KEY, contentId);
        properties.put(YouboraConstants.TYPE_KEY, isLive ? YouboraConstants.CONTENT_TYPE_LIVE : YouboraConstants.CONTENT_TYPE_VOD);
        properties.put(YouboraConstants.DEVICE_KEY, Build.MODEL);
        properties.put(YouboraConstants.MANUFACTURER_KEY, Build.MANUFACTURER);
        properties.put(YouboraConstants.FIRMWARE_KEY, Build.VERSION.RELEASE);

        final Map<String, Object> extraParams = new HashMap<>();
        extraParams.put(YouboraConstants.EXTRA_PARAM_ONE_KEY, context.getPackageName());
        extraParams.put(YouboraConstants.EXTRA_PARAM_TWO_KEY, BuildConfig.VERSION_NAME);

        final Map<String, Object> options = new HashMap<>();
        options.put(YouboraConstants.ENABLE_ANALYTICS_KEY, true);
        options.put(YouboraConstants.ACCOUNT_CODE_KEY, BuildConfig.DEBUG
                ? YouboraConstants.VODAFONE_ACCOUNT_CODE_DEBUG : YouboraConstants.VODAFONE_ACCOUNT_CODE_RELEASE);
        options.put(YouboraConstants.ACCOUNT_USERNAME_KEY, BuildConfig.DEBUG
                ? YouboraConstants.VODAFONE_USERNAME_DEBUG : YouboraConstants.VODAFONE_USERNAME_RELEASE);
        options.put(YouboraConstants.PARSE_HLS_KEY, false);
        options.put(YouboraConstants.TRANSACTION_CODE_KEY, transactionCode);
        options.put(YouboraConstants.MEDIA_KEY, media);
        options.put(YouboraConstants.PROPERTIES_KEY, properties);
        options.put(YouboraConstants.EXTRA_PARAMS_KEY, extraParams);

        return new LVYouboraPlugin(options);
    }
}
