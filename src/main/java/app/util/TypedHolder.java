/*
 * Bundles several unrelated callback and helper roles in one class, with the final kind field
 * choosing which constructor state and which switch branch applies. Each constructor stores a
 * kind-specific object in data and a count, length or code in size: a growable long array, a byte
 * buffer for reading length-prefixed integers, lazily loaded media codec info, AES key formats for
 * decryption, a hash encoder's queue bound, or plain values passed on by callbacks. Most methods
 * cast data to the type one constructor stores, so they must be called on an instance built that
 * way, or a ClassCastException follows.
 */
package app.util;

import async.ResultCallback;

import checks.Checks;

import crypto.KeyBuilder;

import loader.FutureLoader;

import runtime.Services;

import shared.SharedHandle;

import support.ErrorLogger;
import support.JsonMaps;
import support.JsonWritable;

import sync.NameFilter;

import text.Messages;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.JsonWriter;

import com.google.android.gms.internal.ads.B;
import com.google.android.gms.internal.ads.Bt;
import com.google.android.gms.internal.ads.Iw;
import com.google.android.gms.internal.ads.Jq;
import com.google.android.gms.internal.ads.Kr;
import com.google.android.gms.internal.ads.Q3_2;
import com.google.android.gms.internal.ads.SF;
import com.google.android.gms.internal.ads.Xq;
import com.google.android.gms.internal.ads.Zm;
import com.google.android.gms.internal.ads.a6;
import com.google.android.gms.internal.ads.b6;
import com.google.android.gms.internal.ads.bs;
import com.google.android.gms.internal.ads.cc;
import com.google.android.gms.internal.ads.d4_2;
import com.google.android.gms.internal.ads.es;
import com.google.android.gms.internal.ads.g4_2;
import com.google.android.gms.internal.ads.o1_2;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.vs;
import com.google.android.gms.internal.ads.x2_2;
import com.google.android.gms.internal.ads.ym;
import com.google.android.gms.internal.firebase_auth_api.G3_2;
import com.google.android.gms.internal.firebase_auth_api.J3_2;
import com.google.android.gms.internal.firebase_auth_api.M4_2;
import com.google.android.gms.internal.firebase_auth_api.V1_2;
import com.google.android.gms.internal.firebase_auth_api.V3_2;
import com.google.android.gms.internal.firebase_auth_api.b5;
import com.google.android.gms.internal.firebase_auth_api.c8;
import com.google.android.gms.internal.firebase_auth_api.g3_2;
import com.google.android.gms.internal.firebase_auth_api.i3_2;
import com.google.android.gms.internal.firebase_auth_api.j8;
import com.google.android.gms.internal.firebase_auth_api.n4_2;
import com.google.android.gms.internal.firebase_auth_api.p2_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements every interface at once; which methods are meaningful depends on kind and on what the
 * chosen constructor put into data.
 */
public final class TypedHolder implements Iw, Continuation, SF, G3_2, ResultCallback, JsonWritable {

    /**
     * Set once by each constructor; c, zza and toString switch on it, with 8, 9, 10 and 12 as the
     * values those switches name.
     */
    public final int kind;
    /**
     * Meaning depends on kind: element count for the long array, queue bound for encodeHashes,
     * codec list selector, expected key length, or a value forwarded by callbacks.
     */
    public int size;
    public Object data;

    public TypedHolder(ArrayList callableList){
        this.kind = 0;
        this.data = callableList;
        this.size = 0;
    }


    /**
     * Kind 2 gets an 8-byte-capable buffer for readVarint; any other kind gets a one-element list
     * holding null with size 1.
     */
    public TypedHolder(int kind, byte signatureMarker) {
        this.kind = kind;
        switch (this.kind) {
            case 2:
                this.data = new ym(8);
                return;
            default:
                size = 1;
                data = Collections.singletonList(null);
        }
    }

    public TypedHolder(int i, Object callableListener, int kind){
        this.kind = kind;
        this.size = i;
        this.data = callableListener;
    }

    /**
     * Leaves data null so k and zza load the codec list on first use.
     */
    public TypedHolder(boolean secure, boolean tunneling){
        this.kind = 8;
        // Size becomes the MediaCodecList selector: 0 (regular codecs) only when neither flag is
        // set, otherwise 1 (all codecs).
        this.size = (!secure && !tunneling) ? 0 : 1;
    }

