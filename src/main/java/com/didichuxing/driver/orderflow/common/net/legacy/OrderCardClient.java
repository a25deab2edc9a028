/*
 * Sends the order-card requests: the re-dispatch result, the grab-result popup message, the order
 * card itself, and the driver's request to re-dispatch an order. Every method builds a
 * Request.Builder request with the thread type fixed at construction, which defaults to MAIN, and
 * sends it through the shared RequestDispatcher with the caller's listener. No result is returned
 * and no response is processed here, so all handling is left to the listener.
 */
package com.didichuxing.driver.orderflow.common.net.legacy;

import com.didichuxing.driver.orderflow.common.net.model.MsgBoxData;
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrderDispatchResponse;
import com.didichuxing.driver.orderflow.common.net.model.NSeriesOrderCancelResponse;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 订单信息卡片
 */
public class OrderCardClient {

    /**
     * Fixed at construction and applied to every request in this class.
     */
    private final ThreadType threadType;

    public OrderCardClient() {
        this(ThreadType.MAIN);
    }

    OrderCardClient(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * 获取再派单结果
     */
    public void getResendResult(String oid, ResponseListener<NOrderDispatchResponse> listener) {
        Request request = new Request.Builder().setApiName("dGetResendResult")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * 抢单结果弹窗查询
     *
     * @param type         弹窗类型
     * @param mergeOid     聚合单号
     * @param oid          订单号
     * @param orderIdsJson 订单列表json
     * @param listener
     */
    public void getSceneMsg(int type, String mergeOid, String oid, String orderIdsJson, ResponseListener<MsgBoxData> listener) {
        // Only this request uses the log URL as its base. mergeOid is sent as travel_id and
        // orderIdsJson as station_oids, passed through as a string that has already been
        // serialized.
        Request request = new Request.Builder().setBaseUrl(AppConfig.getInstance().getLogUrl())
                .setApiName("dGetSceneMsg")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .addParam("station_oids", (Object) orderIdsJson)
                .addParam("travel_id", (Object) mergeOid)
                .addParam("type", type)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * @param oid       当前订单号
     * @param pullType  拉单类型
     * @param pushToken push消息token
     * @param listener
     */
    public void getOrderCard(String oid, int pullType, String pushToken, ResponseListener<NOrderCardResponse> listener) {
        // pullType and pushToken go out unchanged as pull_type and push_token alongside the
        // current oid.
        Request request = new Request.Builder().setApiName("dOrderCard")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .addParam("pull_type", pullType)
                .addParam("push_token", (Object) pushToken)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * 司机点击再派单按钮，请求再派单.
     */
    public void reassignOrder(String oid, String interventionType, ResponseListener<NSeriesOrderCancelResponse> listener) {
        // The session access token is attached as ticket, and the latitude and longitude are read
        // from LocationProvider when the request is built, so they reflect the position at the
        // moment the driver taps.
        Request request = new Request.Builder().setApiName("dReassignOrder")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .addParam("intervention_type", (Object) interventionType)
                .addParam("ticket", (Object) SessionInfo.getInstance().getAccessToken())
                .addParam("lat", LocationProvider.getInstance().getLatitude())
                .addParam("lng", LocationProvider.getInstance().getLongitude())
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * 司机点击再派单按钮，请求再派单（带有取消原因）.
     */
    public void reassignOrderWithReason(String oid, String cancelReason, String interventionType, ResponseListener<NSeriesOrderCancelResponse> listener) {
        // Same request as reassignOrder, with cancel_reason added; both use the same API name, so
        // the server tells them apart only by that extra parameter.
        Request request = new Request.Builder().setApiName("dReassignOrder")
                .setThreadType(threadType)
                .addParam("oid", (Object) oid)
                .addParam("cancel_reason", (Object) cancelReason)
                .addParam("intervention_type", (Object) interventionType)
                .addParam("ticket", (Object) SessionInfo.getInstance().getAccessToken())
                .addParam("lat", LocationProvider.getInstance().getLatitude())
                .addParam("lng", LocationProvider.getInstance().getLongitude())
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
