/*
 * Brings up the main screen as the app does for a signed-in driver. It then drives the order flow
 * to the serving scene, the way the trip picker's grab query does.
 */
package com.didiglobal.driver.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as the program opens it for a signed-in driver. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * The main screen, then an order grabbed on the trip picker, as its grab query opens it: the
     * order flow starts the main screen's serving scene.
     */
    public static ActivityController<HomePageActivity> servingAGrabbedOrder(String orderDetail) {
        // A user token and a driver id are stored before the activity starts, so the screen comes
        // up as signed in.
        ImConfigPreferences.getInstance().setUserToken("signed-in");
        ImConfigPreferences.getInstance().setDriverId("5");
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        // The order JSON is parsed with the app's Gson and added to OrderManager, so the query
        // finds the order by its id.
        NOrderInfo order = GsonProvider.getGson().fromJson(orderDetail, NOrderInfo.class);
        OrderManager.getInstance().addOrder(order);
        // These flags mark the order as newly grabbed on the trip picker and going straight to
        // serving.
        Bundle params = new Bundle();
        params.putBoolean("params_gopick_new_order", true);
        params.putBoolean("param_is_from_trip_picker_page", true);
        params.putBoolean("param_is_direct_go_serving", true);
        Intent grabbed = new Intent().putExtra("params_oid", order.mOrderId)
                .putExtra("new_order_params_needed", params);
        OrderServingClient.queryOrderDetail(grabbed, null);

        // The query's start is only recorded. Resolving it through the package manager confirms
        // the target whether the intent names the class or only an action.
        Intent serving = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(serving, 0).activityInfo.name);
        // The intent goes to the running activity as a new intent, so the same instance switches
        // to the serving scene.
        home.newIntent(serving);
        return home;
    }
}
