package com.didiglobal.driver.gsui.servicebridge;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without the PIN library's salt no entered PIN matches: the check fails closed. */
@RunWith(RobolectricTestRunner.class)
public class PinVerifyServiceImplTest {

    @Test
    public void refusesEveryPinWhenTheSaltCannotBeMade() {
        assertFalse(new PinVerifyServiceImpl().check("order_pin", "d41d8cd98f00b204e9800998ecf8427e"));
    }
}
