/*
 * Fetches the final trip details after an order ends and records that payment was collected
 * offline. getOrderFinalDetail goes through BffCaller and so ignores the thread type chosen at
 * construction. offlineCollection builds a dispatcher request that applies it. Both pass the
 * caller's listener straight through and return nothing.
 */
package com.didichuxing.driver.orderflow.common.net.legacy;

import com.didichuxing.driver.orderflow.common.net.model.NOfflinePayResponse;
import com.didichuxing.driver.orderflow.common.net.model.NTripDetailResponse;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public final class TripDetailClient {

    private final ThreadType threadType;

    public TripDetailClient() {
        this(ThreadType.MAIN);
    }

    TripDetailClient(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * 获取订单完单数据
     *
     * @param oid      订单号
     * @param travelId 行程号
     * @param listener 回调
     */
    public void getOrderFinalDetail(String oid, String travelId, ResponseListener<NTripDetailResponse> listener) {
        // Sends the oid and the travel id through BffCaller; the threadType field is not applied
        // here.
        BffCaller.getInstance().callWithParams("driver/dGetOrderFinalDetail",
                listener,
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("travel_id", travelId));
    }

    /**
     * 线下收款
     *
     * @param oid
     * @param listener
     */
    public void offlineCollection(String oid, ResponseListener<NOfflinePayResponse> listener) {
        // Uses the log URL as the base and the instance's thread type, sending only the oid.
        Request request = new Request.Builder().setBaseUrl(AppConfig.getInstance().getLogUrl())
                .setApiName("dOfflineCollection")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
