// Stands in for the key library's AES-CMAC; hands the work to BouncyCastle's CMac over AES.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.Arrays;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

public final class b5 {
    final byte[] key;

    b5(byte[] key) {
        this.key = key.clone();
    }

    /** CMAC of data, truncated to length bytes (at most 16). */
    public byte[] a(byte[] data, int length) {
        CMac mac = new CMac(AESEngine.newInstance());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return Arrays.copyOf(out, length);
    }
}
