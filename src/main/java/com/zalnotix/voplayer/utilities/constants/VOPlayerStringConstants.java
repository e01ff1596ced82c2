/*
 * Shared strings for logging, error text and plugin identification.
 * INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED is the AssertionError message thrown by the
 * TypefaceHelper and VOPlayerCustomizationHelper constructors. Because these values are inlined,
 * changing one requires recompiling every user.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerStringConstants {
    String EMPTY_CHAR = "";
    String LOG_TAG = ".:VOPlayer:.";
    String SLASH_CHAR = "/";
    String COMMA_LABEL = ", ";
    String ERROR_LABEL = "Error: ";
    String PLUGIN_NAME = "LVYouboraPlugin";
    String PLUGIN_VERSION = "5.3.0-VO_Android";
    String PLUGIN_QUICK_PLAYER_VERSION = "QuickPlayerWithYoubora";
    String PLUGIN_ERROR_MESSAGE = "Plugin encountered an error.";
    String INSTANTIATING_UTILITY_CLASS_NOT_ALLOWED = "::Instantiating utility class.";
    String TYPEFACE_VODAFONE = "VodafoneRg.ttf";
    String PLAYER_CURRENT_STATE_LABEL = "VOPlayer current state :: ";
}
