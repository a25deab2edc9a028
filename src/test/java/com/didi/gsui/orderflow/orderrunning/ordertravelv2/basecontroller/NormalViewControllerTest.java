/*
 * Feeds two orders in a row to NormalViewController and checks that after each arrival the view
 * model's state bundle carries that order's id, so the second order is not ended with the first
 * one's info. Host is an empty RawActivity subclass that Robolectric can build, and it is passed
 * to the controller together with a fresh view model.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller;

import static org.junit.Assert.assertEquals;

import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The normal order's page controller ends each arriving order with that order's own info. */
@RunWith(RobolectricTestRunner.class)
public class NormalViewControllerTest {

    /**
     * Public and static so that Robolectric can create it as an activity class.
     */
    public static class Host extends RawActivity {
    }

    @Test
    public void aSecondArrivedOrderIsEndedAsItself() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        OrderServingViewModel viewModel = new OrderServingViewModel();
        NormalViewController controller = new NormalViewController(host, viewModel);

        controller.onOrderArrived(taxiOrder("o1"));
        // The state is read right after each call, so the controller is expected to set it
        // synchronously.
        assertEquals("o1", viewModel.getState().getValue().getBundle().getString("params_oid"));
        controller.onOrderArrived(taxiOrder("o2"));
        assertEquals("o2", viewModel.getState().getValue().getBundle().getString("params_oid"));
    }

    private static NOrderInfo taxiOrder(String oid) {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = oid;
        // Both orders get the same car level, so only the id differs between the two arrivals.
        order.strive_car_level = "1800";
        return order;
    }
}
