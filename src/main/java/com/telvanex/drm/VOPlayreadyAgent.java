package com.telvanex.drm;

import com.telvanex.exceptions.VOException;

/**
 * PlayReady settings the application gives to the player before it prepares a protected stream.
 */
public interface VOPlayreadyAgent {

    /**
     * @param url personalization (provisioning) server address.
     * @throws VOException when the agent can no longer be configured.
     */
    void setPersonalizationURL(String url) throws VOException;

    /**
     * @param appVersion application version sent to the personalization server.
     * @throws VOException when the agent can no longer be configured.
     */
    void setPersonalizationAppVersion(String appVersion) throws VOException;

    /**
     * @param url licence server address; replaces the one the content names.
     * @throws VOException when the agent can no longer be configured.
     */
    void setLicenseAcquisitionURL(String url) throws VOException;

    /**
     * @param parameters query appended to the licence server address, such as "?ls=token".
     * @throws VOException when the agent can no longer be configured.
     */
    void setLicenseAcquisitionURLParameters(String parameters) throws VOException;
}