    /**
     * The size argument means capacity for kind 4 and queue bound otherwise.
     */
    public TypedHolder(int size, int kind){
        this.size = 0;
        this.kind = kind;
        switch (this.kind) {
            case 4:
                // Element count starts at 0 while the array has room for size values; add and
                // addAll grow it on demand.
                this.data  = new long[size];
                return;
            default:
                data = new a6(2);
                this.size = size;
        }
    }

    public TypedHolder(Object callableListener, int i, int kind){
        this.kind = kind;
        this.data = callableListener;
        this.size = i;
    }

    public TypedHolder(final SharedHandle shared, final int lifetime){
        this.kind = 1;
        // A null handle is rejected here rather than on later use.
        Checks.requireNonNull(shared);
        this.data = shared;
        this.size = lifetime;
    }

    public TypedHolder(final p2_2 aesCtrHmacKeyFormat){
        this.kind = 9;
        this.data = aesCtrHmacKeyFormat;
        // Expected key material length is AES key plus HMAC key size, for example 32 + 16 = 48.
        this.size = aesCtrHmacKeyFormat.a + aesCtrHmacKeyFormat.b;
    }

     /**
      * Size is the AES-SIV key length taken from the format.
      */
     public TypedHolder(final i3_2 aesSivKeyFormat){
        this.kind = 10;
        this.data = aesSivKeyFormat;
        this.size = aesSivKeyFormat.a;
    }

