package com.didiglobal.driver.core.services;

import static org.junit.Assert.assertFalse;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With no sign-in implementation registered, the proxy reads as signed out and refuses support,
 * and its void calls do nothing instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceProxyTest {

    @Test
    public void missingServiceReadsAsSignedOut() {
        LoginServiceProxy proxy = LoginServiceProxy.getInstance();

        proxy.startLogin(RuntimeEnvironment.getApplication(), true);
        proxy.onAccountChanged("face-code");
        proxy.loginWithPhone("86", "13800000000", null);

        assertFalse(proxy.isLoggedIn());
        assertFalse(proxy.isSupported(1));
    }
}
