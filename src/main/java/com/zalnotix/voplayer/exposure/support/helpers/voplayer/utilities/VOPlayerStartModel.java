/*
 * Holds the optional inputs for starting playback and turns each one into a concrete value through
 * its getters. Every field starts as an empty Optional and can be set directly or all at once
 * through the full constructor. Each getter checks isDefined() and otherwise falls back to a
 * default: an empty string for text values, 2500000 for the bitrate, false for the overload flag,
 * a freshly built customization, or null for scrubbing.
 */
package com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities;

import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.scrubbing.VOPlayerScrubbingConfiguration;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;

import lombok.NonNull;

public final class VOPlayerStartModel
{
    //region Public members

    public Optional<String> targetStreamUrl = Optional.noValue();

    public Optional<String> licenceToken = Optional.noValue();

    public Optional<String> personalizationUrl = Optional.noValue();

    public Optional<String> urlOverload = Optional.noValue();

    public Optional<Integer> targetBitrate = Optional.noValue();

    public Optional<Boolean> shouldOverload = Optional.noValue();

    public Optional<VOPlayerCustomization> customizationOptions = Optional.noValue();

    public Optional<VOPlayerScrubbingConfiguration> scrubbingOptions = Optional.noValue();

    //endregion

    //region Lifecycle

    public VOPlayerStartModel()
    {
    }

    /**
     * Each argument must be a non-null Optional, because the getters call isDefined() on it; pass
     * Optional.noValue() for a value that is not set.
     */
    public VOPlayerStartModel(Optional<String> targetStreamUrl,
                              Optional<String> licenceToken,
                              Optional<String> personalizationUrl,
                              Optional<String> urlOverload,
                              Optional<Integer> targetBitrate,
                              Optional<Boolean> shouldOverload,
                              Optional<VOPlayerCustomization> customizationOptions,
                              Optional<VOPlayerScrubbingConfiguration> scrubbingOptions)
    {
        this.targetStreamUrl = targetStreamUrl;
        this.licenceToken = licenceToken;
        this.personalizationUrl = personalizationUrl;
        this.urlOverload = urlOverload;
        this.targetBitrate = targetBitrate;
        this.shouldOverload = shouldOverload;
        this.customizationOptions = customizationOptions;
        this.scrubbingOptions = scrubbingOptions;
    }

    //endregion

    //region Public methods

    @NonNull
    public String getTargetStreamUrl()
    {
        // Returns an empty string rather than null when unset, so callers always receive a String
        // here.
        return targetStreamUrl.isDefined() ? targetStreamUrl.get() : "";
    }

    @NonNull
    public String getLicenceToken()
    {
        return licenceToken.isDefined() ? licenceToken.get() : "";
    }

    @NonNull
    public String getPersonalizationUrl()
    {
        return personalizationUrl.isDefined() ? personalizationUrl.get() : "";
    }

    @NonNull
    public String getUrlOverload()
    {
        return urlOverload.isDefined() ? urlOverload.get() : "";
    }

    @NonNull
    public Integer getTargetBitrate()
    {
        // Example: with targetBitrate left as noValue() this returns 2500000; when it holds 800000
        // it returns 800000.
        return targetBitrate.isDefined() ? targetBitrate.get() : Integer.valueOf(2500000);
    }

    public Boolean shouldOverload()
    {
        // Falls back to false when no flag was supplied.
        return shouldOverload.isDefined() ? shouldOverload.get() : Boolean.valueOf(false);
    }

    @NonNull
    public VOPlayerCustomization getCustomizationOptions()
    {
        if (customizationOptions.isDefined())
        {
            return customizationOptions.get();
        }

        // When no customization was supplied, a new object is built on every call, so two calls
        // return distinct instances with the same settings.
        return new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                .withLiveLatency(2)
                .withApiModeForHttpStreamingLiveSeek(0)
                .withScrubbingMode(1)
                .build();
    }

    /**
     * Callers must handle null here, since this getter's fallback is null rather than a default
     * object.
     */
    public VOPlayerScrubbingConfiguration getScrubbingOptions()
    {
        if (scrubbingOptions.isDefined())
        {
            return scrubbingOptions.get();
        }

        return null;
    }

    //endregion
}
