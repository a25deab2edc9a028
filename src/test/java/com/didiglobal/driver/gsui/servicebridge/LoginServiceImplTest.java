package com.didiglobal.driver.gsui.servicebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.preference.HomePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in service (a ServiceRegistry LoginService): signing out drops the home page's cached
 * state and marks the driver signed out; the next session's start clears the mark.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    @Test
    public void signOutDropsTheHomeCacheAndTheNextSessionClearsTheMark() {
        HomePreferences.getPreferences().putFloatAndApply("wallet_money_cache", 12.5f);
        LoginServiceImpl service = new LoginServiceImpl();

        service.release();
        assertEquals(0f, HomePreferences.getPreferences().getFloat("wallet_money_cache", 0f), 0f);
        assertTrue(DriverPreferences.getEditor().getBoolean("logged_out", false));

        service.init();
        assertFalse(DriverPreferences.getEditor().getBoolean("logged_out", true));
    }
}
