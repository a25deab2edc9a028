/*
 * Looks up the payment service through the router, casts it to the module service, and drives its
 * loading on a payment activity and on a plain one. On the payment activity the progress turns on
 * and off with the calls. For the plain activity the test only checks that it is not a module
 * context and that showLoading returns without throwing.
 */
package com.didi.sdk.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.service.IModuleService;
import com.didi.payment.base.service.IPaymentService;
import com.didi.sdk.global.paypal.activity.GlobalBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment module's service as the wallet's router finds it: it drives the loading of its own screens only. */
@RunWith(RobolectricTestRunner.class)
public class GlobalPaymentServiceTest {

    @Test
    public void loadingGoesToThePaymentScreensAndIgnoresOthers() {
        IModuleService service = (IModuleService) DRouter.build(IPaymentService.class).getService();
        GlobalBaseActivity paypal = Robolectric.buildActivity(GlobalBaseActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(service.isModuleContext(paypal));
        service.showLoading(paypal);
        assertTrue(paypal.isProgressShowing());
        service.hideLoading(paypal);
        assertFalse(paypal.isProgressShowing());

        assertFalse(service.isModuleContext(other));
        service.showLoading(other);
    }
}
