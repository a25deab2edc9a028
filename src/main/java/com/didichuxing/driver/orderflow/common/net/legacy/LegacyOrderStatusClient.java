/*
 * Sends the order-status check that also asks for flight details. It builds a dispatcher request
 * with the thread type chosen at construction, which defaults to MAIN, and passes the caller's
 * listener to the shared RequestDispatcher.
 */
package com.didichuxing.driver.orderflow.common.net.legacy;

import com.didichuxing.driver.orderflow.tripend.model.NOrderStateResponse;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 行程(订单)相关的接口
 */
@Deprecated
public class LegacyOrderStatusClient {
    private ThreadType threadType;

    public LegacyOrderStatusClient() {
        this(ThreadType.MAIN);
    }

    LegacyOrderStatusClient(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * 查询当前订单状态
     */
    public void checkOrderStatusWithFlight(String oid, int getRouteDetail, ResponseListener<NOrderStateResponse> listener) {
        Request request = new Request.Builder().setApiName("dCheckOrderStatus")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .addParam("get_flight", getRouteDetail)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
