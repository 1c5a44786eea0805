package crypto;

import com.google.android.gms.internal.firebase_auth_api.V3_2;
import com.google.android.gms.internal.firebase_auth_api.d;
import com.google.android.gms.internal.firebase_auth_api.p2_2;

import java.security.GeneralSecurityException;

/** Builds a two-part key: AES key bytes and HMAC key bytes (kind 3 holders) for the parameters. */
public final class KeyBuilder {
    public V3_2 keyBytes;
    public V3_2 hmacKeyBytes;
    public Integer idRequirement;
    public p2_2 parameters;

    /** kind and flag are the caller's shape tags; this builder has one shape. */
    public KeyBuilder(int kind, boolean flag) {}

    /** Checks both parts' sizes against the parameters; the checked builder is the key. */
    public KeyBuilder build() throws GeneralSecurityException {
        // Both parts must match: parameters.a against the key bytes' length and parameters.b
        // against the HMAC key bytes' length. A swapped pair fails. Unset fields throw
        // NullPointerException, not GeneralSecurityException.
        if (((d) keyBytes.b).b().length != parameters.a || ((d) hmacKeyBytes.b).b().length != parameters.b) {
            throw new GeneralSecurityException("key size does not match the parameters");
        }
        // Returns this same builder, so later changes to its fields also change the built key.
        return this;
    }
}
