/*
 * Routes a web deep link whose encoded url parameter holds a percent sign. The test has no
 * assertion and passes as long as route throws nothing.
 */
package com.didiglobal.driver.core.support.manager;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links as the launcher activity hands them to the scheme router. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    @Test
    public void aWebLinkWhosePageAddressHoldsAPercentSignIsRoutedWithoutACrash() {
        // Uri.encode turns the % into %25, so the query carries an escaped percent sign.
        Uri link = Uri.parse("didiglobaldriver://web?url=" + Uri.encode("https://h5.example/bonus?text=50%off"));
        SchemeRouter.getInstance().route(RuntimeEnvironment.getApplication(), link, false);
    }
}
