/*
 * Tests the V3 card on the broadcast order page. The template render flag is switched on in
 * KvStore, a bare BroadOrder with only an oid is cached, and the page is routed and attached.
 * After the main looper idles, the child tagged "/broadorder/ordershowV3" must be an
 * OrderShowFragmentV3 whose view is an OrderShowViewV3. The group's view model must also have
 * moved to Close. The flag persists in the store, so it is switched off after the test.
 */
package com.didiglobal.biz.broadorder.view.order.orderViewV3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.drouter.api.DRouter;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.sdk.util.KvStore;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the template render switched on, the broadcast order page shows its order in the V3 card
 * ("/broadorder/ordershowV3"); an order that cannot be drawn closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderShowFragmentV3Test {

    @After
    public void tearDown() {
        // KvStore values outlive the test, so the render flag is switched back off.
        KvStore.putBoolean("app_order_info", "use_hummer_render", false);
    }

    @Test
    public void thePageShowsTheV3CardAndAnOrderWithoutItsCardClosesThePage() {
        // Clears the app-wide view model so the page starts without state left by another test.
        BaseApplication.clearAppViewModel();
        KvStore.putBoolean("app_order_info", "use_hummer_render", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BroadOrder order = new BroadOrder();
        order.mOid = "o-3";
        // The cached order has only an oid and lacks the data its card needs, which is what drives
        // the page to Close.
        BroadOrderCache.setBaseOrderModel(order);

        Fragment[] routed = new Fragment[1];
        // The router returns the fragment through a callback, and the one-slot array carries it
        // out of the lambda.
        DRouter.build("/main/broadOrder").putExtras(new Bundle()).start(host, result -> routed[0] = result.f());
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, routed[0], "/main/broadOrder").commitNow();
        // Idling runs the posted work: the page adds its child card, and the state moves to Close.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment card = routed[0].getChildFragmentManager().findFragmentByTag("/broadorder/ordershowV3");
        assertTrue(card instanceof OrderShowFragmentV3);
        assertTrue(card.getView() instanceof OrderShowViewV3);
        // The view model scoped to the group fragment is the one the card's failure is reported
        // to.
        BroadOrderViewModel viewModel = new ViewModelProvider(routed[0]).get(BroadOrderViewModel.class);
        assertTrue(viewModel.getStateLiveData().getValue() instanceof BroadOrderState.Close);
    }
}
