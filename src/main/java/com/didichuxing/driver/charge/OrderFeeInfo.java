/*
 * A plain holder for one realtime order fee push, filled by ChargeReceiverManager.parseOrderFee
 * with the order id, totals, timestamp and itemized fees.
 */
package com.didichuxing.driver.charge;

import java.util.List;

/**
 * 订单费用实体
 */
public class OrderFeeInfo {

    public String orderId;
    @Deprecated
    public String totalFee;
    @Deprecated
    public double totalFeeValue;
    public int timestamp;

    public String totalFeeText;

    public static class FeeItem {
        public int feeType;
        public String feeKey;
        public String feeValue;
        public String feeLabel;
    }

    public List<FeeItem> feeItems;
}