    @Override
    public boolean a(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    @Override
    public boolean b(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    /**
     * Decrypts a ciphertext whose first prefixLength bytes are skipped; kind 9 hands the work to
     * an AES-CTR-HMAC primitive built from the key, while every other kind runs AES-SIV decryption
     * inline with the format stored in data.
     */
    @Override
    public byte[] c(int prefixLength, byte[] key, byte[] cipherText) throws GeneralSecurityException {
        switch (kind) {
            case 9:
                if (cipherText.length < prefixLength) {
                    throw new GeneralSecurityException("ciphertext too short");
                }
                p2_2 aesCtrHmacKeyFormat = (p2_2) data;

                byte[] ciphertextNoPrefix = Arrays.copyOfRange(cipherText, prefixLength, cipherText.length);

                // The key material holds the AES key followed by the HMAC key
                byte[] aesKey = Arrays.copyOf(key, aesCtrHmacKeyFormat.a);
                byte[] hmacKey =
                        Arrays.copyOfRange(key, aesCtrHmacKeyFormat.a, aesCtrHmacKeyFormat.a + aesCtrHmacKeyFormat.b);


                // The builder's fields are cleared before being set, so only the format and the
                // two key halves reach build().
                KeyBuilder keyBuilder = new KeyBuilder(26, false);
                keyBuilder.keyBytes = null;
                keyBuilder.hmacKeyBytes = null;
                keyBuilder.idRequirement = null;
                keyBuilder.parameters = aesCtrHmacKeyFormat;
                keyBuilder.keyBytes = new V3_2(com.google.android.gms.internal.firebase_auth_api.d.a(aesKey), 3);
                keyBuilder.hmacKeyBytes = new V3_2(com.google.android.gms.internal.firebase_auth_api.d.a(hmacKey), 3);

                // V1_2.Y is passed as the associated data, the same value the SIV branch uses.
                return j8.c(keyBuilder.build()).a(ciphertextNoPrefix, V1_2.Y);
            default:

                if (cipherText.length < prefixLength) {
                    throw new GeneralSecurityException("ciphertext too short");
                }

                byte[] ciphertext = Arrays.copyOfRange(cipherText, prefixLength, cipherText.length);

                // The whole key array becomes the SIV key material, unlike kind 9, which splits
                // it.
                J3_2 aeadKeyBuilder = new J3_2(14);
                aeadKeyBuilder.c = null;
                aeadKeyBuilder.d_2 = null;
                aeadKeyBuilder.b = (i3_2) data;
                aeadKeyBuilder.c = new V3_2(com.google.android.gms.internal.firebase_auth_api.d.a(key), 3);
                g3_2 parsedKey =  aeadKeyBuilder.d();

                c8 sivKey = new c8(((com.google.android.gms.internal.firebase_auth_api.d) parsedKey.f0.b).b(), parsedKey.g0);

                byte[] associatedData = V1_2.Y;
                byte[] outputPrefix = sivKey.c;

                // At least 16 IV bytes must follow the key's output prefix, so a 5-byte prefix
                // needs at least 21 bytes.
                if (ciphertext.length < 16 + outputPrefix.length) {
                    throw new GeneralSecurityException("Ciphertext too short.");
                }

                if (!M4_2.b(outputPrefix, ciphertext)) {
                    throw new GeneralSecurityException("Decryption failed (OutputPrefix mismatch).");
                }

                // The synthetic IV after the prefix is both the CTR counter and the expected tag
                Cipher cipher = c8.f.get();
                byte[] iv =
                        Arrays.copyOfRange(
                                ciphertext, outputPrefix.length, outputPrefix.length + 16);
                byte[] counter = iv.clone();

                // AES-SIV clears the top bit of bytes 8 and 12 of the synthetic IV before using it
                // as the CTR counter; the unmodified iv is kept for the tag check.
                counter[8] &= 0x7f;
                counter[12] &= 0x7f;
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sivKey.b, "AES"), new IvParameterSpec(counter));


                // The encrypted payload starts after the prefix and the 16-byte IV.
                int offset = outputPrefix.length + 16;
                byte[] plaintext = cipher.doFinal(ciphertext, offset, ciphertext.length - offset);
                // On Android, doFinal can give null for empty input, so an empty ciphertext body
                // is turned into an empty plaintext instead of failing later.
                if (plaintext == null && ciphertext.length == offset
                        && "The Android Project".equals(System.getProperty("java.vendor"))) {
                    plaintext = new byte[0];
                }

                byte[][] blocks = {associatedData, plaintext};

                b5 mac = sivKey.a;
                byte[] expectedTag;

                // blocks always holds two entries here, so this branch is not taken; the loop folds
                // associated data in and the last entry is handled apart.
                if (blocks.length == 0) {
                    expectedTag = mac.a(c8.e, 16);
                } else {
                    // The accumulator starts from the MAC of c8.d_2 and folds in the MAC of each
                    // non-final block through n4_2.M and n4_2.U; a null chunk counts as empty.
                    byte[] accumulator = mac.a(c8.d_2, 16);
                    for (int index = 0; index < blocks.length - 1; index++) {
                        byte[] chunk = blocks[index];
                        if (chunk == null) {
                            chunk = new byte[0];
                        }
                        accumulator = n4_2.M(n4_2.U(accumulator), mac.a(chunk, 16));
                    }

                    byte[] lastBlock = blocks[blocks.length - 1];
                    // A last block of 16 bytes or more has the accumulator XORed into its trailing
                    // bytes; with a 16-byte accumulator and a 20-byte block, bytes 4 to 19 are
                    // changed.
                    if (lastBlock.length >= 16) {
                        if (lastBlock.length < accumulator.length) {
                            throw new IllegalArgumentException("xorEnd requires a.length >= b.length");
                        }
                        int start = lastBlock.length - accumulator.length;
                        byte[] xored = Arrays.copyOf(lastBlock, lastBlock.length);
                        for (int i = 0; i < accumulator.length; i++) {
                            xored[start + i] = (byte) (xored[start + i] ^ accumulator[i]);
                        }
                        expectedTag = mac.a(xored, 16);

                    } else if (lastBlock.length < 16) {
                        // A shorter block is padded to 16 bytes with a 0x80 byte right after the
                        // data and zeros after that; a 5-byte block gets 0x80 at index 5.
                        byte[] padded = Arrays.copyOf(lastBlock, 16);
                        padded[lastBlock.length] = Byte.MIN_VALUE;
                        expectedTag = mac.a(n4_2.M(padded, n4_2.U(accumulator)), 16);
                    } else {
                        throw new IllegalArgumentException("x must be smaller than a block.");
                    }

                }


                // The recomputed tag must equal the IV taken from the ciphertext; isEqual compares
                // in time that does not depend on where bytes differ.
                if (!MessageDigest.isEqual(iv, expectedTag)) {
                    throw new AEADBadTagException("Integrity check failed.");
                }

                return plaintext;
        }
    }

    /**
     * Loads through the FutureLoader in data, with size as the argument.
     */
    @Override
    public ListenableFuture call() {
        return ((FutureLoader) this.data).load(this.size);
    }

    /**
     * Returns true only when the task succeeded, after running o1_2 on the task result and the
     * bytes taken from data, with size set as its c field.
     */
    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            Bt settingsBaseResponse = (Bt) task.getResult();
            byte[] jsonObject = ((g4_2) ((d4_2) data).b()).d();
            o1_2 parser = new o1_2(settingsBaseResponse, jsonObject);

