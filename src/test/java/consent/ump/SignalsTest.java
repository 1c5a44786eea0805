/*
 * Robolectric tests for ConsentManager.collectSignals and collectDiagnostics, which build maps
 * with short keys from helper objects and completed Play services tasks. The manager helper wires
 * a context helper, an uptime holder, optional connection, frame and timing objects, and two tasks
 * that both succeed with the same u4 or both fail. Tests check values copied from a successful
 * task and the ht.a or gt.a defaults used after a failure. They also check that missing helpers
 * drop their keys rather than filling them with defaults.
 */
package consent.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkCapabilities;

import com.google.android.gms.internal.ads.a5;
import com.google.android.gms.internal.ads.at;
import com.google.android.gms.internal.ads.f5;
import com.google.android.gms.internal.ads.gt;
import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.p5;
import com.google.android.gms.internal.ads.u4;
import com.google.android.gms.internal.ads.w_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import signals.SignalTasks;

@RunWith(RobolectricTestRunner.class)
public class SignalsTest {
    /**
     * Shared by both tasks. The int 3 comes back as dst 2, and the attestation supplies attts 42,
     * att and attkid.
     */
    private static final u4 INFO = new u4("int-1", "did-1", 3, true, new u4.Attestation(42L, "token-1", "kid-1"));

    private static Task<u4> task(u4 info) {
        TaskCompletionSource<u4> source = new TaskCompletionSource<>();
        // A null info gives a failed task, which makes the manager fall back to the default infos
        // in ht and gt.
        if (info == null) {
            source.setException(new Exception("no signals"));
        } else {
            source.setResult(info);
        }
        return source.getTask();
    }

    /**
     * This constructor form takes the context helper, the signal tasks, null, the uptime holder,
     * the connection, the frame stats, the timings and null. The helper's b and c come back as gai
     * and gms.
     */
    private static ConsentManager manager(u4 info, a5 connection, p5 frames, w_2 timings) {
        at helper = new at();
        helper.a = "v1";
        helper.b = "ca-app-pub-1~2";
        helper.c = 240000;
        SignalTasks tasks = new SignalTasks();
        tasks.contextTask = task(info);
        tasks.diagnosticsTask = task(info);
        f5 uptime = new f5();
        uptime.a = 1234L;
        return new ConsentManager(helper, tasks, null, uptime, connection, frames, timings, null);
    }

    @Test
    public void collectSignalsFromContextTaskOrDefault() {
        Map<String, Object> signals = manager(INFO, null, null, null).collectSignals();
        assertEquals("int-1", signals.get("int"));
        assertEquals(42L, signals.get("attts"));
        assertEquals("token-1", signals.get("att"));
        assertEquals("kid-1", signals.get("attkid"));
        assertEquals("v1", signals.get("v"));
        assertEquals(240000, signals.get("gms"));
        assertEquals(1234L, signals.get("up"));
        // t holds a Throwable even when both tasks succeeded.
        assertTrue(signals.get("t") instanceof Throwable);
        // With no connection, frames or timings, every key those helpers feed is absent from the
        // map.
        for (String key : new String[]{"tcq", "tpq", "tcv", "tpv", "tchv", "tphv", "tcc", "tpc", "nt", "vs", "vf"}) {
            assertFalse(key, signals.containsKey(key));
        }

        // Both tasks failed, so int and the attestation values come from ht.a.
        signals = manager(null, null, null, null).collectSignals();
        assertEquals(ht.a.u0(), signals.get("int"));
        assertEquals(ht.a.s0().w(), signals.get("attts"));
        assertEquals(ht.a.s0().y(), signals.get("att"));
        assertEquals(ht.a.s0().z(), signals.get("attkid"));
    }

    @Test
    public void networkTypeAndFrameStats() {
        w_2 timings = new w_2();
        timings.a = 5L;
        timings.h = 12L;
        // Each pair is an Android transport type and the expected nt. VPN (4) gives 2, WIFI (1)
        // gives 1 and CELLULAR (0) gives 0.
        long[][] cases = {{4, 2}, {1, 1}, {0, 0}};
        for (long[] c : cases) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType((int) c[0]);
            a5 connection = new a5();
            connection.b = capabilities;
            assertEquals(c[1], manager(INFO, connection, null, timings).collectSignals().get("nt"));
        }
        // A connection helper with no capabilities gives nt -1. Timing fields a and h are reported
        // as tcq 5 and tpc 12.
        Map<String, Object> signals = manager(INFO, new a5(), null, timings).collectSignals();
        assertEquals(-1L, signals.get("nt"));
        assertEquals(5L, signals.get("tcq"));
        assertEquals(12L, signals.get("tpc"));

        // vs is b minus a (25 - 10 = 15) and vf is c, but only while d is set. Clearing d on the
        // same object makes both -1 on the next call, so frames are read on each call.
        p5 frames = new p5();
        frames.a = 10;
        frames.b = 25;
        frames.c = 60;
        frames.d = true;
        ConsentManager manager = manager(INFO, null, frames, timings);
        signals = manager.collectSignals();
        assertEquals(15L, signals.get("vs"));
        assertEquals(60L, signals.get("vf"));
        frames.d = false;
        signals = manager.collectSignals();
        assertEquals(-1L, signals.get("vs"));
        assertEquals(-1L, signals.get("vf"));
    }

    @Test
    public void collectDiagnosticsFromTaskOrDefault() {
        Map<String, Object> diagnostics = manager(INFO, null, null, null).collectDiagnostics();
        assertEquals("ca-app-pub-1~2", diagnostics.get("gai"));
        assertEquals("did-1", diagnostics.get("did"));
        // dst is the info's value less one: 3 becomes 2, and the default case below subtracts one
        // from gt.a.i0() in the same way.
        assertEquals(2, diagnostics.get("dst"));
        assertEquals(true, diagnostics.get("doo"));
        assertEquals("int-1", diagnostics.get("int"));

        diagnostics = manager(null, null, null, null).collectDiagnostics();
        assertEquals(gt.a.t0(), diagnostics.get("did"));
        assertEquals(gt.a.i0() - 1, diagnostics.get("dst"));
        assertEquals(gt.a.f0(), diagnostics.get("doo"));
    }
}
