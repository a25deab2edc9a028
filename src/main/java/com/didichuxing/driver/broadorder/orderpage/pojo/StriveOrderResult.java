/*
 * Holds the outcome of a grab attempt on a broadcast order: a result code, the order id, texts,
 * the failure reason and, for bargaining, the driver's own bidder info and a compared bidder's
 * info. Most state is private behind getters and setters, and the two tenderer setters accept only
 * info that passes isValid. The public snake_case fields carry extra result data such as serial
 * order ids and toast text.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo;

import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.garvidor.didi.tnet.NBaseResponse;

public class StriveOrderResult extends NBaseResponse {

    public enum StriveOrderResultCode {
        SUCCESS, // 抢单成功
        WAIT,//正在抢单状态
        STRIVED_ORDER, // 订单已被抢
        ORDER_CANCEL, // 订单已取消
        LATE_MISS, // 司机迟到，不能抢单
        OTHER,
        INVALID_PARAMS // 无效的入参
    }

    private StriveOrderResultCode mStriveOrderResultCode;
    /**
     * Boxed, so getIsBargain returns null until setIsBargain runs. The setter takes a primitive,
     * so the value is never null after that.
     */
    private Boolean mIsBargain;
    private String mOrderID;
    private String mTitle;
    private String mText;
    private TendererInfo mMyTendererInfo;
    private TendererInfo mCompareTendererInfo;

    /**
     * 不保证服务器返回的结果是否成功，只标记是不是一个抢单相关的结果
     */
    private boolean mIsStriveResult = false;

    // 表示抢单失败原因
    private String mReason;

    public String succ_oids; // 连续订单的订单id集合

    public int is_serial;

    public int strive_type;
    public OrderDetailResponse mOrderDetailResponse;

    public String toast_text;//toast直接显示文案信息

    public String autograb_text;//自动抢开关文案

    public StriveOrderResultCode getStriveOrderResultCode() {
        return mStriveOrderResultCode;
    }

    public void setStriveOrderResultCode(StriveOrderResultCode striveOrderResultCode) {
        mStriveOrderResultCode = striveOrderResultCode;
    }

    public Boolean getIsBargain() {
        return mIsBargain;
    }

    public void setIsBargain(boolean isBargain) {
        mIsBargain = isBargain;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public TendererInfo getMyTendererInfo() {
        return mMyTendererInfo;
    }

    public void setMyTendererInfo(TendererInfo info) {
        // A null info, or one whose tendererId TextUtil.isBlank rejects, is ignored, so any
        // earlier value is kept rather than cleared. setCompareTendererInfo follows the same rule.
        if (info == null || !info.isValid()) {
            return;
        }
        mMyTendererInfo = info;
    }

    public TendererInfo getCompareTendererInfo() {
        return mCompareTendererInfo;
    }

    public void setCompareTendererInfo(TendererInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }
        mCompareTendererInfo = info;
    }

    public void setStriveResult(boolean b) {
        mIsStriveResult = b;
    }

    public boolean isStriveResult() {
        return mIsStriveResult;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
