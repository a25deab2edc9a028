/*
 * Loads the monitor service through the service registry and drives two calls against a local BFF
 * server set up with one JSON reply. getMonitorInfo must hit the ITM info path and hand the menu a
 * model built from the reply. uploadMonitorState must hit the monitor state path and pass the raw
 * reply to onSuccess. Each callback arrives asynchronously, so the test waits on idleUntil before
 * reading what the callback stored.
 */
package com.didiglobal.driver.comp.safetoolkit.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.safetoolkit.api.SfMonitorService;
import com.didi.safetoolkit.business.monitor.MonitorUploadCallback;
import com.didi.safetoolkit.business.toolkit.model.SfViewMonitorMenuModel;
import com.didichuxing.foundation.services.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The toolkit's monitor service, as the toolkit loads it from the registry: the monitor menu gets
 * the server's info, and the driver's choice is reported and answered.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorServiceImplTest {

    @Test
    public void theMenuGetsTheServersInfoAndTheChoiceIsReported() throws Exception {
        SfMonitorService service = ServiceFactory.load(SfMonitorService.class).get();
        assertTrue(service instanceof MonitorServiceImpl);
        try (LocalBffServer server = LocalBffServer.answering(
                "{\"errno\":0,\"monitor_switch\":\"1\",\"title\":\"Trip monitor\",\"monitor_switch_title\":\"On\"}")) {
            // One-element arrays let the lambda and the anonymous callback store results, because
            // captured locals must be effectively final.
            SfViewMonitorMenuModel[] menu = new SfViewMonitorMenuModel[1];
            service.getMonitorInfo(model -> menu[0] = model);
            // A false result from idleUntil means the model never arrived, and the test fails here
            // instead of on a null below.
            assertTrue(LocalBffServer.idleUntil(() -> menu[0] != null));
            assertTrue(server.nextRequest().path.endsWith("heimdallr/dGetITMInfo"));
            // monitor_switch "1" in the reply becomes canMonitor true, and title becomes
            // pageTitle.
            assertTrue(menu[0].canMonitor);
            assertEquals("Trip monitor", menu[0].pageTitle);

            String[] answer = new String[1];
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            service.uploadMonitorState(activity, 1, 2, new MonitorUploadCallback() {
                @Override
                public void onSuccess(String response) {
                    answer[0] = response;
                }

                @Override
                public void onFailure(String response) {
                    // A failure stores a marker without errno, so the wait ends and the contains
                    // check below fails.
                    answer[0] = "failed";
                }
            });
            assertTrue(LocalBffServer.idleUntil(() -> answer[0] != null));
            assertTrue(server.nextRequest().path.endsWith("heimdallr/dMonitorState"));
            assertTrue(answer[0].contains("\"errno\":0"));
        }
    }
}
