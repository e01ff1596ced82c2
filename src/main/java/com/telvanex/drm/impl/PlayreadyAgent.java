package com.telvanex.drm.impl;

import android.content.Context;

import com.telvanex.drm.VOPlayreadyAgent;
import com.telvanex.exceptions.VOException;
import com.telvanex.voplayer.VOPlayer;

/**
 * PlayReady agent of DRM version 2. It keeps the licence and personalization settings that the
 * player hands to its engine before opening a stream.
 */
public class PlayreadyAgent extends DrmAgent implements VOPlayreadyAgent {

    private String mLicenseCustomData;
    private String[] mLicenseCustomHeaders;
    private String mPersonalizationAppVersion;
    private String mPersonalizationPublicData;
    private String mPersonalizationPrivateData;

    /**
     * @param context application context.
     * @param player  the player this agent configures.
     */
    public PlayreadyAgent(final Context context, final VOPlayer player) {
        super();
    }

    @Override
    public void setPersonalizationURL(final String url) throws VOException {
        checkNotReleased();
        mPersonalizationServerUrl = url;
    }

    @Override
    public void setPersonalizationAppVersion(final String appVersion) throws VOException {
        checkNotReleased();
        mPersonalizationAppVersion = appVersion;
    }

    @Override
    public void setLicenseAcquisitionURL(final String url) throws VOException {
        checkNotReleased();
        mLicenseUrl = url;
    }

    @Override
    public void setLicenseAcquisitionURLParameters(final String parameters) throws VOException {
        checkNotReleased();
        mLicenseUrlParameters = parameters;
    }

    /**
     * @return custom data sent with the licence challenge, or null.
     */
    public String getLicenseAcquisitionCustomData() {
        return mLicenseCustomData;
    }

    /**
     * @return extra headers sent to the licence server, or null.
     */
    public String[] getLicenseAcquisitionCustomHeaders() {
        return mLicenseCustomHeaders;
    }

    /**
     * @return application version sent to the personalization server, or null.
     */
    public String getPersonalizationAppVersion() {
        return mPersonalizationAppVersion;
    }

    /**
     * @return public personalization data, or null.
     */
    public String getPersonalizationPublicData() {
        return mPersonalizationPublicData;
    }

    /**
     * @return private personalization data, or null.
     */
    public String getPersonalizationPrivateData() {
        return mPersonalizationPrivateData;
    }
}
