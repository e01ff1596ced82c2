package com.telvanex.drm.impl;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telvanex.exceptions.VOException;
import com.telvanex.exceptions.VOStatusCode;
import com.telvanex.voplayer.VOPlayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Base of the DRM agents, with the DRM helpers shared by the player.
 */
public abstract class DrmAgent {

    /**
     * DRM systems. The player sends the ordinal to its engine, so the order must not change.
     */
    public enum EDrmType {
        DRM_TYPE_UNKNOWN,
        DRM_TYPE_PLAYREADY,
        DRM_TYPE_WIDEVINE,
        DRM_TYPE_VODRM,
        DRM_TYPE_VERIMATRIX,
        DRM_TYPE_MARLIN
    }

    private static final String DRM_VERSION = "DrmAgent-2.0_pr_general_sw";
    private static final String PREFS = "VOPlayerDrmAgent";
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /** Licence server address, or null to use the one the content names. */
    protected String mLicenseUrl;
    /** Query appended to the licence server address, or null. */
    protected String mLicenseUrlParameters;
    /** Cookies sent to the licence server, or null. */
    protected String[] mLicenseCookies;
    /** Personalization server address, or null. */
    protected String mPersonalizationServerUrl;
    /** Set by {@link #release()}; a released agent refuses new settings. */
    protected boolean mReleased;

    /**
     * Checks that the DRM layer can work in this application.
     *
     * @param context application context.
     * @throws VOException ERROR_BAD_ARGUMENTS without a context, ERROR_SECURITY_MISSING_PERMISSION
     *                     when the application may not use the network.
     */
    public static void initialize(final Context context) throws VOException {
        if (context == null) {
            throw new VOException(VOStatusCode.ERROR_BAD_ARGUMENTS, "No context");
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            throw new VOException(VOStatusCode.ERROR_SECURITY_MISSING_PERMISSION, Manifest.permission.INTERNET);
        }
    }

    /**
     * @return true when the application ships the AndroidX libraries.
     */
    public static boolean useAndroidXDependency() {
        try {
            Class.forName("androidx.core.content.ContextCompat");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Stable identifier of this device for this application. It is derived from the Android id,
     * or from a random id kept in the application's preferences when the device has none.
     *
     * @param context application context.
     * @param type    which form of the identifier.
     * @return the identifier.
     * @throws VOException ERROR_BAD_ARGUMENTS without a context.
     */
    public static String getDeviceID(final Context context, final VOPlayer.EUniqueIdentifierType type)
            throws VOException {
        if (context == null) {
            throw new VOException(VOStatusCode.ERROR_BAD_ARGUMENTS, "No context");
        }
        String base = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (base == null || base.isEmpty() || BROKEN_ANDROID_ID.equals(base)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            base = prefs.getString("device_uuid", null);
            if (base == null) {
                base = UUID.randomUUID().toString();
                prefs.edit().putString("device_uuid", base).apply();
            }
        }
        switch (type == null ? VOPlayer.EUniqueIdentifierType.DEFAULT_ID : type) {
            case LEGACY_CSP_ID:
                return base;
            case LEGACY_QUICKPLAYER_ID:
                return digest("MD5", base);
            default:
                return digest("SHA-256", base + ":" + context.getPackageName()).substring(0, 32);
        }
    }

    /**
     * @param context application context.
     * @return version tag of the DRM agent; its "_pr_general_" part names a software PlayReady.
     */
    public static String getDrmVersion(final Context context) {
        return DRM_VERSION;
    }

    /**
     * Marks the agent released; later settings are refused.
     */
    public void release() {
        mReleased = true;
    }

    /**
     * @param cookies cookies as "name=value" entries.
     * @return the value of a Cookie header, or null when there is no cookie.
     */
    public String generateCookiesHeader(final String[] cookies) {
        StringBuilder header = new StringBuilder();
        if (cookies != null) {
            for (String cookie : cookies) {
                if (cookie != null && !cookie.isEmpty()) {
                    header.append(header.length() > 0 ? "; " : "").append(cookie);
                }
            }
        }
        return header.length() > 0 ? header.toString() : null;
    }

    /**
     * @return licence server address, or null.
     */
    public String getLicenseAcquisitionURL() {
        return mLicenseUrl;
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

    /**
     * @return personalization server address, or null.
     */
    public String getPersonalizationServerUrl() {
        return mPersonalizationServerUrl;
    }

    /**
     * @throws VOException ERROR_NOT_INITIALIZED once the agent is released.
     */
    protected void checkNotReleased() throws VOException {
        if (mReleased) {
            throw new VOException(VOStatusCode.ERROR_NOT_INITIALIZED, "Agent released");
        }
    }

    private static String digest(final String algorithm, final String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
