package com.zalnotix.vdfapi.data.utils;

import com.zalnotix.vdfapi.bootstrap.VdfApiModule;

/**
 * A helper class that contains utility functions.
 */
public class Utils {
    public static String checkHttpsEncryption(final String domain) {
        // Reads the module configuration on every call, so the module must already be set up.
        return VdfApiModule.getInstance().getConfiguration().isUsesHttps()
                ? domain.replaceFirst("^http:", "https:")
                : domain;
    }
}
