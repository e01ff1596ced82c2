package pt.vodafone.tvnetvoz.helpers;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Companion transaction encoding shared by the phone and the box. A command body is framed as a
 * 4-byte original length, an 8-byte hash and the DES-CBC ciphertext of the zero-padded text (the
 * hash is also the IV), all keyed with the 8-byte pairing key. Each request is signed over the
 * pairing id, the box address, its sequence number and the body length.
 */
public class CompanionShared {

    private static final String MAC_ALGORITHM = "HmacSHA256";
    private static final String CIPHER = "DES/CBC/NoPadding";
    private static final int HASH_SIZE = 8;
    private static final int BLOCK = 8;

    /**
     * Creates the holder that codecs are built from.
     */
    public CompanionShared() {
        // Nothing to set up.
    }

    /**
     * Signs one request as "sequence.mac", the mac being 16 hex digits of an HMAC-SHA256 keyed
     * with the pairing key over the id, the box address, the sequence and the body length.
     */
    public static String generateSignature(final int[] companionKey, final int[] companionId, final int[] boxIp,
                                           final int sequence, final int bodyLength) {
        final byte[] mac = mac(toBytes(companionKey), toBytes(companionId), toBytes(boxIp),
                ByteBuffer.allocate(8).putInt(sequence).putInt(bodyLength).array());
        final StringBuilder signature = new StringBuilder().append(sequence).append('.');
        for (int i = 0; i < HASH_SIZE; i++) {
            signature.append(String.format("%02x", mac[i] & 0xff));
        }
        return signature.toString();
    }

    /**
     * One char per byte value (0 to 255), so the text turns back into the same values with
     * {@code charAt(i) & 0xff}.
     */
    public static String convertIntArrayToString(final int[] data) {
        final StringBuilder text = new StringBuilder(data.length);
        for (int value : data) {
            text.append((char) (value & 0xff));
        }
        return text.toString();
    }

    private static byte[] toBytes(final int[] values) {
        final byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static byte[] mac(final byte[] key, final byte[]... parts) {
        try {
            final Mac mac = Mac.getInstance(MAC_ALGORITHM);
            mac.init(new SecretKeySpec(key, MAC_ALGORITHM));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encodes command bodies for one pairing (16-byte id, 8-byte key).
     */
    public class TransactionCodec {

        private final byte[] id;
        private final byte[] key;

        /**
         * Binds the codec to the pairing id and key, both given as byte values.
         */
        public TransactionCodec(final int[] companionId, final int[] companionKey) {
            this.id = toBytes(companionId);
            this.key = toBytes(companionKey);
        }

        /**
         * Returns length (4, big-endian) + hash (8) + ciphertext as byte values 0 to 255. The hash
         * is the HMAC of id and text, so the box can check what it decrypted.
         */
        public int[] encode(final String plain) {
            final byte[] text = plain.getBytes(StandardCharsets.UTF_8);
            final byte[] hash = Arrays.copyOf(mac(key, id, text), HASH_SIZE);
            try {
                final Cipher cipher = Cipher.getInstance(CIPHER);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(hash));
                final byte[] sealed = cipher.doFinal(Arrays.copyOf(text, (text.length + BLOCK - 1) / BLOCK * BLOCK));
                final byte[] frame = ByteBuffer.allocate(4 + HASH_SIZE + sealed.length)
                        .putInt(text.length).put(hash).put(sealed).array();
                final int[] body = new int[frame.length];
                for (int i = 0; i < frame.length; i++) {
                    body[i] = frame[i] & 0xff;
                }
                return body;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
