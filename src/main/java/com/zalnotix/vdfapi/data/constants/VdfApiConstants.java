/*
 * Shared string constants: a log tag, cache file names, content-type parts, URL prefixes and
 * message texts, some of them format patterns. They are held as implicitly public static final
 * fields of an annotation that is discarded after compilation.
 */
package com.zalnotix.vdfapi.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Application specific constants annotations for Vdf-Api-Android.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VdfApiConstants {

    String API_TAG = ".:VDF-API:.";
    String API_DEFAULT_DISK_CACHE_FILE = "http_disk_cache";
    String API_HTTP_CACHE_FILE_NAME = "http";
    /**
     * The trailing semicolon lets concatenation with API_CHARSET_UTF8 give
     * "application/json;charset=UTF-8".
     */
    String API_APPLICATION_JSON = "application/json;";
    String API_CHARSET_UTF8 = "charset=UTF-8";
    String API_EMPTY_STRING = "";
    String API_SINGLE_SPACE = " ";
    /**
     * The prefixes include "://", while the labels below do not.
     */
    String API_HTTP_PREFIX = "http://";
    String API_HTTPS_PREFIX = "https://";
    String API_HTTP_LABEL = "http";
    String API_HTTPS_LABEL = "https";
    /**
     * A String.format pattern with one %s, filled with the class name.
     */
    String API_COULD_NOT_FIND_CLASS_ERROR = "Could not find class with name %s";
    String API_CONVERTER_FACTORY_CREATION_METHOD = "create";
    String API_UNEXPECTED_ERROR = "Unexpected error when retrieving API response.";
    String API_UNEXPECTED_ERROR_PT = "Erro inesperado ao recuperar a resposta da API.";
    String API_INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED = "Instantiating utility class.";
    /**
     * VdfApiModule's constructor throws with this message when the static instance already exists.
     */
    String API_SINGLETON_INSTANTIATION_ERROR = "Instantiating singleton class. Use getInstance() method to get the single instance of this class.";
    String API_INVALID_PARAMETERS_FOUND = "Unable to instantiate object with invalid parameters.";
    /**
     * proceedWithInstall throws with this message when the bundle's base URL is null or empty.
     */
    String API_INVALID_CONFIGURATION_PARAMETER_ERROR = "Unable to instantiate configuration object with invalid parameters.";
    String API_UNEXPECTED_CONVERSION_ERROR = "Unexpected error when converting models.";
    String API_OPTIONAL_VALUE_UNDEFINED = "Unexpected error when using Optional: Value is not defined.";
    String API_INSTALL_FAILED = "Install failed: context is null!";
    String API_INSTALLING_NOW = "Installing now ...";
    String API_INSTALL_FINISHED = "Install finished.\nVdf-Api-Android install completed successfully.";
    /**
     * Two %s placeholders, filled in order: the saved data first, then the key.
     */
    String API_RESPONSE_DATA_CACHING_TRIGGERED = "Saving [ %s ] to Preference file with Data Key [ %s ]";
    String API_RESPONSE_DATA_SOURCE_NETWORK = "The response was served by Network Server.";
    String API_RESPONSE_DATA_SOURCE_CACHE = "The response was served by Http Cache.";
    String API_RESPONSE_DATA_SOURCE_DISK_CACHE = "The response was served by Disk Cache.";
    /**
     * This is the default key of the Cacheable annotation.
     */
    String API_DEFAULT_DISK_CACHE_ENDPOINT_KEY = "http_single_key";

}
