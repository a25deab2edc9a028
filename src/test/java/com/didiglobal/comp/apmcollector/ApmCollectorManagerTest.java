/*
 * Checks that each init of the APM collector singleton starts a new session, even when it is
 * already running. The helper records the session id, calls init, and polls until the id changes,
 * because the new session appears some time after init returns. The manager is released at the end
 * so later tests find it stopped.
 */
package com.didiglobal.comp.apmcollector;

import static org.junit.Assert.assertNotEquals;

import com.didiglobal.comp.apmcollector.model.ApmSwitches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The APM collector's start: each init starts a new collecting session, also when it was started before. */
@RunWith(RobolectricTestRunner.class)
public class ApmCollectorManagerTest {

    /**
     * Polls every 50 ms, at most 100 times (about 5 seconds), and returns the current id either
     * way. A timeout therefore shows up as equal ids and a failed assertion.
     */
    private static String initAndAwaitSession(ApmCollectorManager manager) throws InterruptedException {
        String before = manager.getSessionId();
        manager.init(RuntimeEnvironment.getApplication(), ApmSwitches.builder().build());
        for (int i = 0; i < 100 && before.equals(manager.getSessionId()); i++) {
            Thread.sleep(50);
        }
        return manager.getSessionId();
    }

    @Test
    public void aSecondInitStartsANewSession() throws InterruptedException {
        ApmCollectorManager manager = ApmCollectorManager.Companion.getInstance();
        try {
            String first = initAndAwaitSession(manager);
            String second = initAndAwaitSession(manager);
            assertNotEquals(first, second);
        } finally {
            // Releases the singleton even when the assertion fails.
            manager.release();
        }
    }
}
