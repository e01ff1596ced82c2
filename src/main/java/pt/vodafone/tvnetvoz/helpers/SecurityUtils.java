package pt.vodafone.tvnetvoz.helpers;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the credentials kept on the device, encrypted with AES keyed by the device's id, so they are unreadable elsewhere.
 */
public final class SecurityUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static SecurityUtils sInstance;

    private final SecretKeySpec mKey;

    private SecurityUtils(final String deviceId) throws GeneralSecurityException {
        final byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(("pt.vodafone.tvnetvoz:" + deviceId).getBytes(StandardCharsets.UTF_8));
        mKey = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /**
     * Gets the cipher of this device.
     *
     * @param contentResolver the resolver used to read the device's id
     * @return the cipher
     */
    public static synchronized SecurityUtils getInstance(final ContentResolver contentResolver) {
        if (sInstance == null) {
            final String deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            try {
                sInstance = new SecurityUtils(deviceId == null ? "" : deviceId);
            } catch (final GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /**
     * Decrypts a text encrypted by this device (Base64 of a random 16 byte IV followed by the cipher text).
     *
     * @param encrypted the encrypted text; null or empty gives an empty text
     * @return the text, or null when it can't be decrypted (other device, damaged text)
     */
    public String decrypt(final String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            final byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
