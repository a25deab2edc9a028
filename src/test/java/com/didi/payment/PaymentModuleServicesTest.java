/*
 * For each wallet module, checks that DRouter returns the expected service implementation. It also
 * checks that RouterKtx.RouterLoading, wrapped around one of that module's pages, shows and hides
 * loading. assertDrivesOnly runs the shared steps for the three modules whose pages use a loading
 * dialog. The home test instead builds the version-3 side page and watches a view in its own
 * layout. A plain Activity, owned by no module, must get no new dialog.
 */
package com.didi.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.service.ICreditCardService;
import com.didi.payment.base.service.IHomeService;
import com.didi.payment.base.service.ITransferService;
import com.didi.payment.base.service.IUtilitiesService;
import com.didi.payment.creditcard.global.CreditCardService;
import com.didi.payment.creditcard.global.activity.GlobalBaseActivity;
import com.didi.payment.home.WalletHomeService;
import com.didi.payment.transfer.TransferService;
import com.didi.payment.transfer.common.BaseLoadingActivity;
import com.didi.payment.utilities.UtilitiesService;
import com.didi.payment.utilities.base.CsBaseActivity;
import com.didi.payment.wallet.global.exts.RouterKtx;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletSideV3Activity;
import com.didi.payment.wallet.global.wallet.view.view.home.version.V3Home;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wallet modules' services as the wallet router's loading (RouterKtx.RouterLoading, which a
 * route's setLoading puts in) finds them through DRouter: each drives the loading of its own pages only.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentModuleServicesTest {

    /**
     * service is the router interface, registered is the class DRouter must return for it, and
     * page is an activity class of that module.
     */
    private static void assertDrivesOnly(Class<?> service, Class<?> registered, Class<? extends Activity> page) {
        assertEquals(registered, DRouter.build(service).getService().getClass());
        Activity own = Robolectric.buildActivity(page).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        RouterKtx.RouterLoading loading = new RouterKtx.RouterLoading(own);
        loading.showLoading();
        // The latest dialog after showLoading is taken as the loading dialog, and dismissLoading
        // must hide that same instance.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        loading.dismissLoading();
        assertFalse(shown.isShowing());

        // On a plain Activity, showLoading must add no dialog, so the latest dialog is still the
        // one from the module's own page.
        new RouterKtx.RouterLoading(other).showLoading();
        assertTrue(ShadowDialog.getLatestDialog() == shown);
    }

    @Test
    public void creditCardServiceDrivesTheCardPages() {
        assertDrivesOnly(ICreditCardService.class, CreditCardService.class, GlobalBaseActivity.class);
    }

    @Test
    public void transferServiceDrivesTheTransferPages() {
        assertDrivesOnly(ITransferService.class, TransferService.class, BaseLoadingActivity.class);
    }

    @Test
    public void utilitiesServiceDrivesTheBillPages() {
        assertDrivesOnly(IUtilitiesService.class, UtilitiesService.class, CsBaseActivity.class);
    }

    @Test
    public void homeServiceDrivesTheHomesOwnLoading() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextProvider.ensureContext(app);
        WalletUIManager.init(app);
        assertEquals(WalletHomeService.class, DRouter.build(IHomeService.class).getService().getClass());
        // The side page as the version-3 home opens it.
        new V3Home().call(app, 0, "campaign", "4");
        // V3Home.call only starts an activity on the application. The side page is built from the
        // captured intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        WalletSideV3Activity side = Robolectric.buildActivity(WalletSideV3Activity.class, opened).setup().get();
        // fl_loading is looked up inside the first child of the content frame, which is the page's
        // own root layout.
        View homeLoading = ((ViewGroup) side.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.fl_loading);

        RouterKtx.RouterLoading loading = new RouterKtx.RouterLoading(side);
        loading.showLoading();
        // For the home, loading means this view's visibility: VISIBLE while showing and GONE once
        // dismissed, with no dialog involved.
        assertEquals(View.VISIBLE, homeLoading.getVisibility());
        loading.dismissLoading();
        assertEquals(View.GONE, homeLoading.getVisibility());
    }
}
