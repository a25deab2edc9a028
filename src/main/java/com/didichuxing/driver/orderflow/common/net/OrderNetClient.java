/*
 * Sends the network calls for a driver's trip: arrival, arriving at a waypoint, starting and
 * ending charging, carpool seat status, route planning and order detail. Each public method builds
 * its parameters and passes them, with the caller's ResponseListener, either to a Request.Builder
 * request sent through the shared RequestDispatcher or to a BffCaller path call. No method returns
 * anything. The only instance state is the thread type, which is applied to dispatcher requests
 * but not to BffCaller calls. getOrderDetail is the one method that processes a response before
 * the caller sees it: it converts the response and updates the global travel mode through
 * DriverInfoProvider.
 */
package com.didichuxing.driver.orderflow.common.net;

import android.text.TextUtils;
import android.util.Log;

import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.model.NArriveWayPointResponse;
import com.didichuxing.driver.orderflow.common.net.model.NCarPoolOrderStateResponse;
import com.didichuxing.driver.orderflow.common.net.model.NCheckOrderResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrderArrivedResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrderBeginChargeResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse;
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanResponse;
import com.didichuxing.driver.orderflow.common.net.model.OrderDetailData;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.order.model.WayPoint;
import com.google.gson.Gson;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

/**
 * 行程(订单)相关的接口
 */
public class OrderNetClient {

    /**
     * Fixed at construction and passed to every Request.Builder request in this class through
     * setThreadType; BffCaller calls never see it.
     */
    private final ThreadType threadType;

    /**
     * The public constructor defaults to ThreadType.MAIN; the package-private one below lets code
     * in the same package choose another thread type.
     */
    public OrderNetClient() {
        this(ThreadType.MAIN);
    }

