/*
 * Fetches route-planning nodes and keeps them in one static list shared by every instance.
 * fetchRoute is a single request, sent by travel id or order id, whose result goes to listener
 * through netCallback with no retry or timeout. loadRoutePlan resets its counters and calls
 * requestRoute, which arms a 30-second timer per attempt and retries failures up to three times.
 * It also re-requests once if a node names an order OrderManager does not know. Successful results
 * on both paths replace the static list, then go through notifyResult.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanData;
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanResponse;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanLoader {

    public interface RoutePlanCallback {
        // 请求线路规划数据失败
        void onError(String error);

        // 得到最新的线路规划数据
        void onSuccess(List<NRoutePlanData> routePlanDataList, int type);
    }

    /**
     * listener serves fetchRoute and callback serves loadRoutePlan, so the two paths report to
     * separate callbacks.
     */
    private RoutePlanCallback listener;
    private RoutePlanCallback callback;
    private String travelId;
    /**
     * Shared by network errors, timeouts and non-zero errno responses. With a limit of 3 per
     * loadRoutePlan, there are at most four attempts for failures.
     */
    private int retryCount;
    /**
     * Limits the missing-order re-request to one per loadRoutePlan; it does not use retryCount.
     */
    private int orderCheckRetries;
    private int routeType;

    private ResponseListener<NRoutePlanResponse> netCallback = new ResponseListener<NRoutePlanResponse>() {
        @Override
        public void onSuccess(final String tag, NRoutePlanResponse response) {
            if (response != null) {
                if (response.getErrno() == 0) {
                    // An empty route list is still stored and reported. Analytics code 2 marks
                    // this path, and code 1 marks requestRoute.
                    if (!CollectionUtils.isNotEmpty(response.mRouteList)) {
                        AnalyticsEvents.trackRoutelistNull(2);
                    }
                    setRouteList(response.mRouteList);
                    notifyResult(listener);
                } else {
                    // A non-zero errno goes to onError, and a null response produces no callback
                    // at all.
                    listener.onError(response.getErrmsg());
                }
            }
        }

        @Override
        public void onError(final String tag, final NBaseResponse response) {
            String errorMessage = "";
            if (response != null) {
                errorMessage = response.getErrmsg();
            }
            listener.onError(errorMessage);
        }
    };

    // 线路规划Model,Model层保存原始的数据，主要是声明一个全局的私有静态变量
    private static List<NRoutePlanData> routeList = new ArrayList<>();

    //设置线路规划List
    public static void setRouteList(List<NRoutePlanData> routeList) {
        RoutePlanLoader.routeList = routeList;
    }

    // 获取线路规划List
    public static synchronized List<NRoutePlanData> getRouteList() {
        return routeList;
    }

    /**
     * 获取网络线路规划数据。
     */
    public void fetchRoute(String id, int type, RoutePlanCallback listener) {
        this.listener = listener;
        // 0 means travel id and 1 means order id; any other type sends no request, and listener is
        // never called.
        if (type == 0) {
            requestByTravelId(id);
        } else if (type == 1) {
            requestByOrderId(id);
        }
    }

    private void requestByTravelId(String travelId) {
        OrderNetClient client = new OrderNetClient();
        client.updateRoutePlanning(travelId, netCallback);
    }

    private void requestByOrderId(String oid) {
        OrderNetClient client = new OrderNetClient();
        client.updateRoutePlanningAlt(oid, netCallback);
    }

    /**
     * 加载路线规划数据
     * travelId  行程id
     */
    public void loadRoutePlan(String travelId, int routeType, RoutePlanCallback routePlanCallback) {
        this.travelId = travelId;
        this.routeType = routeType;
        this.callback = routePlanCallback;
        // Resetting both counters gives each load its own retry budget.
        retryCount = 0;
        orderCheckRetries = 0;
        requestRoute();
    }

    private void requestRoute() {
        // A new timer per attempt means each response is checked against the timer of its own
        // attempt.
        final RequestTimeoutTimer timer = new RequestTimeoutTimer();
        // A blank travel id fails at once with no request; on a retry this cannot happen because
        // travelId is unchanged.
        if (TextUtil.isBlank(travelId)) {
            if (callback != null) {
                DriverLogger.getInstance().e3("RoutePlanUtil", "DONT_NET>>>travel_id=null");
                callback.onError("travelID == null");
            }
            return;
        }

        ResponseListener<NRoutePlanResponse> responseListener = new ResponseListener<NRoutePlanResponse>() {
            @Override
            public void onSuccess(String tag, NRoutePlanResponse response) {
                // On timeout the timer calls onError below while timedOut is still false, so a
                // timeout counts as a failure and may retry. The real response that arrives later
                // is then dropped here.
                if (timer.isTimedOut())
                    return;
                timer.stopTimer2();
                if (response != null && response.getErrno() == 0) {
                    if (!CollectionUtils.isNotEmpty(response.mRouteList)) {
                        AnalyticsEvents.trackRoutelistNull(1);
                    }
                    //保存线路规划数据
                    setRouteList(response.mRouteList);
                    // Example: with three nodes whose second oid gives -1 from getOrderStatus,
                    // orderCheckRetries becomes 1 and the route is requested again. On the next
                    // response this check is skipped, and the result is delivered even if orders
                    // are still missing.
                    if (orderCheckRetries == 0 && routeList != null) { // 判断本地订单列表是否准备存放了线路规划的所有订单数据
                        boolean needRequestAgain = false;
                        for (int i = 0; i < routeList.size(); i++) {
                            int status = OrderManager.getInstance().getOrderStatus(routeList.get(i).mOid);
                            if (-1 == status) { // 线路规划没有下发的节点在订单列表中没找到
                                DriverLogger.getInstance().logFile2("order id = " + routeList.get(i).mOid + " can not find in db");
                                needRequestAgain = true;
                                break;
                            }
                        }

                        if (needRequestAgain) {
                            orderCheckRetries++;
                            requestRoute();
                            return;
                        }
                    }
                    // 回调获取到线路规划的数据
                    notifyResult(callback);

                } else {
                    // A null response or non-zero errno uses the same retry budget as a network
                    // error; the error message is reported only once that budget is spent.
                    if (!retryRequest()) {
                        String errorMessage = "";
                        if (response != null) {
                            errorMessage = response.getErrmsg();
                        }
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(String tag, NBaseResponse response) {
                if (timer.isTimedOut())
                    return;
                timer.stopTimer2();
                // The first request plus three retries are made; the fourth failure is passed to
                // callback.
                if (retryCount < 3) {
                    retryCount++;
                    requestRoute();
                    return;
                }

                if (callback != null) {
                    callback.onError(response.getErrmsg());
                    DriverLogger.getInstance().logFile2("RoutePlanUtil onReceiveError = " + response.getErrmsg());
                }
            }
        };
        // The timer is armed with this same listener before the request is sent, so a timeout
        // enters the onError above.
        timer.startTimer2(responseListener);
        OrderNetClient client = new OrderNetClient();
        client.queryRoutePlanning(travelId, routeType, responseListener);
    }

    private void notifyResult(RoutePlanCallback resultCallback) {
        // With a null callback, the broadcast and logging are skipped as well.
        if (resultCallback == null) {
            return;
        }
        //回调获取到线路规划的数据
        resultCallback.onSuccess(routeList, routeType);

        //发送广播刷新底部状态栏
        sendRouteBroadcast();

        // log用户router信息
        if (routeList == null || routeList.size() == 0) {
            return;
        }
        // One line per node is built with oid, coordinate name, lat/lng, passenger and type, then
        // written to the debug and location logs with the node count.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < routeList.size(); i++) {
            buffer.append("    ->> -NET" +
                    " OrderId=" + routeList.get(i).mOid + " | "
                    + routeList.get(i).mCoordName + " |("
                    + routeList.get(i).mLat + ","
                    + routeList.get(i).mLng + ") | "
                    + routeList.get(i).mPassengerName + " | type=" + routeList.get(i).mType);
        }
        DriverLogger.getInstance().d3("RoutePlanUtil", buffer.toString() + " >>Length= " +
                routeList.size());
        DriverLogger.getInstance().logLocation(buffer.toString() + " >>Length= " +
                routeList.size());
    }

    private void sendRouteBroadcast() {
        Intent intent = new Intent("action_route_plan_to_get_msgbox");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Returns true when another attempt has been sent, so the caller must not report an error yet.
     */
    private boolean retryRequest() {
        if (retryCount < 3) {
            retryCount++;
            requestRoute();
            return true;
        }

        return false;
    }
}
