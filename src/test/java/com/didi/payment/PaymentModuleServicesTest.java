package com.didi.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.service.ICreditCardService;
import com.didi.payment.base.service.IModuleService;
import com.didi.payment.base.service.ITransferService;
import com.didi.payment.base.service.IUtilitiesService;
import com.didi.payment.creditcard.global.activity.GlobalBaseActivity;
import com.didi.payment.transfer.common.BaseLoadingActivity;
import com.didi.payment.utilities.base.CsBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet modules' loading services as the wallet's router finds them: each drives its own pages only. */
@RunWith(RobolectricTestRunner.class)
public class PaymentModuleServicesTest {

    private static void assertDrivesOnly(Class<?> service, Class<? extends Activity> page) {
        IModuleService module = (IModuleService) DRouter.build(service).getService();
        Activity own = Robolectric.buildActivity(page).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(module.isModuleContext(own));
        module.showLoading(own);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        module.hideLoading(own);
        assertFalse(loading.isShowing());

        assertFalse(module.isModuleContext(other));
        module.showLoading(other);
        assertTrue(ShadowDialog.getLatestDialog() == loading);
    }

    @Test
    public void creditCardServiceDrivesTheCardPages() {
        assertDrivesOnly(ICreditCardService.class, GlobalBaseActivity.class);
    }

    @Test
    public void transferServiceDrivesTheTransferPages() {
        assertDrivesOnly(ITransferService.class, BaseLoadingActivity.class);
    }

    @Test
    public void utilitiesServiceDrivesTheBillPages() {
        assertDrivesOnly(IUtilitiesService.class, CsBaseActivity.class);
    }
}
