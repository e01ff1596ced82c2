package pt.vodafone.tvnetvoz.helpers;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the credentials kept on the device with AES, keyed by the device's id, so they are unreadable elsewhere.
 * An encrypted text is Base64 of a random 16 byte IV followed by the cipher text.
 */
public final class PasswordCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static PasswordCipher sInstance;

    private final SecretKeySpec mKey;

    private PasswordCipher(final String deviceId) throws GeneralSecurityException {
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
    public static synchronized PasswordCipher getInstance(final ContentResolver contentResolver) {
        if (sInstance == null) {
            final String deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            try {
                sInstance = new PasswordCipher(deviceId == null ? "" : deviceId);
            } catch (final GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /**
     * Encrypts a text.
     *
     * @param plain the text; null or empty gives an empty text
     * @return the encrypted text, or null when it can't be encrypted
     */
    public String encrypt(final String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            final byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            final byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            final byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (final GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Decrypts a text made by {@link #encrypt(String)}.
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
