package pt.vodafone.tvnetvoz.helpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Protects the user data sent to Tealium: identifiers leave the app only as one-way hashes.
 */
public final class TealiumSecurityUtils {

    /**
     * Utility class; construction always throws AssertionError.
     */
    public TealiumSecurityUtils() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Hashes a value with SHA-256.
     *
     * @param data the value to protect
     * @return the hash as lower case hexadecimal, or null when data is null or the hash is not available
     */
    public static String encryptTealiumData(final String data) {
        if (data == null) {
            return null;
        }
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(digest.length * 2);
            for (final byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }
    }
}
