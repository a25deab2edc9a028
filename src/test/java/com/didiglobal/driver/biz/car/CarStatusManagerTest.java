package com.didiglobal.driver.biz.car;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Going offline needs a signed-in session: without an access token endOff sends nothing, reports
 * false and the manager is not left waiting for an end-off answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CarStatusManagerTest {

    @Test
    public void endOffWithoutSessionSendsNothing() {
        final boolean[] consulted = {false};
        CarStatusManager manager = CarStatusManager.getInstance();
        manager.addInterceptor(() -> {
            consulted[0] = true;
            return false;
        });

        assertFalse(manager.endOff(0));
        assertFalse(manager.isEndingOff());
        assertFalse("interceptors are not asked when there is no session", consulted[0]);
    }
}
