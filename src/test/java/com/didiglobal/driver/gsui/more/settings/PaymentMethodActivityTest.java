/*
 * Checks that the payment methods route starts PaymentMethodActivity, and that the page built from
 * that intent finishes by itself when it has no list to show.
 */
package com.didiglobal.driver.gsui.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.drouter.api.DRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The payment methods page, opened by its route; with no list to edit (the server cannot be
 * reached) it closes again.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivityTest {

    @Test
    public void routeOpensThePageWhichClosesWithoutAList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("unidriver://setting/paytype").start(app);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), opened.getComponent().getClassName());

        PaymentMethodActivity page = Robolectric.buildActivity(PaymentMethodActivity.class, opened).setup().get();
        // Waits up to 250 rounds of 20 ms, about five seconds, running main-looper tasks each
        // round, because finishing follows work that ends after setup. The loop stops as soon as
        // the page is finishing.
        for (int i = 0; i < 250 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
    }
}
