/*
 * Checks that PayloadVerifier returns the payload only when its trailing check bytes match under
 * keyA, and null otherwise.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayloadVerifierTest {

    @Test
    public void payloadComesBackOnlyWithItsCheckBytes() {
        // With the code's key, each check byte is the XOR of all payload bytes.
        byte[] good = {1, 2, 4, 7, 7};
        assertArrayEquals(new byte[]{1, 2, 4}, PayloadVerifier.extractPayload(good, PayloadVerifier.keyA));
        // Here the payload starts at offset 2: the single byte 4 is followed by its two check
        // bytes, both 4.
        assertArrayEquals(new byte[]{4}, PayloadVerifier.extractPayloadAt(new byte[]{9, 9, 4, 4, 4}, 2, PayloadVerifier.keyA));

        // A wrong second check byte, too few bytes, or another key: each of these gives null.
        assertNull(PayloadVerifier.extractPayload(new byte[]{1, 2, 4, 7, 6}, PayloadVerifier.keyA));
        assertNull(PayloadVerifier.extractPayload(new byte[]{1}, PayloadVerifier.keyA));
        assertNull(PayloadVerifier.extractPayload(good, new int[4]));
    }
}
