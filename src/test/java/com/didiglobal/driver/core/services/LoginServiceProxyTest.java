package com.didiglobal.driver.core.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The proxy hands on to the sign-in service that the registry gives (the face service): a face
 * result code below 100 is a success.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceProxyTest {

    @Test
    public void theRegisteredFaceServiceAnswersThroughTheProxy() {
        LoginServiceProxy proxy = LoginServiceProxy.getInstance();

        proxy.startLogin(RuntimeEnvironment.getApplication(), true);
        proxy.onAccountChanged("face-code");
        proxy.loginWithPhone("86", "13800000000", null);

        assertTrue(proxy.isLoggedIn());
        assertTrue(proxy.isSupported(1));
        assertFalse(proxy.isSupported(100));
    }
}
