/*
 * Exposes JavaScript-callable business actions to the hybrid container: opening map navigation to
 * a destination, recording a fee statistic, and broadcasting that a customer report succeeded.
 * Each method reads its arguments from the page's JSON and hands them to a service proxy or a
 * local broadcast. The two navigation methods parse the same keys and differ only in that the
 * second flags the host activity's intent first.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.bridge.JsMethod2;
import com.didi.onehybrid.container.HybridContainer;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.service_api.proxy.MapNavigator;
import com.didiglobal.service_api.proxy.MapNavigatorProxy;
import com.didiglobal.service_api.proxy.StatsProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主要业务相关方法
 */

public class BusinessModule extends AbstractHybridModule {

    public BusinessModule(HybridContainer hybridContainer) {
        super(hybridContainer);
    }

    @JsMethod2(value = "launchNav")
    public void launchNav(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject == null) {
            return;
        }
        // The navigator needs a FragmentActivity, so any other host ends the call without a reply.
        if (!(getActivity() instanceof FragmentActivity)) {
            return;
        }
        String nvName = jsonObject.optString("toName");
        // Missing or non-numeric coordinates come back from optDouble as NaN and are passed on
        // unchanged.
        double toLat = jsonObject.optDouble("toLat");
        double toLng = jsonObject.optDouble("toLng");
        String nvType = jsonObject.optString("type");
        MapNavigatorProxy.getInstance().showInfo((FragmentActivity) getActivity(), new MapNavigator.MarkerInfo(toLat, toLng, nvName, 2, nvType));
    }

    @JsMethod2(value = "launchNavWithStartOff")
    public void launchNavWithStartOff(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject == null) {
            return;
        }
        if (!(getActivity() instanceof FragmentActivity)) {
            return;
        }
        String nvName = jsonObject.optString("toName");
        double toLat = jsonObject.optDouble("toLat");
        double toLng = jsonObject.optDouble("toLng");
        String nvType = jsonObject.optString("type");
        // The start-off flag is stored on the activity's intent, so a missing intent is replaced
        // first; the flag then stays on that intent after this call.
        if (getActivity().getIntent() == null) {
            getActivity().setIntent(new Intent());
        }
        getActivity().getIntent().putExtra("nav_check_start_off", true);
        MapNavigatorProxy.getInstance().showInfo((FragmentActivity) getActivity(), new MapNavigator.MarkerInfo(toLat, toLng, nvName, 2, nvType));
    }

    @JsMethod2(value = "addFee")
    public void addFee(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject == null) {
            return;
        }
        String feeName = jsonObject.optString("fee_name");
        double fee = jsonObject.optDouble("fee");
        // A missing fee_name records under an empty name, and a missing fee records NaN.
        StatsProxy.getInstance().record(feeName, fee);

        Map<String, Object> params = new HashMap<>();
        // The page gets result 1 once the stat has been recorded.
        params.put("result", 1);
        callBack.onCallBack(new JSONObject(params));
    }

    @JsMethod2(value = "customerReportSuccess")
    public void customerReportSuccess(JSONObject jsonObject, JsCallback callBack) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process
        // hear it; the arguments and callback are not used.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(new Intent(TripFlowState.continueProcessAction));
    }
}
