/*
 * Opens the serving screen's bill routes over a plain fragment tagged /main/orderServing and
 * checks which fragment each route gives back. The plain bill route is expected to give an
 * OrderBillFragment carrying the order id. The taxi bill route is expected to give an
 * OrderBillTitleBarFragment carrying a GHmNavPage, for an order held by OrderManager while the
 * toggle stored in ApolloSdk's preferences gives a bill url. After each test the toggles are wiped
 * and loaded again.
 */
package com.didi.gsui.router.interceptor.orderserving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.gsui.orderflow.orderrunning.orderbillv2.OrderBillFragment;
import com.didi.gsui.orderflow.orderrunning.orderbillv2.OrderBillTitleBarFragment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.sdk.hummer.GHmNavPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The serving screen's bill routes: the native bill, or the script page when the toggle gives one. */
@RunWith(RobolectricTestRunner.class)
public class OrderBillRoutesTest {

    @After
    public void dropTheToggles() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the store and calling init again after each test leaves no toggle that one test
        // set for the next.
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().clear().commit();
        ApolloSdk.init(app);
    }

    private static Fragment open(String route) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Fragment(), "/main/orderServing").commitNow();
        Fragment[] shown = new Fragment[1];
        // The callback is relied on to fill the array before start returns, since the value is
        // returned at once.
        DRouter.build(route).putExtra("params_oid", "o-7").start(activity, result -> shown[0] = result.getFragment());
        return shown[0];
    }

    @Test
    public void theBillRouteGivesTheNativeBillWithTheOrder() {
        Fragment bill = open("/orderflow/orderBill");
        assertTrue(bill instanceof OrderBillFragment);
        assertEquals("o-7", bill.getArguments().getString("params_oid"));
    }

    @Test
    public void theTaxiBillOfAHeldOrderIsTheScriptPageWhenTheToggleGivesItsUrl() {
        Context app = RuntimeEnvironment.getApplication();
        // The toggle value allows the script page and gives url_bill, which the assertions expect
        // to see as the page url.
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("global_driver_bill_and_pin_is_hummer_v2", "{\"allow\":true,\"params\":{\"url_bill\":\"test://bill\"}}").commit();
        // init is called after the write, in the same order the cleanup uses, so the stored toggle
        // is loaded.
        ApolloSdk.init(app);
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-7";
        order.strive_car_level = "1800";
        // The order carries id o-7, the same id the route is given, and is added to OrderManager
        // before the route opens.
        OrderManager.getInstance().addOrder(order);

        Fragment bill = open("/orderflow/taxiOrderBill");

        assertTrue(bill instanceof OrderBillTitleBarFragment);
        assertTrue(bill.getArguments().getBoolean("order_bill_is_taxi_type"));
        GHmNavPage page = (GHmNavPage) bill.getArguments().getSerializable("KEY_PAGE_DATA");
        assertEquals("test://bill", page.url);
        // The page params are expected to hold isMeteredPricing as true and the order's
        // strive_car_level, 1800.
        assertEquals(true, page.params.get("isMeteredPricing"));
        assertEquals("1800", page.params.get("strive_car_level"));
    }
}
