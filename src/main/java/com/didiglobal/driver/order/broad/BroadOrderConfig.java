/*
 * Persists broadcast-order markers in a Storage area named BroadOrderConfig behind the one shared
 * instance from getInstance: grab-success and order-arrival times, the serial order id and the
 * paused-receive id list, each read back by a getter that defaults to 0, an empty string or an
 * empty list. The pending order id is the only value kept in memory alone.
 */
package com.didiglobal.driver.order.broad;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播配置数据
 */
public final class BroadOrderConfig {

    /**
     * Not persisted, so it is empty again after a process restart; hasPendingOrderId counts both
     * null and empty as absent.
     */
    private String pendingOrderId = "";

    private final Storage prefs;

    public static BroadOrderConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        /**
         * Built on the first getInstance call, and class initialization guarantees only one
         * instance is created.
         */
        private static final BroadOrderConfig instance = new BroadOrderConfig();
    }

    private BroadOrderConfig() {
        prefs = Storage.create("BroadOrderConfig");
    }

    public void markStriveOrderSuccess() {
        prefs.putLong("last_strive_order_success_time", TimeUtils.getNtpTimeMillis());
    }

    // 获取抢单成功时间
    public long getStriveOrderSuccessTime() {
        return prefs.getLong("last_strive_order_success_time", 0L);
    }

    public void markOrderComing() {
        // Stored in seconds (NTP milliseconds divided by 1000), unlike the success time, which
        // keeps milliseconds.
        prefs.putLong("last_order_coming_time", TimeUtils.getNtpTimeMillis() / 1000L);
    }

    public void saveSerialOrderId(String orderId) {
        prefs.putString("serial_orderid", orderId);
    }

    public String getSerialOrderId() {
        return prefs.getString("serial_orderid", "");
    }

    public void setPendingOrderId(String id) {
        this.pendingOrderId = id;
    }

    public String getPendingOrderId() {
        return pendingOrderId;
    }

    public boolean hasPendingOrderId() {
        return !TextUtils.isEmpty(pendingOrderId);
    }

    public void savePausedReceiveOrderIds(ArrayList<String> orderIds) {
        prefs.putObject("paused_receive_order_ids", orderIds);
    }

    public void clearPausedReceiveOrderIds() {
        prefs.remove("paused_receive_order_ids");
    }

    public List<String> getPausedReceiveOrderIds() {
        return (List<String>) prefs.getObject("paused_receive_order_ids", new ArrayList<String>());
    }
}
