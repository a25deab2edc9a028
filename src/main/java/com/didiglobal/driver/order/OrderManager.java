/*
 * Keeps the app's in-memory orders in a concurrent map keyed by order id, plus one current order
 * guarded by a private lock. Lists and single orders come in through updateOrders and updateOrder,
 * which drop orders that have no id or that started too long ago. These also keep each order's
 * local data across refreshes. OrderSyncManager sets the current order. Callers then query by
 * order id or travel id, store plus data on an order's local part, and read the serving order.
 * Removing an order also sends a local broadcast so listeners learn of the deletion.
 */
package com.didiglobal.driver.order;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.service_api.bridge.ServingOrderFloatingManager;
import com.didiglobal.service_api.proxy.EventReporterProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Desc OrderManager
 * 订单管理类
 */
public final class OrderManager {
    /**
     * Maps order id to order. ConcurrentHashMap lets lookups and iteration run while other threads
     * add or remove. Its iteration order is unspecified, so "first match" below means whichever
     * match iteration meets first.
     */
    private final ConcurrentHashMap<String, NOrderInfo> orderMap;
    /**
     * Read and written under lock. updateOrder swaps it for the newer object with the same id, so
     * holders of getCurrentOrder see fresh fields.
     */
    private NOrderInfo currentOrder;
    private final Object lock;

    private OrderManager() {
        lock = new Object();
        orderMap = new ConcurrentHashMap<>();
    }

    /**
     * The holder class creates the instance on the first call, and class initialisation makes that
     * creation thread-safe.
     */
    public static OrderManager getInstance() {
        return OrderManagerHolder.instance;
    }

    public NOrderInfo getCurrentOrder() {
        synchronized (lock) {
            return currentOrder;
        }
    }

    void setCurrentOrder(NOrderInfo orderInfo) {
        synchronized (lock) {
            currentOrder = orderInfo;
        }
    }

    /**
     * Null or empty lists are ignored, and orders without an id are skipped. The rest are applied
     * one at a time, so orders missing from the list stay in the map.
     */
    void updateOrders(final ArrayList<NOrderInfo> orders) {
        if (orders == null || orders.isEmpty()) return;

        for (NOrderInfo orderInfo : orders) {
            if (isInvalidOrder(orderInfo)) continue;
            updateOrder(orderInfo);
        }
    }

    /**
     * Drops the order unless it has an id and a start time within 5184000 seconds (60 days) of NTP
     * time. A null argument returns here too.
     */
    void updateOrder(final NOrderInfo orderInfo) {
        if (!isRecentOrder(orderInfo)) return;

        EventReporterProxy.getInstance().report(orderInfo.mOrderId, orderInfo.mTravelId,
                String.valueOf(orderInfo.mStatus), String.valueOf(orderInfo.mIsIgnoreEndCharge),
                orderInfo.strive_car_level, String.valueOf(orderInfo.mIsOfflinePay));

        // Copies the previous entry's local data onto the new object, so values set through
        // setPlusData or setTravelPlusData survive each update. With no previous entry, the new
        // object's own local data is kept.
        NOrderInfo oldOrderInfo = orderMap.get(orderInfo.mOrderId);
        if (!isInvalidOrder(oldOrderInfo)) {
            orderInfo.mLocalOrderData = oldOrderInfo.mLocalOrderData;
        }

        // The current order is only replaced when the ids match; this method never makes a
        // different order current.
        synchronized (lock) {
            if (currentOrder != null && orderInfo.mOrderId.equals(currentOrder.mOrderId)) {
                currentOrder = orderInfo;
            }
        }
        orderMap.put(orderInfo.mOrderId, orderInfo);
    }

