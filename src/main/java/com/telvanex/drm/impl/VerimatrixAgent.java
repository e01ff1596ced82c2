package com.telvanex.drm.impl;

/**
 * Verimatrix settings: the referer filter and the client certificate sent to its servers.
 */
public class VerimatrixAgent {

    private String mRefererFilter;
    private String mClientCertificate;

    /**
     * @return referer filter, or null.
     */
    public String getRefererFilter() {
        return mRefererFilter;
    }

    /**
     * @return path of the client certificate, or null.
     */
    public String getClientCertificate() {
        return mClientCertificate;
    }
}
