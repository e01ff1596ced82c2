package com.telvanex.drm.impl;

import com.telvanex.drm.VOPlayreadyAgent;
import com.telvanex.exceptions.VOException;

/**
 * PlayReady agent of DRM version 1: only licence settings; personalization is not part of it.
 */
public class PlayreadyLegacyAgent implements VOPlayreadyAgent {

    private String mLicenseUrl;
    private String mUrlParameters;
    private String mCustomData;

    /**
     * Creates an agent with no licence settings.
     */
    public PlayreadyLegacyAgent() {
        super();
    }

    @Override
    public void setPersonalizationURL(final String url) throws VOException {
        // Version 1 agents are personalized by the engine itself.
    }

    @Override
    public void setPersonalizationAppVersion(final String appVersion) throws VOException {
        // Version 1 agents are personalized by the engine itself.
    }

    @Override
    public void setLicenseAcquisitionURL(final String url) throws VOException {
        mLicenseUrl = url;
    }

    @Override
    public void setLicenseAcquisitionURLParameters(final String parameters) throws VOException {
        mUrlParameters = parameters;
    }

    /**
     * @return licence server address, or null to use the one the content names.
     */
    public String getLicenseUrl() {
        return mLicenseUrl;
    }

    /**
     * @return custom data sent with the licence challenge, or null.
     */
    public String getCustomData() {
        return mCustomData;
    }

    /**
     * @return query appended to the licence server address, or null.
     */
    public String getUrlParameters() {
        return mUrlParameters;
    }

    /**
     * @return folder of the licence store, or null for the engine's default store.
     */
    public String getStoragePath() {
        return null;
    }
}
