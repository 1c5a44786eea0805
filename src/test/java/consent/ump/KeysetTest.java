/*
 * Robolectric tests for ConsentManager's keyset storage. A manager is built with a keyset name, a
 * preference file, an optional master key URI and an optional key template; readKeyset loads the
 * stored keyset, or generates and stores one. primaryKey reads through a manager and takes the
 * primary key bytes from the q7 inside keysetHolder. Comparing keys across fresh managers shows
 * that the later ones read what an earlier one stored. The cases cover cleartext storage,
 * encrypted storage and three ways readKeyset fails.
 */
package consent.ump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.internal.firebase_auth_api.V3_2;
import com.google.android.gms.internal.firebase_auth_api.k7;
import com.google.android.gms.internal.firebase_auth_api.q7;

import java.io.CharConversionException;
import java.io.IOException;
import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeysetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Slots: context, keyset name, preference file, master key uri, -, template, template source, -.
    private ConsentManager manager(String name, String file, String masterUri, k7 params) {
        return new ConsentManager(app, name, file, masterUri, null, null, params, null);
    }

    private static byte[] primaryKey(ConsentManager m) throws Exception {
        V3_2 wrapper = m.readKeyset();
        // The wrapper returned by readKeyset points back at its manager. The key material is taken
        // from keysetHolder, not from the returned wrapper.
        assertTrue(wrapper.b == m);
        q7 keyset = (q7) ((V3_2) m.keysetHolder).b;
        return keyset.keys.get(keyset.primary);
    }

    @Test
    public void cleartextKeysetIsWrittenAndReadBack() throws Exception {
        // Template k7(32) yields a 32-byte primary key, as the next line checks, and stores it
        // under "ks" in the "keys" file.
        byte[] first = primaryKey(manager("ks", "keys", null, new k7(32)));
        assertEquals(32, first.length);
        assertNotNull(app.getSharedPreferences("keys", 0).getString("ks", null));
        // A manager with no template can only succeed by reading the stored keyset, so equal bytes
        // prove the write-then-read round trip.
        assertArrayEquals(first, primaryKey(manager("ks", "keys", null, null)));

        // A null preference file puts the keyset in the default shared preferences. A second
        // manager given a template still returns the stored key rather than a new one.
        byte[] inDefault = primaryKey(manager("ks2", null, null, new k7(16)));
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("ks2", null));
        assertArrayEquals(inDefault, primaryKey(manager("ks2", null, null, new k7(16))));

        // A cleartext keyset read with a master key the key store doesn't hold still parses.
        assertArrayEquals(first, primaryKey(manager("ks", "keys", "android-keystore://absent", null)));
    }

    @Test
    public void keysetIsEncryptedWithMasterKey() throws Exception {
        // With a master key URI the stored value is ciphertext. Its raw bytes do not parse as a
        // keyset and do not contain the key's hex, yet a manager with the same URI reads the key
        // back.
        byte[] first = primaryKey(manager("ks", "keys", "android-keystore://master", new k7(32)));
        String stored = app.getSharedPreferences("keys", 0).getString("ks", null);
        byte[] raw = ConsentManager.readKeysetBytes(app, "ks", "keys");
        assertThrows(IOException.class, () -> ConsentManager.parseKeyset(raw));
        // Builds the lowercase hex form of the key, two digits per byte (bytes 10 and 255 give
        // "0aff"), so it can be searched for in the stored string.
        StringBuilder keyHex = new StringBuilder();
        for (byte b : first) {
            keyHex.append(String.format("%02x", b));
        }
        assertTrue(!stored.contains(keyHex));
        assertArrayEquals(first, primaryKey(manager("ks", "keys", "android-keystore://master", null)));
    }

    @Test
    public void badInputsThrow() {
        // A null keyset name is rejected before any storage is touched.
        assertThrows(IllegalArgumentException.class, () -> manager(null, "keys", null, new k7(32)).readKeyset());
        SharedPreferences prefs = app.getSharedPreferences("keys", 0);
        // A stored value that is not hex makes readKeyset fail with CharConversionException
        // instead of generating a replacement.
        prefs.edit().putString("bad", "not hex").commit();
        assertThrows(CharConversionException.class, () -> manager("bad", "keys", null, new k7(32)).readKeyset());
        // With no stored keyset and no template there is nothing to read or generate, and the
        // message says so.
        GeneralSecurityException none = assertThrows(GeneralSecurityException.class,
                () -> manager("none", "keys", null, null).readKeyset());
        assertEquals("cannot read or generate keyset", none.getMessage());
    }
}
