package com.didi.gsui.economy.common.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The outcome of grabbing an order, from the grab request's reply or from a push about the order.
 */
public abstract class AbsStriveResult extends NBaseResponse {

    public enum StriveOrderResultCode {
        SUCCESS, // 抢单成功
        WAIT, // 等待结果
        STRIVED_ORDER, // 订单已被抢
        ORDER_CANCEL, // 订单已取消
        LATE_MISS, // 漏接
        PASSENGER_REJECTED, // 乘客放弃了议价
        INVALID_PARAMS, // 参数无效
        PICK_ORDER_THRESHOLD, // 抢单数已达上限
        OTHER
    }

    /**
     * The push type, or the grab reply's errno, that produced this result.
     */
    public int mOmgErrno;
    public String mOid;
    public String mReason;
    public StriveOrderResultCode mResultCode;
}
