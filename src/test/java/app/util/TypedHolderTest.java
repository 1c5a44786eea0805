/*
 * Exercises TypedHolder, whose constructor arguments select one of many unrelated behaviors; each
 * test builds the form it needs. The codec test registers two AVC codecs with ShadowMediaCodecList
 * and compares the regular and all-codecs views. Other tests cover loading a future for a size,
 * turning a settings Task into a response, Base64 encoding of six-token window hashes, writing
 * request params as JSON, and reporting a failure to the shared exception reporter. Further tests
 * cover a growable list of longs, reading variable-length integers from a stream, sending or
 * queuing a ping over HTTP, and the text form of an existence filter. State shared across tests is
 * the static codec list and the Services reporter; the HTTP server is started and stopped inside
 * its own test.
 */
package app.util;

import static org.junit.Assert.*;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Base64;
import android.util.JsonWriter;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import loader.FutureLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import runtime.Services;
import sync.NameFilter;

@RunWith(RobolectricTestRunner.class)
public class TypedHolderTest {

    /**
     * Builds an AVC codec that supports both adaptive and secure playback but requires only the
     * named feature, with one flexible YUV color format.
     */
    private static MediaCodecInfo codec(String name, String required) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        format.setFeatureEnabled("adaptive-playback", true);
        format.setFeatureEnabled("secure-playback", true);
        return MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setRequiredFeatures(new String[] {required})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build();
    }

    @Test
    public void codecList() {
        // A required secure-playback makes the second codec irregular: only the all-codecs list has it.
        ShadowMediaCodecList.addCodec(codec("c.avc", "adaptive-playback"));
        ShadowMediaCodecList.addCodec(codec("c.avc.secure", "secure-playback"));
        // The second boolean picks the regular list (false) or the all-codecs list (true).
        TypedHolder regular = new TypedHolder(false, false);
        TypedHolder all = new TypedHolder(false, true);
        assertEquals(1, regular.zza());
        assertEquals(2, all.zza());
        assertEquals("c.avc.secure", all.k(1).getName());
        for (TypedHolder list : new TypedHolder[] {regular, all}) {
            MediaCodecInfo.CodecCapabilities caps = list.k(0).getCapabilitiesForType("video/avc");
            assertEquals("c.avc", list.k(0).getName());
            // a checks supported features: c.avc supports secure-playback but not
            // tunneled-playback.
            assertTrue(list.a("secure-playback", "video/avc", caps));
            assertFalse(list.a("tunneled-playback", "video/avc", caps));
            // b checks required features: c.avc requires adaptive-playback but not
            // secure-playback.
            assertTrue(list.b("adaptive-playback", caps));
            assertFalse(list.b("secure-playback", caps));
        }
    }

    @Test
    public void callLoadsFutureForSize() throws Exception {
        // A dynamic proxy stands in for the future. Its handler returns null, which is enough
        // because the test only compares identity.
        ListenableFuture future = (ListenableFuture) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ListenableFuture.class}, (p, m, a) -> null);
        int[] asked = {-1};
        // The loader records the size it is asked for. call must pass the first constructor
        // argument, 7, and return the loader's future unchanged.
        FutureLoader loader = n -> { asked[0] = n; return future; };
        assertSame(future, new TypedHolder(loader, 7, 3).call());
        assertEquals(7, asked[0]);
    }

    @Test
    public void settingsTask() throws Exception {
        TypedHolder holder = new TypedHolder(new d4_2(new g4_2("{\"ttl\":60,\"mode\":\"on\"}")), 3, 5);
        TaskCompletionSource ok = new TaskCompletionSource();
        Bt response = new Bt();
        ok.setResult(response);
        // A successful task returns true, fills the response map from the JSON (ttl 60, mode on),
        // and sets b to the first int argument, 3.
        assertEquals(true, holder.then(ok.getTask()));
        assertEquals(60, response.a.get("ttl"));
        assertEquals("on", response.a.get("mode"));
        assertEquals(3, response.b);
        TaskCompletionSource failed = new TaskCompletionSource();
        failed.setException(new Exception("no settings"));
        // A failed task returns false rather than throwing.
        assertEquals(false, holder.then(failed.getTask()));
    }

    /**
     * Reads the output as URL-safe Base64 of consecutive big-endian 4-byte ints, each
     * sign-extended to a long.
     */
    private static Set<Long> decode(String encoded) {
        ByteBuffer bytes = ByteBuffer.wrap(Base64.decode(encoded, Base64.URL_SAFE));
        Set<Long> hashes = new HashSet<>();
        while (bytes.hasRemaining()) {
            hashes.add((long) bytes.getInt());
        }
        return hashes;
    }

    @Test
    public void encodeHashes() {
        String line = "The quick brown fox jumps over the lazy dog again";
        // Every run of six consecutive tokens is hashed with vs.P, so the ten tokens of this line
        // give 10 - 5 = 5 windows.
        String[] tokens = ss.I(line, false);
        Set<Long> windows = new TreeSet<>();
        for (int i = 0; i + 6 <= tokens.length; i++) {
            windows.add(vs.P(6, Arrays.copyOfRange(tokens, i, i + 6)));
        }
        String out = new TypedHolder(100, 1).encodeHashes(new ArrayList<>(List.of(line)));
        assertEquals(windows, decode(out));
        // The upper-cased line gives the same output, so token case does not affect the hashes.
        assertEquals(out, new TypedHolder(100, 1).encodeHashes(new ArrayList<>(List.of(line.toUpperCase()))));
        // A line of three tokens, fewer than six, is hashed as one window of all three lower-cased
        // tokens.
        assertEquals(Set.of(vs.P(3, new String[] {"hello", "small", "world"})),
                decode(new TypedHolder(100, 1).encodeHashes(new ArrayList<>(List.of("Hello small world")))));
        // With a first argument of 2, only two hashes are kept, and they are the two smallest of
        // the sorted windows.
        Set<Long> kept = decode(new TypedHolder(2, 1).encodeHashes(new ArrayList<>(List.of(line))));
        assertEquals(new ArrayList<>(windows).subList(0, 2), new ArrayList<>(new TreeSet<>(kept)));
    }

    @Test
    public void writesParams() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", "x");
        map.put("n", 2);
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        // e writes a params object whose firstline holds code 404, followed by the map entries in
        // insertion order.
        new TypedHolder(map, 404, 6).e(writer);
        writer.endObject();
        writer.close();
        assertEquals("{\"params\":{\"firstline\":{\"code\":404},\"a\":\"x\",\"n\":2}}", out.toString());
    }

    @Test
    public void reportsFailure() {
        Throwable t = new IllegalStateException("boom");
        // o hands the throwable to the shared exception reporter under the tag checked below.
        new TypedHolder(0, 1).o(t);
        assertEquals("BufferingUrlPinger.attributionReportingManager", Services.instance.exceptionReporter.lastTag);
        assertSame(t, Services.instance.exceptionReporter.lastThrowable);
    }

    @Test
    public void longList() {
        // Eight values, added one at a time and then in bulk, come back in order by index.
        TypedHolder list = new TypedHolder(2, 4);
        list.add(1);
        list.add(2);
        list.add(3);
        list.addAll(new long[] {4, 5, 6, 7, 8});
        assertEquals(8, list.size);
        for (int i = 0; i < 8; i++) {
            assertEquals(i + 1, list.getElement(i));
        }
        TypedHolder small = new TypedHolder(4, 4);
        small.addAll(new long[] {1, 2, 3});
        // Index 5 on a list of size 3 throws with the exact message checked.
        try {
            small.getElement(5);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("Invalid index 5, size is 3", e.getMessage());
        }
    }

    @Test
    public void readVarint() {
        // The array holds four encoded values read back in turn: 0x0123, 1, 0x0102030405 and
        // Long.MIN_VALUE. size is checked after the first, second and fourth reads.
        TypedHolder reader = new TypedHolder(2, (byte) 0);
        B input = new B(new ByteArrayInputStream(new byte[] {0x41, 0x23, (byte) 0x81, 0x04, 1, 2, 3, 4, 5, 0}));
        assertEquals(0x0123, reader.readVarint(input));
        assertEquals(2, reader.size);
        assertEquals(1, reader.readVarint(input));
        assertEquals(3, reader.size);
        assertEquals(0x0102030405L, reader.readVarint(input));
        assertEquals(Long.MIN_VALUE, reader.readVarint(input));
        assertEquals(9, reader.size);
    }

    @Test
    public void pingSendsOrQueues() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // A local server on a free port records each request's method and URI and replies 204 with
        // no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping?x=1";
            Jq settings = new Jq();
            settings.b = "unit-1";
            // Given Runnable::run as its executor, the worker runs submitted work on the calling
            // thread, so the results can be checked as soon as zzb returns. Queued entries collect
            // in worker.c.
            Zm worker = new Zm(Runnable::run);
            List<Integer> statuses = new ArrayList<>();
            // The listener collects the HTTP status of each ping that is sent.
            TypedHolder pinger = new TypedHolder(new Xq(settings, settings, new es(), new bs(worker),
                    (u, status) -> statuses.add(status)), 42, 7);
            // With i0 unset, the ping goes out at once as a GET and its 204 is recorded.
            pinger.zzb(url);
            assertEquals(List.of("GET /ping?x=1"), requests);
            assertEquals(List.of(204), statuses);

            // Setting i0 makes zzb queue the ping instead: no request is made, and one entry
            // records the current time, unit b, the URL and the 42 from the constructor.
            settings.i0 = true;
            long before = System.currentTimeMillis();
            pinger.zzb(url);
            assertEquals(1, requests.size());
            Q3_2 entry = worker.c.get(0);
            assertTrue(entry.a >= before && entry.a <= System.currentTimeMillis());
            assertEquals("unit-1", entry.b);
            assertEquals(url, entry.c);
            assertEquals(42, entry.d);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void existenceFilterText() {
        NameFilter filter = new NameFilter(new byte[] {1, 2}, 3);
        // toString shows the count 5 and the filter's own string.
        assertEquals("ExistenceFilter{count=5, unchangedNames=" + filter + "}", new TypedHolder(filter, 5, 12).toString());
    }
}
