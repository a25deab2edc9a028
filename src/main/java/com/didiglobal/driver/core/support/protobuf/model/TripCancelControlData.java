/*
 * Holds the trip cancel-control payload that Gson fills from snake_case keys through the
 * SerializedName annotations. It carries button and message texts, an order id, a validity period,
 * an intervention type, a force-cancel integer and a channel. No setters or constructor are
 * declared, so values arrive only through deserialization and are read through the getters.
 */
package com.didiglobal.driver.core.support.protobuf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripCancelControlData implements Serializable {

    @SerializedName("oid")
    private String oid;

    // 取消按钮文案
    @SerializedName("cancel_button")
    private String mCancelButtonText;

    // 不取消按钮文案
    @SerializedName("no_cancel_button")
    private String mNotCancelButtonText;

    // 通知文案
    @SerializedName("notify_msg")
    private String mNotifyMsg;

    // 语音播报文案
    @SerializedName("tts_msg")
    private String mTTSMsg;

    // 提示文案
    @SerializedName("alert_msg")
    private String mAlertMsg;

    // 警告文案
    @SerializedName("warn_msg")
    private String mWarnMsg;

    // 有效时间(秒)
    @SerializedName("effective_seconds")
    private int mEffectiveTime;

    // 干预类型
    @SerializedName("intervention_type")
    private String mInterventionType;

    /**
     * Kept as the raw integer from force_cancel; no mapping of its values happens here, so each
     * caller decides what a given number means.
     */
    @SerializedName("force_cancel")
    private int forceCancel;


    // 取消渠道
    @SerializedName("channel")
    private String channel;

    public String getChannel() {
        return channel;
    }

    public int getForceCancel() {
        return forceCancel;
    }

    public String getOid() {
        return oid;
    }

    public String getNotCancelButtonText() {
        return mNotCancelButtonText;
    }

    public String getCancelButtonText() {
        return mCancelButtonText;
    }

    public String getNotifyMsg() {
        return mNotifyMsg;
    }

    public String getTtsMsg() {
        return mTTSMsg;
    }

    public String getAlertMsg() {
        return mAlertMsg;
    }

    public String getWarnMsg() {
        return mWarnMsg;
    }

    public int getEffectiveTime() {
        return mEffectiveTime;
    }

    public String getInterventionType() {
        return mInterventionType;
    }

}
