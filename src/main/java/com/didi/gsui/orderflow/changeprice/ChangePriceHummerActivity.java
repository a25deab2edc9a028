/*
 * Hosts a Hummer page for price changes and lets its script finish an order natively. The page
 * closes itself when the local broadcast "action_order_finish_success" arrives. The receiver is
 * registered in onCreate and removed in onDestroy on the same application-level
 * LocalBroadcastManager, so both calls must use that one manager.
 */
package com.didi.gsui.orderflow.changeprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.common.FinishOrderAction;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.sdk.hummer.AbsGDHmActivity;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.sdk.hummer.callback.JsCallable;

import java.util.HashMap;

public class ChangePriceHummerActivity extends AbsGDHmActivity {
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChangePriceHummerActivity.this.finish();
        }
    };
    Context activityContext = this;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("action_order_finish_success");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).registerReceiver(this.finishReceiver, intentFilter);
    }

    @Override
    protected void getPageName() {
        // The script calls finishOrder with the order id and the scene as its first two arguments,
        // both strings. An order id with no matching order does nothing. Otherwise a tracking
        // event is sent and FinishOrderAction starts with the scene and key_finish_is_need_control
        // set to 0. The call always returns null to the script.
        registerModule("finishOrder", new JsCallable() {
            @Override
            public Object call(Object... args) {
                String orderId = (String) args[0];
                String scene = (String) args[1];
                NOrderInfo orderInfo = OrderServingClient.getOrderById(orderId);
                if (orderInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scene", scene);
                    bundle.putInt("key_finish_is_need_control", 0);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("from", "native");
                    OmegaSDKAdapter.trackEvent("tech_ibt_change_price_hummer_page_button_click_ck", hashMap);
                    // activityContext holds this activity, so the cast needs the activity to be a
                    // RawActivity.
                    new FinishOrderAction((RawActivity) ChangePriceHummerActivity.this.activityContext, orderInfo).start(bundle);
                }
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).unregisterReceiver(this.finishReceiver);
    }
}
