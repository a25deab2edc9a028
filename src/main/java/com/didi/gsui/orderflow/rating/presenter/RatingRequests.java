/*
 * Gives the rating presenters a RatingApi aimed at the server URL from AppConfig, and the order
 * fields that each request carries.
 */
package com.didi.gsui.orderflow.rating.presenter;

import android.content.Context;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.net.RatingApi;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/** The rating service on the app's server, and the order fields that each of its calls sends. */
final class RatingRequests {
    private RatingRequests() {
    }

    static RatingApi api(Context context) {
        // A new service object is built on every call, so the server URL is read again each time.
        return new RpcServiceFactory(context).newRpcService(RatingApi.class, AppConfig.getInstance().getServerUrl());
    }

    static HashMap<String, Object> params(RatingData data) {
        // Each call returns a new map, so callers can add their own fields to it. Null order
        // fields are still put under their keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", data.orderId);
        params.put("imei", data.imei);
        params.put("token", data.token);
        params.put("product_line", data.productLine);
        params.put("rating_type", data.ratingType);
        params.put("data_type", data.dataType);
        return params;
    }
}