    /**
     * Sends the delete broadcast even when no entry had that id.
     */
    public void removeOrder(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            return;
        }
        // 执行删除操作
        orderMap.remove(orderId);
        notifyOrderChanged(orderId);
    }

    private static void notifyOrderChanged(String oid) {
        if (StringUtils.isEmpty(oid)) {
            return;
        }
        DriverLogger.getInstance().d4("OrderManager: notifyOrderChanged " + oid);

        // Receivers of this in-process broadcast read the removed id from the params_oid extra.
        Intent events = new Intent("action_order_status_delete");
        events.putExtra("params_oid", oid);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplication()).sendBroadcast(events);
    }

    /**
     * Leaves currentOrder as it is and sends no broadcasts.
     */
    public void clearOrders() {
        orderMap.clear();
    }

    /**
     * Unlike updateOrder, stores the order without the recency check, the event report or carrying
     * over local data, and replaces any entry with the same id.
     */
    public void addOrder(NOrderInfo order) {
        if (isInvalidOrder(order)) return;
        orderMap.put(order.mOrderId, order);
    }

    /**
     * Changes the stored object in place, so currentOrder sees the change too when it refers to
     * the same object. Unknown ids are ignored.
     */
    public void setOrderStatus(String orderId, int status) {
        NOrderInfo orderInfo = getOrder(orderId);
        if (isInvalidOrder(orderInfo)) {
            return;
        }
        orderInfo.mStatus = status;
    }

    public NOrderInfo getOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        return orderMap.get(orderId);
    }

    public ConcurrentHashMap<String, NOrderInfo> getOrderMap() {
        return orderMap;
    }

    public String getPlusData(String orderId) {
        NOrderInfo orderInfo = getOrder(orderId);
        if (isInvalidOrder(orderInfo)) return null;
        return orderInfo.mLocalOrderData.mPlusData;
    }

    /**
     * Returns the value from the first in-progress order of the travel that iteration meets.
     * setTravelPlusData writes to every such order, so after a set it does not matter which one is
     * met.
     */
    public String getTravelPlusData(String travelId) {
        if (StringUtils.isEmpty(travelId)) {
            return null;
        }

        for (NOrderInfo item : orderMap.values()) {
            if (isInvalidOrder(item) || !item.matchesTravelId(travelId)) continue;
            if (item.isInProgress()) {
                return item.mLocalOrderData.mTravelPlusData;
            }
        }
        return null;
    }

    public void setPlusData(String orderId, String plusData) {
        NOrderInfo orderInfo = getOrder(orderId);
        if (isInvalidOrder(orderInfo)) return;
        orderInfo.mLocalOrderData.mPlusData = plusData;
    }

    public void setTravelPlusData(String travelId, String plusData) {
        if (StringUtils.isEmpty(travelId)) return;

        for (NOrderInfo item : orderMap.values()) {
            if (isInvalidOrder(item) || !item.matchesTravelId(travelId)) continue;
            if (item.isInProgress()) {
                item.mLocalOrderData.mTravelPlusData = plusData;
            }
        }
    }

    public String getTravelId(String orderId) {
        NOrderInfo orderInfo = getOrder(orderId);
        if (orderInfo != null) {
            return orderInfo.mTravelId;
        }
        return null;
    }

    /**
     * Returns a new list, empty for an empty id or "0". Matches by exact mTravelId equality plus
     * isActive, whereas countOrders uses matchesTravelId.
     */
    public ArrayList<NOrderInfo> getOrdersByTravelId(String travelId) {
        ArrayList<NOrderInfo> nOrderInfos = new ArrayList<>();
        if (StringUtils.isEmpty(travelId) || "0".equals(travelId)) {
            return nOrderInfos;
        }
        for (NOrderInfo item : orderMap.values()) {
            if (item == null) continue;
            if (travelId.equals(item.mTravelId)
                    && item.isActive()) {
                nOrderInfos.add(item);
            }
        }
        return nOrderInfos;
    }

    public int countOrders(String travelId) {
        if (StringUtils.isEmpty(travelId)) {
            return 0;
        }
        int count = 0;
        for (NOrderInfo item : orderMap.values()) {
            if (item == null) continue;
            if (item.isActive() && item.matchesTravelId(travelId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each matching id is followed by a comma, so orders a and b give "a,b," (in iteration order).
     * No match gives "".
     */
    public String getOrderIds(String travelId) {
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils.isEmpty(travelId)) {
            return stringBuilder.toString();
        }
        for (NOrderInfo item : orderMap.values()) {
            if (item == null) continue;
            if (item.isInProgress() && item.matchesTravelId(travelId)) {
                stringBuilder.append(item.mOrderId);
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns -1 when the id is empty or unknown, so callers can tell that apart from a stored
     * status.
     */
    public int getOrderStatus(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            return -1;
        }
        NOrderInfo orderInfo = getOrder(orderId);
        if (isInvalidOrder(orderInfo)) {
            return -1;
        }
        return orderInfo.mStatus;
    }

    /**
     * 返回第一个进行中订单的 orderId, 没有则返回 null
     *
     * @return orderId
     */
    public String getRunningOrderId() {
        DriverLogger.getInstance().logFile("getRunningOrder");
        for (NOrderInfo item : orderMap.values()) {
            if (!isInvalidOrder(item) && item.isInProgress()) {
                DriverLogger.getInstance().logFile("getRunningOrder return " + item.mOrderId);
                return item.mOrderId;
            }
        }
        return null;
    }

    /**
     * Ids are collected first and then removed through removeOrder, so each removal sends its
     * broadcast. The pub_bizid global key is removed on every call with a non-empty id, even when
     * nothing matched.
     */
    public void removeCompletedOrders(String travelId) {
        if (StringUtils.isEmpty(travelId)) return;
        List<String> removeOrderIds = new ArrayList<>();
        for (NOrderInfo item : orderMap.values()) {
            if (!isInvalidOrder(item) && item.isCarPool() && travelId.equals(item.mTravelId) && item.isFinished()) {
                removeOrderIds.add(item.mOrderId);
            }
        }

        for (String orderId : removeOrderIds) {
            removeOrder(orderId);
        }
        OmegaSDK.removeGlobalKV("pub_bizid");
    }

    private boolean isRecentOrder(final NOrderInfo orderInfo) {
        if (isInvalidOrder(orderInfo)) {
            return false;
        }
        return TimeUtils.getNtpTimeSeconds() - orderInfo.mStartTime <= 5184000L;
    }

    private boolean isInvalidOrder(final NOrderInfo orderInfo) {
        return orderInfo == null || StringUtils.isEmpty(orderInfo.mOrderId);
    }

    /**
     * If the current order is in progress, it is the serving order. If it is a carpool order that
     * is not in progress, the first in-progress order among its travel's active orders is
     * returned. Otherwise the result is null.
     */
    public NOrderInfo getServingOrder() {
        NOrderInfo orderInfo = currentOrder;
        if (orderInfo != null && orderInfo.isInProgress()) {
            return orderInfo;
        }

        if (orderInfo != null && orderInfo.isCarPool()) {
            List<NOrderInfo> orders = getOrdersByTravelId(orderInfo.mTravelId);
            for (NOrderInfo order : orders) {
                if (order != null && order.isInProgress()) {
                    return order;
                }
            }
        }
        return null;
    }

    public boolean hasOrders() {
        return orderMap.size() > 0;
    }

    /**
     * True when the current order starts more than 24 hours after now plus the floating open time,
     * all counted in seconds. Example: now 1000, floating 600, start 88001 gives 86401 s, which is
     * 86401000 ms, above 86400000, so true. Start 88000 gives false.
     */
    public boolean isScheduledLater() {
        NOrderInfo order = getCurrentOrder();
        if (order == null) return false;
        long startTime = order.mStartTime;
        long nowTime = TimeUtils.getCurrentTimeSeconds();
        long openFloatingTime = ServingOrderFloatingManager.getInstance().getOpenFloatingTime();
        return (startTime - (nowTime + openFloatingTime)) * 1000L > 24 * 3600 * 1000;
    }

    private static class OrderManagerHolder {
        private static final OrderManager instance = new OrderManager();
    }
}
