// Stands in for the ads SDK's media extractor input: reads from a byte stream.
package com.google.android.gms.internal.ads;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class B {
    private final InputStream in;

    public B(InputStream in) {
        this.in = in;
    }

    /** Reads exactly length bytes; false when the input ends before the first byte and allowEnd is set. */
    public boolean h(byte[] target, int offset, int length, boolean allowEnd) {
        try {
            for (int done = 0; done < length; ) {
                int n = in.read(target, offset + done, length - done);
                if (n < 0) {
                    if (allowEnd && done == 0) {
                        return false;
                    }
                    throw new EOFException();
                }
                done += n;
            }
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
