package com.telvanex.drm.impl;

/**
 * Agent of the vendor's own DRM; the player reads its licence settings.
 */
public class VoDrmAgent extends DrmAgent {

    private String mLicenseUrl;
    private String mLicenseCustomData;
    private String mLicenseUrlParameters;
    private String[] mLicenseCookies;

    /**
     * @return licence server address, or null.
     */
    public String getLicenseAcquisitionURL() {
        return mLicenseUrl;
    }

    /**
     * @return custom data sent with the licence request, or null.
     */
    public String getLicenseAcquisitionCustomData() {
        return mLicenseCustomData;
    }

    /**
     * @return query appended to the licence server address, or null.
     */
    public String getLicenseAcquisitionURLParameters() {
        return mLicenseUrlParameters;
    }

    /**
     * @return cookies sent to the licence server, or null.
     */
    public String[] getLicenseAcquisitionCookies() {
        return mLicenseCookies;
    }
}
