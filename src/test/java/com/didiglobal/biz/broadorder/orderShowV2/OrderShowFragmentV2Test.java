/*
 * Caches a broadcast order with an Economy product and a 20-second wait, routes to
 * /main/broadOrder, and attaches the result to a fresh activity. Once the main looper settles, the
 * group's child fragment manager must hold the V2 card under /broadorder/ordershowV2. The card
 * shows the product name in its order_info view, and the grab store's current model is this order.
 */
package com.didiglobal.biz.broadorder.orderShowV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrderV2OrderDetail;
import com.didiglobal.driver.order.broad.model.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The broadcast order page shows its order in the V2 card ("/broadorder/ordershowV2"), whose
 * presenter takes the order into the grab store.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderShowFragmentV2Test {

    @Test
    public void thePageShowsTheCachedOrderInTheV2Card() {
        // Starts from a fresh app view model, as the other broadcast order tests do.
        BaseApplication.clearAppViewModel();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BroadOrder order = new BroadOrder();
        order.mOid = "o-9";
        order.mTWait = 20;
        // Only the product info is filled, and its second argument, Economy, is the text the card
        // must show.
        order.order_detail = new BroadOrderV2OrderDetail(null, new ProductInfo(null, "Economy", null), null, null, null, null);
        BroadOrderCache.setBaseOrderModel(order);

        Fragment[] routed = new Fragment[1];
        DRouter.build("/main/broadOrder").putExtras(new Bundle()).start(host, result -> routed[0] = result.f());
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, routed[0], "/main/broadOrder").commitNow();
        // Pending main-looper work runs before the card is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The card lives in the group's child fragment manager, not the activity's.
        Fragment card = routed[0].getChildFragmentManager().findFragmentByTag("/broadorder/ordershowV2");
        assertTrue(card instanceof OrderShowFragmentV2);
        assertEquals("Economy", ((TextView) card.getView().findViewById(R.id.order_info)).getText().toString());
        // The grab store's current model is the cached order o-9.
        assertEquals("o-9", BroadOrderManager.getInstance().getCurrentOrderModel().getOrder().mOid);
    }
}
