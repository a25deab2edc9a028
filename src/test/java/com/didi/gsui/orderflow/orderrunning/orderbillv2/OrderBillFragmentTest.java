/*
 * Mounts the trip-end bill fragment for order o-5, with or without a charge response, and checks
 * the fee rows and whether the first button is enabled. The show helper registers the order with
 * OrderManager before it creates the fragment, and it puts the response into the arguments only
 * when one is given. It commits synchronously, so the fragment's view exists when show returns.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.ui.widget.GlobalButtonGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The bill at the trip's end: its fee rows, and confirming only a fare above zero. */
@RunWith(RobolectricTestRunner.class)
public class OrderBillFragmentTest {

    private static OrderBillFragment show(NOrderEndChargeResponse response) {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-5";
        // The order is registered under the same id that the arguments carry, before the fragment
        // is created.
        OrderManager.getInstance().addOrder(order);
        Bundle arguments = new Bundle();
        arguments.putString("params_oid", "o-5");
        // A null response leaves the key out entirely; the second test relies on this for its
        // nothing-to-charge case.
        if (response != null) {
            arguments.putSerializable("params_end_charge_response", response);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderBillFragment fragment = new OrderBillFragment();
        fragment.setArguments(arguments);
        // commitNow makes the view available to requireView as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void feeRowsAreListedAndAFareAboveZeroCanBeConfirmed() {
        NOrderEndChargeResponse response = new NOrderEndChargeResponse();
        NOrderEndChargeResponse.OrderFeeInfo toll = new NOrderEndChargeResponse.OrderFeeInfo();
        toll.fee_key = "highway_fee";
        toll.fee_label = "Tolls";
        toll.fee_value = "10";
        // A single fee entry with a value of 10 is expected to give exactly one row in the fee
        // container and an enabled first button.
        response.bill_info = Collections.singletonList(toll);
        OrderBillFragment fragment = show(response);

        ViewGroup rows = fragment.requireView().findViewById(R.id.otherfee_container);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(1, rows.getChildCount());
        assertTrue(((GlobalButtonGroup) fragment.requireView().findViewById(R.id.button)).getButton1Enabled());
    }

    @Test
    public void nothingToChargeCannotBeConfirmed() {
        // With no charge response, the fee container is hidden and the first button stays
        // disabled.
        OrderBillFragment fragment = show(null);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.otherfee_container).getVisibility());
        assertFalse(((GlobalButtonGroup) fragment.requireView().findViewById(R.id.button)).getButton1Enabled());
    }
}
