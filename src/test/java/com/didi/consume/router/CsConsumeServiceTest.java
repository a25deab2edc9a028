/*
 * Gets the consume service through DRouter, so the test fails if the router has no implementation
 * registered. It then checks module detection, the loading dialog and the order page class.
 */
package com.didi.consume.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.didi.consume.base.CsBaseActivity;
import com.didi.consume.orderdetail.view.CsTopupOrderDetailActivity;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.service.IConsumeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consume module's service as the wallet's router finds it: the top-up pages' loading and order page. */
@RunWith(RobolectricTestRunner.class)
public class CsConsumeServiceTest {

    @Test
    public void theServiceDrivesTheTopUpPagesAndNamesTheOrderPage() {
        IConsumeService service = DRouter.build(IConsumeService.class).getService();
        Activity page = Robolectric.buildActivity(CsBaseActivity.class).setup().get();

        assertTrue(service.isModuleContext(page));
        // A plain Activity must not count as a consume page.
        assertFalse(service.isModuleContext(Robolectric.buildActivity(Activity.class).setup().get()));
        service.showLoading(page);
        // The latest dialog Robolectric saw being shown is taken as the loading dialog, so
        // hideLoading must hide or dismiss that same instance.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        service.hideLoading(page);
        assertFalse(loading.isShowing());
        assertEquals(CsTopupOrderDetailActivity.class, service.getTopUpDetailActivity());
    }
}
