package com.telvanex.drm.impl;

/**
 * Agent of the vendor's own DRM; the player reads its licence settings.
 */
public class VoDrmAgent extends DrmAgent {

    private String mLicenseCustomData;

    /**
     * @return custom data sent with the licence request, or null.
     */
    public String getLicenseAcquisitionCustomData() {
        return mLicenseCustomData;
    }
}
