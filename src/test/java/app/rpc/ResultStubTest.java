/*
 * Drives ResultStub and ResultCallbackStub through IBinder.transact in the way a remote caller
 * would, then reads the shared calls list to see which hook or callback ran. Role passes its kind
 * to ResultStub, and kinds 0, 1 and 2 reach onRequest, onCallback and handleTransaction
 * respectively. A parcel with a mismatched interface token is rejected with SecurityException.
 * Results receives result codes 1, 7, 9 and 10 decoded into a Status plus a payload. send writes
 * the parcel layout those callbacks read, and call turns any exception reported in the reply into
 * a thrown one.
 */
package app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import callbacks.ResultCallbackStub;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import payloads.Code10Payload;
import payloads.Code1Payload;
import payloads.Code2Payload;
import payloads.Code7Payload;
import payloads.Code9Payload;
import payloads.Payload;

@RunWith(RobolectricTestRunner.class)
public class ResultStubTest {
    private static final String TOKEN = "test.IRole";
    /**
     * Each hook and callback adds one line here, so the tests check both what ran and in what
     * order.
     */
    private final List<String> calls = new ArrayList<>();

    private class Role extends ResultStub {
        Role(int kind) {
            super(kind, TOKEN);
        }

        @Override
        public boolean onRequest(int code, Parcel data, Parcel reply) {
            // Each hook reads the one int the caller wrote after the token and records it with the
            // code, which shows which hook consumed the parcel.
            calls.add("request " + code + " " + data.readInt());
            return true;
        }

        @Override
        public boolean onCallback(int code, Parcel data, Parcel reply) {
            calls.add("callback " + code + " " + data.readInt());
            return true;
        }

        @Override
        public boolean handleTransaction(int code, Parcel data, Parcel reply) {
            calls.add("transaction " + code + " " + data.readInt());
            return true;
        }
    }

    private class Results extends ResultCallbackStub {
        /**
         * Records the code, the status code, the status message and the payload's k entry. send
         * sets the message to "s" plus the code.
         */
        private void record(int code, Status status, Payload payload) {
            calls.add(code + " " + status.code + " " + status.message + " "
                    + payload.bundle.getString("k"));
        }

        @Override
        public void onCode1Result(Status status, Code1Payload payload) {
            record(1, status, payload);
        }

        @Override
        public void onCode7Result(Status status, Code7Payload payload) {
            record(7, status, payload);
        }

        @Override
        public void onCode9Result(Status status, Code9Payload payload) {
            record(9, status, payload);
        }

        @Override
        public void onCode10Result(Status status, Code10Payload payload) {
            record(10, status, payload);
        }
    }

    private static boolean send(IBinder binder, int code, Parcelable payload, int extra)
            throws Exception {
        // Parcel layout: the interface token, an int 1 before the Status, the Status, an int 1
        // before the payload, the payload, and then extra trailing ints.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(ResultCallbackStub.DESCRIPTOR);
        data.writeInt(1);
        new Status(code, "s" + code).writeToParcel(data, 0);
        data.writeInt(1);
        payload.writeToParcel(data, 0);
        // Nothing reads these trailing ints. Each one takes 4 bytes, so extra = 3 leaves 12 bytes
        // unread.
        for (int i = 0; i < extra; i++) {
            data.writeInt(i);
        }
        return call(binder, code, data);
    }

    /** Transacts as a remote caller would: an exception comes back in the reply. */
    private static boolean call(IBinder binder, int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        // handled is kept aside so that readException can throw first when the reply reports a
        // failure.
        boolean handled = binder.transact(code, data, reply, 0);
        reply.readException();
        return handled;
    }

    private static Bundle bundle(String value) {
        Bundle b = new Bundle();
        b.putString("k", value);
        return b;
    }

    @Test
    public void kindsDispatchToTheirHooks() throws Exception {
        // Each kind gets a fresh Role and its own int (40, 41 or 42), so the list shows which hook
        // each kind reached.
        for (int kind = 0; kind < 3; kind++) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(TOKEN);
            data.writeInt(40 + kind);
            assertTrue(call(new Role(kind), 5, data));
        }
        assertEquals(List.of("request 5 40", "callback 5 41", "transaction 5 42"), calls);

        // A token other than TOKEN must be rejected with SecurityException.
        Parcel wrong = Parcel.obtain();
        wrong.writeInterfaceToken("other.IRole");
        try {
            call(new Role(0), 5, wrong);
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void resultCodesDecodeToCallbacks() throws Exception {
        Results results = new Results();
        // Each supported code reaches its own callback, carrying the status code and message and
        // the payload's k value.
        assertTrue(send(results, 1, new Code1Payload(bundle("a")), 0));
        assertTrue(send(results, 7, new Code7Payload(bundle("b")), 0));
        assertTrue(send(results, 9, new Code9Payload(bundle("c")), 0));
        assertTrue(send(results, 10, new Code10Payload(bundle("d")), 0));
        assertEquals(List.of("1 1 s1 a", "7 7 s7 b", "9 9 s9 c", "10 10 s10 d"), calls);

        try {
            // Results does not override a code-2 callback, and the call fails with
            // UnsupportedOperationException.
            send(results, 2, new Code2Payload(bundle("e")), 0);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // Three extra ints leave 3 × 4 = 12 bytes unread after decoding, and the call is
            // rejected with that count in the message.
            send(results, 1, new Code1Payload(bundle("f")), 3);
            fail();
        } catch (BadParcelableException e) {
            assertEquals("Parcel data not fully consumed, unread size: 12", e.getMessage());
        }
        // The count is still 4, so neither failing call reached a callback.
        assertEquals(4, calls.size());

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(ResultCallbackStub.DESCRIPTOR);
        // Code 16 is not one of the decoded codes, so transact reports false.
        assertFalse(call(results, 16, data));
        // A system code that Binder handles skips decoding and reports true.
        Parcel reply = Parcel.obtain();
        assertTrue(results.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        // Binder answers INTERFACE_TRANSACTION by writing the descriptor into the reply.
        assertEquals(ResultCallbackStub.DESCRIPTOR, reply.readString());
    }
}
