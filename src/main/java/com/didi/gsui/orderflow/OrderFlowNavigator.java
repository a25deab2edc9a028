/*
 * Implements the launcher interface that opens order pages and ends the order flow. handleResult
 * turns an incoming Intent into an activity start in a new task. A target of 5 or more goes to the
 * order detail action, or, when the current-order toggle allows it and the trip came from the web
 * trip list, to a cancelled-trip page through the page opener. Lower targets go to the
 * order-serving action with a serving scene. launch reports completion to a ServingCallback
 * activity and, when asked, switches to the home scene and sends the flow's finish broadcast
 * locally.
 */
package com.didi.gsui.orderflow;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.app.SceneInfo;
import com.didichuxing.driver.orderflow.listener.ServingCallback;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;
import com.didiglobal.service_api.proxy.ActivityLauncher2;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import java.util.HashMap;

@AutoRegister
public class OrderFlowNavigator implements ActivityLauncher2 {

    public OrderFlowNavigator() {
    }

    @Override
    public void handleResult(int target, Intent params) {
        try {
            // setFlags replaces any flags already on params; NEW_TASK goes with starting from the
            // application context below, and the package limits the action to this app.
            params.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            params.setPackage(DriverApplication.getInstance().getPackageName());

            // 1. 确定跳转的页面
            if (target >= 5) {
                if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
                    // Only this branch returns early; when the toggle allows it but the extra is
                    // false, control falls through to the detail action below.
                    if (params.getBooleanExtra("isFromH5TripList", false)) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("oid", params.getStringExtra("params_oid"));
                        data.put("source","1");
                        PageOpenerWrapper.getInstance().openPageWithParams(
                                DriverApplication.getInstance().getApplication(),
                                "/trip_cancelled_page", data);
                        return;
                    }
                } else {
                    params.putExtra("params_scene", 1);
                    params.setAction("didi.intent.action.go.to.detail");
                }
                params.putExtra("params_scene", 1);
                params.setAction("didi.intent.action.go.to.detail");
            } else {
                // The extras are copied, given the serving scene and merged back into params
                // before the action is set.
                Bundle bundle = params.getExtras();
                bundle.putSerializable("SCENE_INFO", SceneInfo.Scene.ORDER_SERVING);
                params.putExtras(bundle);
                params.setAction("didi.intent.action.order.serving");
            }

            // 2. 跳转到指定页面
            DriverLogger.getInstance().logFile2("Start to Jump: " + target);
            DriverApplication.getInstance()
                    .getApplication()
                    .startActivity(params);
        } catch (Throwable e) {
            // Any failure from the toggle, page opener or startActivity is only logged, so callers
            // never receive an exception.
            DriverLogger.getInstance().logAndTrack("Failed to jump to any page");
        }
    }

    @Override
    public void launch(FragmentActivity activity, boolean launchHome, boolean completed) {
        if (activity != null && activity instanceof ServingCallback) {
            ((ServingCallback) activity).onResult2(completed);
        }

        // This does not depend on the callback above, so an activity that is not a ServingCallback
        // still triggers the home switch and finish broadcast.
        if (launchHome) {
            BaseApplication.getAppViewModel().switchScene(new AppScene.HomeScene());
            Intent intent = new Intent(TripFlowState.finishAction);
            LocalBroadcastManager.getInstance(DriverApplication.getInstance())
                    .sendBroadcast(intent);
        }

    }
}
