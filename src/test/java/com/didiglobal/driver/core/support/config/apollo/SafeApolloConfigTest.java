/*
 * Checks SafeApolloConfig's fallback for one key. Before anything is stored, getConfig returns a
 * result whose c() is false. After a JSON string is stored under the same key with
 * putStringAndApply, getConfig returns a result whose c() is true and whose d().a lookup for width
 * gives 3.
 */
package com.didiglobal.driver.core.support.config.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didichuxing.apollo.sdk.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A toggle the device has not received yet falls back to the backup an earlier run kept. */
@RunWith(RobolectricTestRunner.class)
public class SafeApolloConfigTest {

    @Test
    public void missingToggleFallsBackToTheStoredBackup() {
        SafeApolloConfig config = SafeApolloConfig.getPreferences();
        assertFalse(config.getConfig("global_android_driver_sus_window", false).c());

        config.putStringAndApply("global_android_driver_sus_window", "{\"allow\":true,\"params\":{\"width\":3}}");
        l backup = config.getConfig("global_android_driver_sus_window", false);
        assertTrue(backup.c());
        assertEquals(Integer.valueOf(3), backup.d().a("width", 0));
    }
}
