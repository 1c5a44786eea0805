package sync;

import android.util.Base64;

/** A Bloom filter over names: its bit set and how many hashes each name sets. */
public final class NameFilter {
    public final byte[] bits;
    public final int hashCount;

    public NameFilter(byte[] bits, int hashCount) {
        this.bits = bits;
        this.hashCount = hashCount;
    }

    @Override
    public String toString() {
        // bitCount is bits.length * 8, so 16 bytes give 128. The bits print as Base64 without line
        // breaks.
        return "NameFilter{hashCount=" + hashCount + ", bitCount=" + bits.length * 8
                + ", bits=" + Base64.encodeToString(bits, Base64.NO_WRAP) + "}";
    }
}
