/*
 * Calls HeatPointApi.fetchPointInfo against a LocalBffServer on the port the app is configured to
 * use, replying with errno 0 and an empty data object. It checks that the success callback fires
 * and that the recorded request path ends in dmaster/polaris/pointinfo.
 */
package com.didiglobal.driver.component.heatdispatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.LocalBffServer;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The heat dispatch card's point request reaches the app's server and brings its answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPointApiTest {

    @Test
    public void thePointRequestReachesTheServerAndAnswers() throws Exception {
        // Records which callback fired; null until one does, which is what the wait below polls.
        AtomicReference<String> outcome = new AtomicReference<>();
        try (LocalBffServer server = LocalBffServer.answeringOnTheConfiguredPort("{\"errno\":0,\"errmsg\":\"\",\"data\":{}}")) {
            HeatPointApi.INSTANCE.fetchPointInfo(-23.55, -46.63, 0, new ResponseListener<HeatDispatchModelResponse>() {
                @Override
                public void onSuccess(String key, HeatDispatchModelResponse response) {
                    outcome.set("success");
                }

                @Override
                public void onError(String key, NBaseResponse error) {
                    outcome.set("error");
                }
            });

            // The call is asynchronous, so the looper is idled until either callback has run.
            assertTrue(LocalBffServer.idleUntil(() -> outcome.get() != null));
            // The outcome is the failure message, so a failing run shows "error" rather than a
            // bare assertion.
            assertTrue(outcome.get(), "success".equals(outcome.get()));
            // Read after the reply, so the request has surely been recorded.
            LocalBffServer.Request sent = server.nextRequest();
            assertNotNull(sent);
            assertTrue(sent.path, sent.path.endsWith("dmaster/polaris/pointinfo"));
        }
    }
}
