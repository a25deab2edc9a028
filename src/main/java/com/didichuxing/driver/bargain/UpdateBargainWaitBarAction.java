/*
 * Carries the bargain waiting bar state for one order and delivers it by one of two routes. post2
 * checks the Flutter toggle for the current order. When that is allowed, it turns the five fields
 * into JSON and passes them to MessagePresenterWrapper under the action name. Otherwise it posts
 * this object itself on the default EventBus, so subscribers get the public fields directly.
 */
package com.didichuxing.driver.bargain;

import com.didichuxing.foundation.json.JsonUtil;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;
import com.didiglobal.service_api.bridge.MessagePresenterWrapper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 更新议价等待条：Flutter 开启时发给 Flutter，否则通过 EventBus 发送
 */
public class UpdateBargainWaitBarAction {

    public boolean isShow;
    public String orderId;
    public String bargainWaitingTitle;
    public String bargainWaitingSubtitle;

    /**
     * Stays -1 unless the five-argument constructor supplies a countdown. The two-argument form
     * also leaves both texts null.
     */
    public int bargainCountdown = -1;

    public UpdateBargainWaitBarAction(boolean isShow, String orderId) {
        this.isShow = isShow;
        this.orderId = orderId;
    }

    public UpdateBargainWaitBarAction(boolean isShow, String orderId,
                                      String bargainWaitingTitle,
                                      String bargainWaitingSubtitle,
                                      int bargainCountdown) {
        this.isShow = isShow;
        this.orderId = orderId;
        this.bargainWaitingTitle = bargainWaitingTitle;
        this.bargainWaitingSubtitle = bargainWaitingSubtitle;
        this.bargainCountdown = bargainCountdown;
    }

    public String toJsonString() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("isShow", isShow);
            params.put("orderId",orderId);
            params.put("bargainWaitingTitle",bargainWaitingTitle);
            params.put("bargainWaitingSubtitle",bargainWaitingSubtitle);
            params.put("bargainCountdown",bargainCountdown);
            return JsonUtil.toJson(params);

        } catch (JSONException e) {
            DriverLogger.getInstance().e4("UpdateBargainWaitBarAction " + e);
        }
        // Reached only after a JSONException, so callers get an empty string rather than null.
        return "";
    }

    public void post2(){
        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
            // toJsonString runs twice here, once for the log line and once for the payload.
            DriverLogger.getInstance().i4("UpdateBargainWaitBarAction " + " post to flutter : " + toJsonString());
            MessagePresenterWrapper.getInstance().showDialog("UpdateBargainWaitBarAction", toJsonString());
        } else {
            EventBus.getDefault().post(this);
        }
    }


}
