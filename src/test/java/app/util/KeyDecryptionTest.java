/*
 * Checks TypedHolder.c decryption for two key parameter types against fixed ciphertexts, using
 * keys made of counting bytes. With i3_2(32) parameters, inputs that carry three leading bytes
 * decrypt to known text and to an empty array. A flipped bit in one of those inputs raises
 * AEADBadTagException, and a shortened input raises GeneralSecurityException. With p2_2(16, 32)
 * and a 48-byte key, a ciphertext decrypts, while a changed last byte or a four-byte input fails.
 * KeyBuilder refuses a key whose byte lengths do not match the parameters.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.internal.firebase_auth_api.V3_2;
import com.google.android.gms.internal.firebase_auth_api.d;
import com.google.android.gms.internal.firebase_auth_api.i3_2;
import com.google.android.gms.internal.firebase_auth_api.p2_2;

import crypto.KeyBuilder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.AEADBadTagException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyDecryptionTest {

    /**
     * Returns the bytes 0, 1, …, n-1, so each key is reproducible without a literal.
     */
    private static byte[] counting(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) i;
        }
        return b;
    }

    /**
     * Reads prefix + s two hex digits per byte, so the prefix supplies the first bytes; a
     * six-digit prefix adds three.
     */
    private static byte[] hex(String s, String prefix) {
        s = prefix + s;
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void syntheticIvKeyDecrypts() throws Exception {
        TypedHolder holder = new TypedHolder(new i3_2(32));
        byte[] key = counting(32);
        assertEquals("consent signals", new String(holder.c(3, key,
                hex("c04207734e5e83f85b8908ff4e83ac5da0e9e165e0ce66116ed292f4ba8874", "aabbcc")), StandardCharsets.UTF_8));
        byte[] longer = hex("d679734b1d9fd27908d8a8174da390ff84c4d6c1a80311d4518bc66c8d2958ff"
                + "9300bb0e763460078c658e870f2c8b48d9", "aabbcc");
        assertEquals("a longer message of thirty-five b", new String(holder.c(3, key, longer), StandardCharsets.UTF_8));
        // A 32-digit body is 16 bytes after the prefix and decrypts to an empty plaintext.
        assertArrayEquals(new byte[0], holder.c(3, key, hex("646a1c3efeb7d2589bfdd0892cc86923", "aabbcc")));

        // Index 20 lies in the body, past the three prefix bytes; flipping one bit there must fail
        // authentication.
        longer[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> holder.c(3, key, longer));
        // A 30-digit body is only 15 bytes and is rejected with a GeneralSecurityException.
        assertThrows(GeneralSecurityException.class, () -> holder.c(3, key, hex("646a1c3efeb7d2589bfdd0892cc869", "aabbcc")));
    }

    @Test
    public void twoPartKeyDecrypts() throws Exception {
        TypedHolder holder = new TypedHolder(new p2_2(16, 32));
        // The 48-byte key equals the 16 and 32 passed to p2_2 added together.
        byte[] key = counting(48);
        // The prefix is empty here, so the bytes are used exactly as written.
        byte[] ct = hex("6465666768696a6b6c6d6e6f70717273eed600fb9d6d9b1d786271a8f78af6bb00ee14a22c"
                + "74d141386d9bbc5bb587df5626166bd6", "");
        assertEquals("ping queued for later", new String(holder.c(0, key, ct), StandardCharsets.UTF_8));

        // Changing the last byte must make decryption fail.
        ct[ct.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> holder.c(0, key, ct));
        // A 4-byte input fails with the exact message "ciphertext too short".
        GeneralSecurityException shortText = assertThrows(GeneralSecurityException.class, () -> holder.c(5, key, new byte[4]));
        assertEquals("ciphertext too short", shortText.getMessage());

        // The parameters ask for 16 and 32 bytes but the second key holds 31, so build throws.
        KeyBuilder builder = new KeyBuilder(26, false);
        builder.parameters = new p2_2(16, 32);
        builder.keyBytes = new V3_2(d.a(new byte[16]), 3);
        builder.hmacKeyBytes = new V3_2(d.a(new byte[31]), 3);
        assertThrows(GeneralSecurityException.class, builder::build);
    }
}
