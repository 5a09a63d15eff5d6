/*
 * Returns the unmasked bytes only when the trailing check bytes match. The expected checks are
 * key[0] and key[1], each XORed with the running XOR of all unmasked payload bytes and cut to 8
 * bits.
 */
package app.util;

/**
 * Byte-level payload helper: XORs the payload with a fixed 8-value key and
 * checks the two check bytes appended at the tail.
 */
public class PayloadVerifier {
    public static final int[] keyA = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] keyB = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

    public static byte[] extractPayload(byte[] encoded, int[] key) {
        return extractPayloadAt(encoded, 0, key);
    }

    /**
     * Returns null for a negative offset, fewer than two bytes after offset, a key whose length is
     * not 8, or a check mismatch. With 10 bytes and offset 3, len is 5, bytes 3–7 are unmasked and
     * bytes 8 and 9 are the checks.
     */
    public static byte[] extractPayloadAt(byte[] encoded, int offset, int[] key) {
        if (offset < 0) {
            return null;
        }
        if (encoded == null || encoded.length - offset < 2) {
            return null;
        }
        if (key == null || key.length != 8) {
            return null;
        }
        int len = (encoded.length - 2) - offset;
        byte[] payload = new byte[len];
        try {
            int accumulator = 0;
            for (int i = 0; i < len; i++) {
                byte decoded = (byte) (encoded[i + offset] ^ key[i % 8]);
                payload[i] = decoded;
                accumulator ^= decoded;
            }
            int expectA = key[0] ^ accumulator;
            int expectB = key[1] ^ accumulator;
            byte checkA = (byte) (expectA & 255);
            byte checkB = (byte) (expectB & 255);
            if (encoded[len + offset] == checkA && encoded[len + 1 + offset] == checkB) {
                return payload;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
