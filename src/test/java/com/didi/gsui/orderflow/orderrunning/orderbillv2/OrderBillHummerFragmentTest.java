/*
 * Reaches the bill's script page through the real serving screen and calls its requestPay function
 * directly to check what the PIN page is started with. billPageOf turns the bill-and-PIN switch on
 * in ApolloSdk's preferences store and registers and syncs the order. It then mounts the serving
 * group, sets a pending state that carries the order id, and finds the page among the bill title
 * bar's children. reset undoes each shared piece in turn: the mounted group, any loading
 * indicator, the synced and registered orders, and the stored switch, with ApolloSdk
 * re-initialised so that it reloads the cleared store.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.gsui.main.singlemap.orderserving.OrderServingState;
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.PassengerPinActivity;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.core.sdk.hummer.GDHmFragment;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;
import com.google.gson.internal.LinkedTreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The bill's script page on the serving screen: when the page asks to be paid for an order with a
 * passenger PIN, the PIN page opens with the fare and the fees added up.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBillHummerFragmentTest {

    /**
     * Kept as fields so that reset can remove the serving group from the activity the helper
     * built.
     */
    private FragmentActivity activity;
    private OrderServingFragmentGroup serving;

    @After
    public void reset() {
        activity.getSupportFragmentManager().beginTransaction().remove(serving).commitNow();
        // LoadingManager is a singleton, so any loading indicator a test leaves up is dismissed
        // here.
        LoadingManager.getInstance().dismiss();
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
        OrderManager.getInstance().clearOrders();
        Context app = RuntimeEnvironment.getApplication();
        // commit, not apply, writes the cleared store synchronously, before init reads it again.
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().clear().commit();
        ApolloSdk.init(app);
    }

    /** Opens the order's bill through the serving page, with the Hummer bill on, and returns its page. */
    private OrderBillHummerFragment billPageOf(NOrderInfo order) {
        Context app = RuntimeEnvironment.getApplication();
        // The switch is JSON with allow set to true and a bill URL; it is written before
        // ApolloSdk.init so that init picks it up.
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("global_driver_bill_and_pin_is_hummer_v2", "{\"allow\":true,\"params\":{\"url_bill\":\"test://bill\"}}").commit();
        ApolloSdk.init(app);
        OrderManager.getInstance().addOrder(order);
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        serving = new OrderServingFragmentGroup();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, serving, "/main/orderServing").commitNow();

        Bundle bill = new Bundle();
        bill.putString("params_oid", "o1");
        // Setting a pending state with the bill bundle makes the serving group show the bill; the
        // looper is then idled so that any posted work runs before the lookup.
        new ViewModelProvider(serving).get(OrderServingViewModel.class).setState(new OrderServingState.PendingState(bill), bill);
        ShadowLooper.idleMainLooper();

        // The bill is found by its route tag in the serving group's child manager, and it must be
        // the title bar fragment, which holds the script page as its own child.
        Fragment titled = serving.getChildFragmentManager().findFragmentByTag("/orderflow/orderBill");
        assertTrue(String.valueOf(titled), titled instanceof OrderBillTitleBarFragment);
        OrderBillHummerFragment page = null;
        // If more than one child is a script page, the last one found is kept.
        for (Fragment child : titled.getChildFragmentManager().getFragments()) {
            if (child instanceof OrderBillHummerFragment) {
                page = (OrderBillHummerFragment) child;
            }
        }
        assertNotNull(page);
        return page;
    }

    @Test
    public void thePagesPayRequestOpensThePinPageWithTheTotal() throws Exception {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o1";
        order.mStatus = 4;
        // The stored passenger PIN is expected back unchanged in the PIN intent's encrypted-pin
        // extra.
        order.mPassengerPin = "enc-pin";
        OrderBillHummerFragment page = billPageOf(order);

        // The fees are LinkedTreeMap values, the map type Gson produces for untyped JSON objects,
        // so they have the shape a script call would pass.
        ArrayList<LinkedTreeMap<String, Object>> fees = new ArrayList<>();
        LinkedTreeMap<String, Object> toll = new LinkedTreeMap<>();
        toll.put("fee_key", "toll_fee");
        toll.put("fee_value", "2.5");
        fees.add(toll);
        // The delegate is read by reflection from the GDHmFragment field; it gives access to the
        // page's script context and its registered requestPay function.
        Field delegate = GDHmFragment.class.getDeclaredField("hmDelegate");
        delegate.setAccessible(true);
        ((IGHmDelegate) delegate.get(page)).getHummerContext().getFunction("requestPay")
                .call("o1", "10", fees, "", "$");

        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassengerPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("o1", pin.getStringExtra("params_oid"));
        assertEquals("enc-pin", pin.getStringExtra("params_encrypt_pin"));
        assertEquals("$", pin.getStringExtra("params_currency_symbol"));
        // The amount is checked by its prefix because its formatting is not fixed here: the fare
        // of 10 plus the toll of 2.5 gives 12.5, which may be written as 12.5 or 12.50.
        assertTrue(pin.getStringExtra("params_amount"), pin.getStringExtra("params_amount").startsWith("12.5"));
    }

    @Test
    public void aFailedPinResultWithoutOrderInfoLeavesThePage() {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o1";
        order.mStatus = 4;
        OrderBillHummerFragment page = billPageOf(order);

        // The page has not asked to be paid yet, so it holds no order info, as after a recreation.
        page.onActivityResult(0, android.app.Activity.RESULT_OK,
                new Intent().putExtra("params_pin", "1234").putExtra("params_pin_verify_result", 2));
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity returns null when no activity has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
