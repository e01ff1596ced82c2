package com.telvanex.drm.impl;

/**
 * Widevine agent. The player reads its licence settings and drives its licence session.
 */
public class WidevineAgent extends DrmAgent {

    private String[] mLicenseCustomHeaders;
    private String mUserAgent;
    private boolean mSessionOpen;
    private boolean mLicensePending;
    private boolean mLicenseMissing;

    /**
     * @return extra headers sent to the licence server, or null.
     */
    public String[] getLicenseAcquisitionCustomHeaders() {
        return mLicenseCustomHeaders;
    }

    /**
     * @param userAgent User-Agent sent to the licence server.
     */
    public void setUserAgent(final String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Opens the licence session and asks for a licence.
     */
    public void acquireLicense() {
        mSessionOpen = true;
        mLicensePending = true;
        mLicenseMissing = false;
    }

    /**
     * Records that the licence server had no licence for the content.
     */
    public void onLicenseNotFound() {
        mLicensePending = false;
        mLicenseMissing = true;
    }

    /**
     * Drops the pending request and asks again.
     */
    public void restartLicenseAcquisition() {
        reset();
        acquireLicense();
    }

    /**
     * Closes the licence session.
     */
    public void releaseSession() {
        mSessionOpen = false;
        mLicensePending = false;
    }

    /**
     * Closes the session and forgets the licence state.
     */
    public void reset() {
        releaseSession();
        mLicenseMissing = false;
    }
}
