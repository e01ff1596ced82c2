package com.zalnotix.vdfapi.bootstrap;

import android.content.Context;
import android.os.Bundle;

import com.zalnotix.vdfapi.bootstrap.VdfApiConfiguration.ConfigurationBuilder;
import com.zalnotix.vdfapi.data.exceptions.InvalidApiConfigurationException;
import com.zalnotix.vdfapi.data.exceptions.VdfApiModuleInstantiationException;

import static com.zalnotix.vdfapi.data.constants.ApiSettingsKeys.API_BASE_URL_KEY;
import static com.zalnotix.vdfapi.data.constants.ApiSettingsKeys.API_BASE_URL_USE_HTTPS_KEY;
import static com.zalnotix.vdfapi.data.constants.ApiSettingsKeys.API_CONNECT_TIMEOUT_KEY;
import static com.zalnotix.vdfapi.data.constants.ApiSettingsKeys.API_READ_TIMEOUT_KEY;
import static com.zalnotix.vdfapi.data.constants.ApiSettingsKeys.API_WRITE_TIMEOUT_KEY;
import static com.zalnotix.vdfapi.data.constants.VdfApiConstants.API_INVALID_CONFIGURATION_PARAMETER_ERROR;
import static com.zalnotix.vdfapi.data.constants.VdfApiConstants.API_SINGLETON_INSTANTIATION_ERROR;

/**
 * Holds the single process-wide API configuration, reached through getInstance().
 */
final public class VdfApiModule {

    /**
     * Volatile so the unsynchronized read in getInstance() sees a fully constructed instance.
     */
    public static volatile VdfApiModule sVdfApiModule;
    public VdfApiConfiguration mConfiguration;


    public VdfApiConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Stores the configuration as given, without validation, and returns this for chaining.
     */
    public VdfApiModule setConfiguration(final VdfApiConfiguration configuration) {
        mConfiguration = configuration;

        return this;
    }

    /**
     * Throws VdfApiModuleInstantiationException once sVdfApiModule is set, so later callers must
     * go through getInstance().
     */
    public VdfApiModule() {
        if (sVdfApiModule != null) {
            throw new VdfApiModuleInstantiationException(API_SINGLETON_INSTANTIATION_ERROR);
        }

        // Starts with a built-in configuration so getConfiguration() is non-null before install().
        // The values match the builder defaults; the settings tvnetvoz.api.base and
        // tvnetvoz.api.https (JVM system properties) override the base URL and the HTTPS flag.
        mConfiguration = new ConfigurationBuilder(System.getProperty("tvnetvoz.api.base", "http://192.168.31.24/"))
                .useHttps(Boolean.parseBoolean(System.getProperty("tvnetvoz.api.https", "true")))
                .withConnectionTimeout(1L)
                .withWriteTimeout(60L)
                .withReadTimeout(60L)
                .buildConfiguration();
    }

    /**
     * Returns the single instance of this class, creating it lazily with double-checked locking.
     */
    public static VdfApiModule getInstance() {
        // The outer check skips locking once the instance exists. The inner one stops two threads
        // that both saw null from creating two instances.
        if (sVdfApiModule == null) {
            synchronized (VdfApiModule.class) {
                if (sVdfApiModule == null) {
                    sVdfApiModule = new VdfApiModule();
                }
            }
        }

        return sVdfApiModule;
    }

    /**
     * This method is use to install a new configuration for the API module from the given bundle.
     * Nothing is installed if the context is null.
     */
    public void install(final Context context, final Bundle bundle) {
        // The context is only null-checked and is not passed on.
        if (context != null) {
            proceedWithInstall(bundle);
        }
    }

    /**
     * Just proceed with install because context is valid class.
     * @param bundle - The configuration bundle with key-value pairs to be used to intantiate
     * a {@link VdfApiConfiguration}.
     */
    private void proceedWithInstall(final Bundle bundle) {
        // A null bundle throws NullPointerException here. A missing or empty base URL throws
        // InvalidApiConfigurationException below and leaves the current configuration unchanged.
        final String baseApiUrl = bundle.getString(API_BASE_URL_KEY);

        if (checkConfigurationParameters(baseApiUrl)) {
            throw new InvalidApiConfigurationException(API_INVALID_CONFIGURATION_PARAMETER_ERROR);
        }

        updateConfiguration(baseApiUrl, bundle);
    }

    /**
     * Check if retrieved configuration parameters from bundle are valid
     * @param baseApiUrl - The main API endpoint to be used for establishing communication
     * with server.
     * @return True if parameters are invalid and vice versa.
     */
    private boolean checkConfigurationParameters(final String baseApiUrl) {
        return baseApiUrl == null || baseApiUrl.isEmpty();
    }

    /**
     * Update API module configuration.
     * @param baseApiUrl - The main API endpoint to be used for establishing communication
     * @param bundle - The bundle holding the remaining configuration values.
     */
    private void updateConfiguration(final String baseApiUrl, final Bundle bundle) {
        // The whole configuration is replaced. Missing keys, or values of another type, fall back
        // to HTTPS on and timeouts 1, 60 and 60, not to earlier settings.
        mConfiguration = new ConfigurationBuilder(baseApiUrl)
                .useHttps(bundle.getBoolean(API_BASE_URL_USE_HTTPS_KEY, true))
                .withConnectionTimeout(bundle.getLong(API_CONNECT_TIMEOUT_KEY, 1L))
                .withWriteTimeout(bundle.getLong(API_WRITE_TIMEOUT_KEY, 60L))
                .withReadTimeout(bundle.getLong(API_READ_TIMEOUT_KEY, 60L))
                .buildConfiguration();
    }
}
