/*
 * Common Gson-mapped fields of a broadcast order, shared by BroadOrder and BroadOrderCard, plus
 * static grab timing and retry settings that apply to every order at once. Instances are
 * Serializable and Cloneable, and toString gives a one-line dump of the fields.
 */
package com.didiglobal.driver.order.broad.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseBroadOrder implements Serializable, Cloneable{

    /**
     * 广播单抢单超时
     */
    public static long claimTimeoutMillis = 8000L;

    /**
     * 广播单抢单响应超时
     */
    public static long responseTimeoutMillis = 6000L;

    /**
     * 广播单抢单重试次数
     */
    public static int maxRetryCount = 3;

    /**
     * 广播单抢单重试间隔
     */
    public static int retryIntervalSeconds = 1;


    /**
     * 订单 Id
     */
    @SerializedName("oid")
    public String mOid;

    /**
     *等级：用户共享用户信息，以及事件上报
     *hightEdition 高级版司机
     *standardEdition 标准版来单
     */
    @Deprecated
    @SerializedName("receive_level")
    public String mReceiveLevel;


    /**
     * 绑单类型
     * 默认0,不绑单;
     * 1,半绑单;
     * 2,强绑单
     */
    @SerializedName("combo_type")
    public int mComboType;

    /**
     *  是否是指派单
     *  0 是广播单
     *  1 是指派单
     */
    @SerializedName("is_zhipai_order")
    public int mIsZhipaiOrder;

    /**
     * 配额下发返回的历史单数
     */
    @SerializedName("history_num")
    public int mHistoryNum;

    /**
     * 单的信令 token
     */
    @SerializedName("push_token")
    public String mPushToken;


    /**
     * 保证已读，以及订单时间戳唯一
     */
    @SerializedName("key")
    public String mKey;

    /**
     *是否拼车单
     *0是普通坐，1是拼车座
     */
    public int mIsCarpoll;

    /**
     * 绑单列表-需要的级别
     */
    public String mRequireLevel;

    /**
     * 连单标识 0: 普通单 1：首单 2：连单
     */
    public int mSerialOrder;

    /**
     * 拒绝时跳过车队队列的功能位 bit0: 跳过当前车队队列的分单 bit1：跳过绑单队列
     */
    public int mSkipFlag;


    /**
     * 拉单类型：0 正常拉单 1 小包拉单
     */
    public int mPullType;

    /** 是否是小包司机 0 不是 1是 **/
    public int isRematchedDriver;

    /**
     * 产品线id
     */
    @SerializedName("product_id")
    public int mProductId;

    /**
     * Lists every field except mProductId, and prints isRematchedDriver under the label
     * mIsRematchDriver.
     */
    @Override
    public String toString() {
        return "BroadOrder{" +
                "mOid='" + mOid + '\'' +
                ", mReceiveLevel='" + mReceiveLevel + '\'' +
                ", mComboType=" + mComboType +
                ", mIsZhipaiOrder=" + mIsZhipaiOrder +
                ", mHistoryNum=" + mHistoryNum +
                ", mPushToken='" + mPushToken + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mIsCarpoll=" + mIsCarpoll +
                ", mRequireLevel='" + mRequireLevel + '\'' +
                ", mSerialOrder=" + mSerialOrder +
                ", mSkipFlag=" + mSkipFlag +
                ", mPullType=" + mPullType +
                ", mIsRematchDriver=" + isRematchedDriver +
                '}';
    }

}
