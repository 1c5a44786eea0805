package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appset.AppSetClient;
import appset.AppSetInfo;
import appset.AppSetServiceProxy;
import com.google.android.gms.appset.internal.AppSetServiceStandIn;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSetTest {
    @Test
    public void appSetIdRequest() throws Exception {
        AppSetServiceStandIn service = new AppSetServiceStandIn();
        AppSetClient client = new AppSetClient(new AppSetServiceProxy(service));
        TaskCompletionSource<AppSetInfo> first = new TaskCompletionSource<>();
        TaskCompletionSource<AppSetInfo> second = new TaskCompletionSource<>();
        // Each request uses a new kind-0 ValueFactory but the same client, so both results must
        // come from the one shared service.
        new ValueFactory(0).K(client, first);
        new ValueFactory(0).K(client, second);
        assertEquals(service.id, first.getTask().getResult().getId());
        assertEquals(AppSetServiceStandIn.SCOPE_APP, first.getTask().getResult().getScope());
        assertEquals(service.id, second.getTask().getResult().getId());

        // Setting failure on the shared service moves later requests onto the error path.
        service.failure = new Status(17, "unavailable");
        TaskCompletionSource<AppSetInfo> failed = new TaskCompletionSource<>();
        new ValueFactory(0).K(client, failed);
        // The task is checked right after K returns, so in this setup the failure is delivered
        // before the call comes back.
        assertTrue(failed.getTask().isComplete());
        assertFalse(failed.getTask().isSuccessful());
        assertTrue(failed.getTask().getException().getMessage().contains("unavailable"));
    }
}