            parser.c = size;
            parser.i();
            return true;
        }
        return false;
    }

    /**
     * Builds a URL-safe Base64 string from hashes of 6-token windows of each lowercased line,
     * bounded by size; data must be an a6 and size must be at least 1, since PriorityQueue rejects
     * a smaller initial capacity.
     */
    public String encodeHashes(ArrayList lines) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = lines.size();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(((String) lines.get(i)).toLowerCase(Locale.US)).append('\n');
        }
        // Split drops trailing empty strings, so a list of only empty lines gives no terms and
        // returns an empty string.
        String[] terms = stringBuilder.toString().split("\n");
        String base64Output = "";
        if (terms.length == 0) {
            return base64Output;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
        // NO_WRAP and URL_SAFE give one line with no padding breaks.
        Base64OutputStream base64OutputStream = new Base64OutputStream(output, Base64.NO_WRAP | Base64.URL_SAFE);

        x2_2 largestHashFirstComparator = new x2_2(3);

        int maxQueueSize = this.size;
        PriorityQueue hashQueue = new PriorityQueue(maxQueueSize, largestHashFirstComparator);

        for (String line : terms) {
            String[] tokens = ss.I(line, false);
            if (tokens.length == 0) {
                continue;
            }
            int currSentenceLength = tokens.length;

            // A line with 1 to 5 tokens is hashed as one window of its own length.
            if (currSentenceLength < 6) {
                vs.L(maxQueueSize, vs.P(currSentenceLength, tokens), vs.s(tokens, 0, currSentenceLength), currSentenceLength, hashQueue);
                continue;
            }
            // The first window covers tokens 0 to 5; with 8 tokens the loop then covers windows
            // starting at 1 and 2.
            long currentHash = vs.P(6, tokens);
            vs.L(maxQueueSize, currentHash, vs.s(tokens, 0, 6), 6, hashQueue);

            // Each step slides the window one token: tokens[i - 1] leaves and tokens[i + 5] enters,
            // so the loop stops once tokens[i + 5] is the last token.
            for (int i = 1; i < tokens.length - 5; i++) {
                int first = ss.d(tokens[i - 1]);
                int second = ss.d(tokens[i + 5]);

                // Rolling hash: drop the token leaving the window, then add the one entering it
                long power = vs.c(5, 16785407L);
                // All arithmetic stays modulo 1073807359 with multiplier 16785407; adding the
                // modulus before subtracting keeps the left side non-negative before the next
                // reduction.
                long withoutFirst = (currentHash + 1073807359L - (first + 2147483647L) % 1073807359L * power % 1073807359L)
                        % 1073807359L * 16785407L % 1073807359L;
                currentHash = ((second + 2147483647L) % 1073807359L + withoutFirst) % 1073807359L;


                vs.L(maxQueueSize, currentHash, vs.s(tokens, i, 6), currSentenceLength, hashQueue);
            }
        }

        // A PriorityQueue iterator follows no particular order, so hashes are written in heap
        // order, not sorted; the first write failure stops the loop but the stream is still
        // closed.
        for (Iterator iterator = hashQueue.iterator(); iterator.hasNext(); ) {
            b6 hashEntry = (b6) iterator.next();
            try {
                base64OutputStream.write(((a6) data).Z0(hashEntry.b));
            } catch (IOException ioException) {
                ErrorLogger.error("Error while writing hash to byteStream", ioException);
                break;
            }
        }

        // Closing the Base64 stream flushes its last encoded bytes; reading output before this
        // would lose them.
        try {
            base64OutputStream.close();
        } catch (IOException e) {
            ErrorLogger.error("HashManager: Unable to convert to Base64.", e);
        }

        // ByteArrayOutputStream ignores close, so toString still returns the collected text.
        try {
            output.close();
            base64Output = output.toString();
        } catch (IOException e) {
            ErrorLogger.error("HashManager: Unable to convert to Base64.", e);
        }
        return base64Output;
    }

    /**
     * Writes a "params" object whose "firstline" member holds size as "code", followed by the map
     * from data; the writer must already be inside an object for name() to be accepted.
     */
    @Override
    public void e(JsonWriter jsonWriter) throws IOException {
        jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline").beginObject();
        jsonWriter.name("code").value(this.size);
        jsonWriter.endObject();
        JsonMaps.writeMap(jsonWriter, (Map) data);
        jsonWriter.endObject();
    }

    /**
     * Loads the codec list with size as the selector the first time, then serves indexes from that
     * cached array; an index outside it throws.
     */
    @Override
    public MediaCodecInfo k(int index) {
        if (data == null) {
            this.data = new MediaCodecList(size).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data)[index];
    }

    /**
     * Forwards every failure to the shared exception reporter under a fixed tag.
     */
    @Override
    public void o(Throwable t) {
        Services.instance.exceptionReporter.report("BufferingUrlPinger.attributionReportingManager", t);
    }

    /**
     * Appends all values, growing the array to the larger of double the capacity and the needed
     * size: capacity 4, size 3 and five new values give a new capacity of 8.
     */
    public void addAll(long[] values) {
        int reqSize = this.size + values.length;
        long[] timesArray = (long[]) data;
        int capacity = timesArray.length;
        if (reqSize > capacity) {
            this.data = Arrays.copyOf(timesArray, Math.max(capacity + capacity, reqSize));
        }

        System.arraycopy(values, 0, data, this.size, values.length);
        this.size = reqSize;
    }

    /**
     * Doubles the array when it is full before storing the value at the end.
     */
    public void add(long l) {
        int reqSize = this.size;
        long[] timesArray = (long[]) data;
        if (reqSize == timesArray.length) {
            this.data = Arrays.copyOf(timesArray, reqSize + reqSize);
        }
        ((long[]) data)[this.size++] = l;
    }

    // The position of the first set bit in the leading byte gives the number of bytes that follow
    public long readVarint(B input) {
        // Reads a length-prefixed integer where the leading byte's highest set bit marks the
        // length, and adds the bytes consumed to size.
        ym buffer = (ym) data;
        int byteCount = 0;
        input.h(buffer.a, 0, 1, false);
        int firstByte = buffer.a[0] & 0xFF;
        // A leading zero byte has no marker bit and returns Long.MIN_VALUE without reading more or
        // changing size.
        if (firstByte != 0) {
            int mask = 128;
            int extraBytes = 0;
            int totalLength;
            while (true) {
                totalLength = extraBytes + 1;
                if ((firstByte & mask) != 0) {
                    break;
                }
                mask >>= 1;
                extraBytes = totalLength;
            }
            // The marker bit is removed and the remaining bits become the top of the value; each
            // later byte is shifted in below them, so 0x41 0x02 gives 0x102.
            long value = firstByte & ~mask;
            input.h(buffer.a, 1, extraBytes, false);

            while (byteCount < extraBytes) {
                byteCount++;
                value = (buffer.a[byteCount] & 0xFF) + (value << 8);
            }

            size += totalLength;
            return value;
        }

        return Long.MIN_VALUE;
    }

    /**
     * Bounds are checked against size, not the array capacity, so unused slots are never returned.
     */
    public long getElement(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(Messages.concat("Invalid index ", index, this.size, ", size is "));
        }
        return ((long[]) data)[index];
    }

    /**
     * Takes a URL string; when config.i0 is false it is sent at once, otherwise it is queued with
     * the current time, a key and size for the store's worker.
     */
    @Override
    public void zzb(Object obj) {
        String url = (String) obj;
        Xq context = (Xq) data;
        Jq config = context.a;
        if (!config.i0) {
            es sender = context.c;
            Kr listener = context.e;
            sender.b(url, config.x0, listener);
            return;
        }
        String key = context.b.b;

        bs store = context.d;
        long currentTimeMillis = System.currentTimeMillis();
        Q3_2 entry = new Q3_2(currentTimeMillis, key, url, this.size);
        Zm worker = store.a;
        worker.b(new cc(25, worker, entry));
    }

    @Override
    public boolean zze() {
        return true;
    }

    /**
     * For kind 8 this is the number of codecs, loading the list on first call; every other kind
     * returns size as is.
     */
    @Override
    public int zza() {
        switch (kind) {
            case 8:
                if (data == null) {
                    this.data = new MediaCodecList(size).getCodecInfos();
                }
                return ((MediaCodecInfo[]) data).length;
            default:
                return size;
        }
    }


    /**
     * Only kind 12 gets a custom form, printing size as the count and data as the name filter.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 12:
                return "ExistenceFilter{count=" + this.size + ", unchangedNames=" + (NameFilter) this.data + "}";
            default:
                return super.toString();
        }
    }
}
