/*
 * Writes order-tracking lines to the driver log file and keeps a serving order of its own,
 * separate from OrderManager's current order. Each report builds a semicolon-separated record of a
 * scene name, the ids involved, OrderManager's serving order and the top page's name. Every id
 * goes through decodeOrderId first. ServingOrderTrackerCallback clears the tracker's own current
 * order when the response shows it finished or absent, and clearCurrentOrder clears it when the
 * experiment strategy is 2.
 */
package com.didiglobal.driver.order;

import android.util.Base64;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.common.page.PageNames;
import com.didiglobal.driver.order.model.NOrderInfo;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ServingOrderTracker {
    private final ConcurrentHashMap<String, NOrderInfo> orderMap;
    private NOrderInfo currentOrder;
    private final Object lock;
    /**
     * Read from the Apollo experiment once in the constructor, so it stays fixed for the
     * singleton's lifetime. It is -1 when the experiment is not hit.
     */
    private final int strategy;

    private ServingOrderTracker() {
        this.lock = new Object();
        this.orderMap = new ConcurrentHashMap<>();
        this.strategy = fetchOrderStrategy();
    }

    public static ServingOrderTracker getInstance() {
        return ServingOrderTrackerHolder.instance;
    }

    /**
     * 两次 Base64 解码后, 取 64 位二进制的高 18 位与低 32 位重新拼成订单号; 失败时返回原值
     */
    private static String decodeOrderId(String oId) {
        String orderId = oId;
        try {
            // Flag 2 is Base64.NO_WRAP. The doubly decoded bytes must parse as a decimal long,
            // otherwise the catch returns the input unchanged.
            byte[] bs = Base64.decode(orderId.getBytes(), 2);
            byte[] ds = Base64.decode(bs, 2);
            String s = Long.toBinaryString(Long.parseLong(new String(ds)));
            if (s.length() > 64) return orderId;
            // Left-pads to 64 digits so the substrings below cover fixed bit positions.
            while (s.length() != 64) {
                s = "0" + s;
            }
            // Bits 63..46 form the high part and bits 31..0 the low part, and bits 45..32 are
            // dropped. Example: a decoded 5 pads to 61 zeros then 101, giving high 0, low 5 and
            // result "5".
            String high = s.substring(0, 18);
            String low = Long.valueOf(s.substring(32, 64), 2).toString();
            // Shifting the 18-bit high part left by 32 puts it in bits 49..32, so the result fits
            // in 50 bits and is never negative.
            long l = Long.parseLong(String.valueOf((Long.parseLong(Long.valueOf(high, 2).toString()) & ~0L) << 32));
            l = l | Long.parseLong(low);
            orderId = String.valueOf(l);
        } catch (Exception e) {
            DriverLogger.getInstance().d4("反解64位订单号异常\n" + e);
        }
        return orderId;
    }

    /**
     * The current_serving fields are left out when OrderManager has no serving order.
     */
    public void reportOrderFinish(String oId) {
        StringBuilder sb = new StringBuilder();
        sb.append(";scene:").append("serving_order_finish");

        sb.append(";finish_order_id:").append(decodeOrderId(oId));

        NOrderInfo ni = OrderManager.getInstance().getServingOrder();
        if (ni != null) {

            sb.append(";current_serving_oid:").append(decodeOrderId(ni.mOrderId));

            sb.append(";current_serving_carpool_oid:").append(decodeOrderId(ni.mTravelId));

            sb.append(";current_serving_status:").append(ni.mStatus);
        }
        sb.append(";page").append(PageNames.getPageName(BaseRawActivity.getTopActivity()));
        DriverLogger.getInstance().logFile2(sb.toString());
    }

    public void reportOrderFinishResponse(String oId, int errno) {
        StringBuilder sb = new StringBuilder();
        sb.append(";scene:").append("serving_order_finish_response");

        sb.append(";finish_order_id:").append(decodeOrderId(oId));

        NOrderInfo ni = OrderManager.getInstance().getServingOrder();
        if (ni != null) {

            sb.append(";current_serving_oid:").append(decodeOrderId(ni.mOrderId));

            sb.append(";current_serving_carpool_oid:").append(decodeOrderId(ni.mTravelId));

            sb.append(";current_serving_status:").append(ni.mStatus);
        }
        // Same record as reportOrderFinish, with the errno added before the page.
        sb.append(";errno").append(errno);
        sb.append(";page").append(PageNames.getPageName(BaseRawActivity.getTopActivity()));
        DriverLogger.getInstance().logFile2(sb.toString());
    }

    public void reportUpdateServingOrder(int flag, String oId, int status) {
        StringBuilder sb = new StringBuilder();
        sb.append(";scene:");
        sb.append("updateServingOrder_");
        // The scene name carries the flag, so flag 3 gives updateServingOrder_3.
        sb.append(flag);

        sb.append(";update_order_id:").append(decodeOrderId(oId));

        sb.append(";update_serving_status:").append(status);

        NOrderInfo ni = OrderManager.getInstance().getServingOrder();
        if (ni != null) {

            sb.append(";current_serving_oid:").append(decodeOrderId(ni.mOrderId));

            sb.append(";current_serving_carpool_oid:").append(decodeOrderId(ni.mTravelId));

            sb.append(";current_serving_status:").append(ni.mStatus);
        }
        sb.append(";page").append(PageNames.getPageName(BaseRawActivity.getTopActivity()));
        DriverLogger.getInstance().logFile2(sb.toString());
    }

    public void reportUpdateOrderInfo(int flag, NOrderInfo order) {
        StringBuilder sb = new StringBuilder();
        sb.append(";scene:").append("updateServingOrder_").append(flag);
        // A null order leaves out both update fields.
        if (order != null) {
            sb.append(";update_order_id:").append(decodeOrderId(order.mOrderId));
            sb.append(";update_serving_status:").append(order.mStatus);
        }
        NOrderInfo ni = OrderManager.getInstance().getServingOrder();
        if (ni != null) {
            sb.append(";current_serving_oid:").append(decodeOrderId(ni.mOrderId));
            sb.append(";current_serving_carpool_oid:").append(decodeOrderId(ni.mTravelId));
            sb.append(";current_serving_status:").append(ni.mStatus);
        }
        sb.append(";page").append(PageNames.getPageName(BaseRawActivity.getTopActivity()));
        DriverLogger.getInstance().logFile2(sb.toString());
    }

    public void reportUpdateOrderList(int flag, ArrayList<NOrderInfo> orders) {
        StringBuilder sb = new StringBuilder();
        sb.append(";scene:").append("updateServingOrder_").append(flag);
        // Adds one update_order_id/update_serving_status pair per order, in list order. A null or
        // empty list adds none.
        if (orders != null && !orders.isEmpty()) {
            for (NOrderInfo ni : orders) {
                sb.append(";update_order_id:").append(decodeOrderId(ni.mOrderId));
                sb.append(";update_serving_status:").append(ni.mStatus);
            }
        }

        NOrderInfo ordersInfo = OrderManager.getInstance().getServingOrder();
        if (ordersInfo != null) {
            sb.append(";current_serving_oid:").append(decodeOrderId(ordersInfo.mOrderId));
            sb.append(";current_serving_carpool_oid:").append(decodeOrderId(ordersInfo.mTravelId));
            sb.append(";current_serving_status:").append(ordersInfo.mStatus);
        }
        sb.append(";page").append(PageNames.getPageName(BaseRawActivity.getTopActivity()));
        DriverLogger.getInstance().logFile2(sb.toString());
    }

    void clearCurrentIfFinished(final NOrderInfo ordersInfo) {
        if (ordersInfo == null) return;
        // Both sides are compared by travel id for carpool orders and by order id otherwise.
        // Example: a carpool update for travel T with status 5 or more clears a carpool current
        // order of travel T. Lower statuses, different keys or empty keys leave it in place.
        String orderId = ordersInfo.isCarPool() ? ordersInfo.mTravelId : ordersInfo.mOrderId;
        if (StringUtils.isEmpty(orderId)) return;
        NOrderInfo order = getCurrentOrder();
        if (order == null) return;
        String orderid = order.isCarPool() ? order.mTravelId : order.mOrderId;
        if (StringUtils.isEmpty(orderid)) return;
        if (orderid.equals(orderId)) {
            if (ordersInfo.mStatus >= 5) {
                setCurrentOrder(null);
            }
        }
    }

    /**
     * 策略为 2 时清空当前订单
     */
    public void clearCurrentOrder() {
        if (strategy != 2) return;
        setCurrentOrder(null);
    }

    private int fetchOrderStrategy() {
        ApolloExperiment exp = ApolloSdk.getExperiment("global_driver_track_order_strategy", false);
        if (exp.isHit()) {
            // A missing orderStrategy parameter also falls back to -1.
            return (Integer) exp.getParams().get("orderStrategy", (Object) Integer.valueOf(-1));
        }
        return -1;
    }

    public NOrderInfo getCurrentOrder() {
        // The lock makes a write from one thread visible to readers on other threads.
        synchronized (lock) {
            return currentOrder;
        }
    }

    public void setCurrentOrder(NOrderInfo orderInfo) {
        synchronized (lock) {
            currentOrder = orderInfo;
        }
    }

    private static class ServingOrderTrackerHolder {
        private static final ServingOrderTracker instance = new ServingOrderTracker();
    }
}
