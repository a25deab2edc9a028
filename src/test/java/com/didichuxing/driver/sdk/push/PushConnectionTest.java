/*
 * Checks the push connection. PushClient.startWithParam starts PushService with a PushConnParam,
 * and the service stores that parameter in a static field and schedules an alarm. A later start
 * command whose parameter has the "stop_push" action cancels the alarm and stops the service.
 * PushConnector.connect builds its parameter on another thread, so its test polls the shadow
 * application for the started service and then compares that parameter's address and port with
 * ServerConfig.
 */
package com.didichuxing.driver.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.push.tencent.control.PushConnManager;
import com.didi.sdk.push.tencent.control.PushConnParam;
import com.didiglobal.driver.core.sdk.push.PushConnector;
import com.didiglobal.driver.core.support.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The push connection as the push client starts it: the service keeps the connection settings
 * for restarts and watches itself with an alarm while online; a stop ends the watch and the
 * service. The connector aims it at the push server that the server config names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    @Test
    public void theClientStartsThePushServiceWhichWatchesItselfUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // A start needs the phone, push host, port and the "start_push" action; the port is given
        // as a string.
        PushConnParam start = new PushConnParam.PushConnParamBuilder().setPhone("0400")
                .setPushUrl("localhost").setPushPort("1").setAction("start_push").build();
        PushClient.getInstance().startWithParam(app, start);

        // startWithParam does not create the service itself; the shadow application only records
        // the start intent, and that intent must name PushService.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(PushConnManager.PushService.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent and given one start command, with flags 0
        // and start id 1.
        ServiceController<PushConnManager.PushService> service =
                Robolectric.buildService(PushConnManager.PushService.class, started).create().startCommand(0, 1);
        // The service keeps the last parameter in a static field, which is used for restarts.
        assertEquals(start, PushConnManager.PushService.lastConnParam);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // While the service is online, it has an alarm scheduled.
        assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());

        // The stop parameter sets only its action, and it travels in the same "conn_param" extra
        // as the start parameter.
        PushConnParam stop = new PushConnParam.PushConnParamBuilder().setAction("stop_push").build();
        service.withIntent(new Intent(app, PushConnManager.PushService.class).putExtra("conn_param", stop))
                .startCommand(0, 2);
        // The stop command cancels the watch alarm and ends the service with stopSelf.
        assertNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theConnectorAimsAtTheServerConfigsPushPort() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PushConnector connector = PushConnector.getInstance(app);
        // connect returns before the service is started, since the parameter is built on a worker
        // thread.
        connector.connect("0400", "token-1");
        try {
            // The connector builds its settings on a worker thread.
            Intent started = null;
            // Checks every 20 ms for up to 10,000 ms and leaves as soon as a started service is
            // recorded.
            for (long end = System.currentTimeMillis() + 10_000; started == null && System.currentTimeMillis() < end; ) {
                started = Shadows.shadowOf(app).getNextStartedService();
                if (started == null) {
                    Thread.sleep(20);
                }
            }
            assertNotNull(started);
            // The parameter is read back from the "conn_param" extra as a Serializable.
            PushConnParam param = (PushConnParam) started.getSerializableExtra("conn_param");
            assertEquals(ServerConfig.getInstance().getPushIp(), param.getPushUrl());
            // The port is kept as a string in the parameter, so ServerConfig's port is compared
            // through String.valueOf.
            assertEquals(String.valueOf(ServerConfig.getInstance().getPushPort()), param.getPushPort());
        } finally {
            // stopPush sits in finally, so the connector is stopped even when an assertion fails
            // or the wait times out.
            connector.stopPush();
        }
    }
}