    OrderNetClient(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * 查询座位变化接口
     *
     * @param oids     所有顺路单
     * @param listener
     */
    public void checkCarpoolOrderStatus(String oids, ResponseListener<NCarPoolOrderStateResponse> listener) {
        // A null or empty oids ends the call with no request, no listener callback and no
        // analytics event, so a caller waiting on the listener gets nothing.
        if (TextUtils.isEmpty(oids)) {
            return;
        }
        Request request = new Request.Builder().setApiName("dCheckCarpoolOrderStatus")
                .addParam("oids", (Object) oids)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
        // Counted only after a request was actually dispatched, because the empty case has already
        // returned.
        AnalyticsEvents.trackCarpoolStatusRequest();
    }

    /**
     * 查询当前订单状态
     */
    public void checkOrderStatus(String oid, ResponseListener<NCheckOrderResponse> listener) {
        // This goes through BffCaller, so the threadType field has no effect here.
        BffCaller.getInstance().callWithParams("driver/dCheckOrderStatus", listener, new BffCaller.Param(
                "oid", oid));
    }

    /**
     * 查询策略订单
     */
    public void queryRoutePlanning(String oid, int phase, ResponseListener<NRoutePlanResponse> listener) {
        // The oid argument is sent as travel_id and the phase as process_type, against the update
        // URL base.
        Request request = new Request.Builder().setApiName("dQueryRoutePlanning")
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .addParam("travel_id", (Object) oid)
                .addParam("process_type", phase)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * 到达接口
     *
     * @param mergedOid        单号
     * @param needControl      开关
     * @param bestOrderId      顺路策略订单id
     * @param bestSolution     顺路策略单
     * @param isUncertainPrice 价格是否合理
     */
    public void arriveCarpool(String mergedOid, String bestOrderId, int needControl, String bestSolution,
                              boolean isUncertainPrice, ResponseListener<NOrderArrivedResponse> listener) {
        // mergedOid is sent as travel_id, bestOrderId as oid and bestSolution as oids, so the
        // argument order does not match the wire names.
        Request request = new Request.Builder().setApiName("dArrivalCarpool")
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .addParam("travel_id", (Object) mergedOid)
                .addParam("oid", (Object) bestOrderId)
                .addParam("oids", (Object) bestSolution)
                .addParam("needControl", needControl)
                .addParam("type", isUncertainPrice ? 0 : 1)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * Arrival for a single order through BffCaller; it also sends the from-location coordinates
     * and ignores the threadType field.
     */
    public void arrive(String oid, int needControl, double fromLng, double fromLat, boolean unCertain, ResponseListener<NOrderArrivedResponse> listener) {
        BffCaller.getInstance().callWithParams("driver/dArrived", listener,
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("from_lng", fromLng),
                new BffCaller.Param("from_lat", fromLat),
                new BffCaller.Param("needControl", needControl),
                new BffCaller.Param("type", unCertain ? 0 : 1));
    }

    /**
     * 开始计费(拼成单)
     *
     * @param beginOids   开始计费的订单号
     * @param cancelOids  被取消的订单号
     * @param needControl
     */
    public void beginChargeCarpool(String beginOids, String cancelOids, int needControl, String mergedOid, ResponseListener<NOrderBeginChargeResponse> listener) {
        Request request = new Request.Builder().setApiName("dBeginChargeCarpool")
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .addParam("time", (Object) String.valueOf(TimeUtils.getNtpTimeMillis() / 1000))
                .addParam("price_driver", 1)
                .addParam("new_price_conf", 1)
                .addParam("is_station", 1)
                .addParam("begin_oids", (Object) beginOids)// 开始计费顺路单号
                .addParam("cancel_oids", (Object) cancelOids)// 取消顺路单号
                .addParam("needControl", needControl)
                .addParam("travel_id", (Object) mergedOid)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    public void arriveWayPoint(String oid, int needControl,
                               long wayPointsVersion, WayPoint arriveWaypoint,
                               ResponseListener<NArriveWayPointResponse> listener) {
        // Unlike the other dispatcher calls here, this request uses the log URL as its base.
        Request request = new Request.Builder().setApiName("dArriveWayPoint")
                .setBaseUrl(AppConfig.getInstance().getLogUrl())
                .addParam("oid", (Object) oid)
                .addParam("needControl", needControl)
                .addParam("way_points_version", wayPointsVersion)
                .addParam("arrive_way_points", (Object) new Gson().toJson(arriveWaypoint).toString())
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * 获取订单详细
     *
     * @param oid      订单编号
     * @param listener 回调接口
     */
    public void getOrderDetail(String oid, final ResponseListener<OrderDetailResponse> listener) {
        // Wraps the caller's listener so that it receives an OrderDetailResponse built from the
        // OrderDetailData that the BFF call returns.
        BffCaller.getInstance().callWithParams("driver/dOrderDetailV2",
                new ResponseListener<OrderDetailData>() {
                    @Override
                    public void onError(String apiName, NBaseResponse response) {
                        // The error is forwarded first, and the travel mode is then reset to -1.
                        listener.onError(apiName, response);
                        applyTravelMode(null);
                    }

                    @Override
                    public void onSuccess(String apiName, OrderDetailData response) {
                        // The new response always carries errno and errmsg. The order fields are
                        // copied only when errno is 0 and data is present, otherwise they stay
                        // unset. The caller gets onSuccess in both cases, so it must check errno
                        // itself.
                        OrderDetailResponse r = new OrderDetailResponse();
                        r.setErrmsg(response.getErrmsg());
                        r.setErrno(response.getErrno());
                        if (response.getErrno() != 0 || response.data == null) {
                            applyTravelMode(null);
                        } else {
                            r.mCurOrder = response.data.mCurOrder;
                            r.mTravelList = response.data.mTravelList;
                            // The travel mode is updated before listener.onSuccess runs, so the
                            // listener already sees the new mode.
                            applyTravelMode(response.data);
                        }
                        listener.onSuccess(apiName, r);
                    }
                },
                new BffCaller.Param("oid", oid));
    }

    /**
     * Sets the travel mode to -1 when there is no response or no current order, and otherwise to
     * the current order's travelMode.
     */
    private void applyTravelMode(OrderDetailResponse response) {
        if (response == null || response.mCurOrder == null) {
            DriverInfoProvider.setTravelMode(-1);
        } else {
            DriverInfoProvider.setTravelMode(response.mCurOrder.travelMode);
        }
    }

    /**
     * orderInfo is dereferenced directly for mOrderId, so it must not be null.
     */
    public void beginCharge(NOrderInfo orderInfo, int needControl, ResponseListener<NOrderBeginChargeResponse> listener) {
        BffCaller.getInstance().callWithParams("driver/dBeginCharge",
                listener,
                new BffCaller.Param("oid", orderInfo.mOrderId),
                new BffCaller.Param("new_price_conf", 1),
                new BffCaller.Param("needControl", needControl));
    }

    /**
     * 获取当前订单详情
     *
     * @param listener
     */
    public void getRunningOrderInfo(ResponseListener<OrderDetailResponse> listener) {
        // Creates a new BffCaller rather than using the shared getInstance one, and sends no
        // parameters.
        new BffCaller().callWithParams("driver/dGetRunningOrderInfoV2", listener);
    }

    public void updateRoutePlanning(String oid, ResponseListener<NRoutePlanResponse> listener) {
        // curOid stays null if looking up the current serving order throws. The stack trace is
        // logged to file and the request is still sent with a null cur_oid.
        String curOid = null;
        try {
            curOid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }
        Request request = new Request.Builder()
                .setApiName("dUpdateRoutePlanning")
                .addParam("oid", (Object) oid)
                .addParam("type", 0)
                .addParam("cur_oid", (Object) curOid)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    public void updateRoutePlanningAlt(String oid, ResponseListener<NRoutePlanResponse> listener) {
        String curOid = null;
        try {
            curOid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }
        Request request = new Request.Builder()
                .setApiName("dUpdateRoutePlanning")
                .addParam("oid", (Object) oid)
                .addParam("type", 1)
                .addParam("cur_oid", (Object) curOid)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    public void endCharge(String oid, ResponseListener<NOrderEndChargeResponse> listener) {
        BffCaller.getInstance().callWithParams("driver/dEndCharge",
                listener,
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("plutus_data", OrderManager.getInstance().getPlusData(oid)));
    }
}
