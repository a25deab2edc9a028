/*
 * Holds the trip-end response for one order and gives guarded reads of its order detail. Each read
 * falls back to a default when the response or its order_detail is missing. setOrderInfo stores
 * the response and caches the order id at that moment. applyPayResult writes payment results from
 * an Intent back into the held order detail.
 */
package com.didichuxing.driver.orderflow.tripend.model;

import android.content.Intent;

import com.didichuxing.driver.orderflow.tripend.pojo.PassengerInfo;
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderDataHolder {
    private TripEndInfo orderInfo;

    private String orderId;

    /**
     * Returns null when there is no order, whereas getTravelIdString returns "" and getSid returns
     * 0.
     */
    public String getSidString() {
        if (hasOrder()) {
            return String.valueOf(orderInfo.orderDetail.sid);
        }
        return null;
    }

    public List<PassengerInfo> getOrders() {
        // With no order, a new empty list is returned. With an order, the held list itself is
        // returned, which is null if order_list was absent from the response.
        return hasOrder() ? orderInfo.orders : new ArrayList<PassengerInfo>();
    }

    public String getTravelIdString() {
        return hasOrder() ? String.valueOf(orderInfo.orderDetail.travel_id) : "";
    }


    public void setOrderInfo(TripEndInfo orderInfo) {
        this.orderInfo = orderInfo;
        // The id is captured only here. Later changes to orderDetail.oid are not seen until
        // setOrderInfo runs again, and a null or detail-less response gives a null id.
        this.orderId = hasOrder() ? orderInfo.orderDetail.oid : null;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getSid() {
        return hasOrder() ? orderInfo.orderDetail.sid : 0;
    }

    public boolean isCarPool() {
        // Only the values 1 and 2 count as carpool; 0, any other value, or no order gives false.
        return hasOrder()
                && (orderInfo.orderDetail.isCarPool == 1
                || orderInfo.orderDetail.isCarPool == 2);
    }

    public TripEndInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Each of the four extras is applied only when its key is present, so missing keys leave the
     * held values unchanged. The Intent must be non-null whenever an order is held.
     */
    public void applyPayResult(Intent data) {
        if (hasOrder()) {
            if (data.hasExtra("params_pay_status")) {
                orderInfo.orderDetail.isPay = data.getIntExtra("params_pay_status", -1);
            }
            if (data.hasExtra("params_pay_type_txt")) {
                orderInfo.orderDetail.payTypeTxt = data.getStringExtra("params_pay_type_txt");
            }
            if (data.hasExtra("params_pay_offline_txt")) {
                orderInfo.orderDetail.offlinePaymentTips = data.getStringExtra("params_pay_offline_txt");
            }
            if (data.hasExtra("params_pay_offline")) {
                orderInfo.orderDetail.isOfflinePay = data.getIntExtra("params_pay_offline", 1);
            }
        }
    }

    // have order
    private boolean hasOrder() {
        return orderInfo != null && orderInfo.orderDetail != null;
    }

}
