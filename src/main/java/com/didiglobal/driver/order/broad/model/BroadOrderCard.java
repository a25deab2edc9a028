/*
 * Card variant of the broadcast order, carrying almost the same Gson-mapped fields as BroadOrder
 * but no derived getters, so callers read the timing and location fields directly. It has no
 * originJson, cardUrl or is_hummer_refactor, and it maps the xml_url key into a field named
 * xml_id. Its nested OrderSwap, ClaimButtonMsg, NoticeMessage and OrderDisplayInfo types are
 * distinct from BroadOrder's same-named classes, so values must be copied field by field between
 * the two models.
 */
package com.didiglobal.driver.order.broad.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BroadOrderCard extends BaseBroadOrder{


    /** 起点名称 */
    @SerializedName("from")
    public String mFrom;

    /** 终点名称 */
    @SerializedName("to")
    public String mTo;

    /** 起点纬度 */
    @SerializedName("fromLat")
    public double mFromLat;
    /** 起点经度 */
    @SerializedName("fromLng")
    public double mFromLng;

    /** 终点纬度 */
    @SerializedName("toLat")
    public double mToLat;
    /** 终点经度 */
    @SerializedName("toLng")
    public double mToLng;


    /**
     * Flat wait time; unlike in BroadOrder, no method here chooses between it, strive_order and
     * card data.
     */
    @SerializedName("tWait")
    public int mTWait;

    /**
     *目的地是否隐藏
     */
    @SerializedName("is_destination_hide")
    public int mIsDestinationHide;

    /**
     *  抢单按钮文本信息
     */
    public ClaimButtonMsg claimButtonMsg;

    /**
     *  底部tips板子信息
     */
    public NoticeMessage noticeMsgAbove;

    /**
     *  开启自动接单json串
     */
    @SerializedName("autoAcceptMsg")
    public OrderDisplayInfo autoAcceptMsg;
    /**
     *  TTS数据
     */
    @SerializedName("tts")
    public Tts tts;

    /**
     *  换单服务数据
     */
    @SerializedName("swap")
    public OrderSwap swap;

    /**
     *  地图数据
     */
    @SerializedName("map_detail")
    public BroadOrderV2Address address;

    /**
     *  奖单数据
     */
    @SerializedName("award")
    public List<Object> awardInfo;

    /**
     *  tips数据
     */
    @SerializedName("tips_panel")
    public TipsPanel tips_panel;

    /**
     *  order_detail数据
     */
    @SerializedName("order_detail")
    public BroadOrderV2OrderDetail order_detail;

    /**
     *  拒单数据
     */
    @SerializedName("reject_order")
    public RejectOrder reject_order;

    /**
     *  短文案
     */
    @SerializedName("short_tips")
    public String short_tips;

    /**
     *  抢单状态以及倒计时
     */
    @SerializedName("strive_order")
    public StriveOrder2 strive_order;

    /**
     *  乘客信息
     */
    @SerializedName("passenger_info")
    public PassengerInfo passengerInfo;

    /**
     *  订单类型
     */
    @SerializedName("type_info")
    public OrderTypeInfo typeInfo;

    /**
     *  预计到达时间
     */
    @SerializedName("eta")
    public ValueUnitData eta;

    /**
     * Same value and unit shape as eta, with no map_detail fallback in this class.
     */
    @SerializedName("eda")
    public ValueUnitData eda;


    /**
     *  xml变量数据
     */
    public JsonObject xml_data;

    /**
     *  司机改价信息
     */
    @SerializedName("bargain_info")
    public BargainInfo bargainInfo;


    /**
     * Card layout data; nothing in this class reads its forbid or progress areas.
     */
    @SerializedName("card")
    public CardData2 cardData;


    /**
     *  duty板子数据
     */
    @SerializedName("duty")
    public DutyData dutyData;

    /**
     *  是否使用重构版数据流
     */
    @SerializedName("is_refactor_version")
    public Boolean is_refactor_version;


    /**
     * Holds the value of the xml_url key despite its name; no field in this class receives an
     * xml_id key.
     */
    @SerializedName("xml_url")
    public String xml_id;

    /**
     * Same flag and timestamp as in BroadOrder, but with no isWithinAcceptWindow here, so any
     * acceptance-window check has to combine them itself.
     */
    public boolean isAsyncNotify;

    public long comingDate;

    public int noClaimPeriod;

    public int isShowRejectDutyCard;

    @Override
    public String toString() {
        // Uses the same BroadOrder{ prefix as BroadOrder, so the output does not tell the two
        // classes apart; the nested form is used only when order_detail is set.
        if (order_detail != null) {
            return "BroadOrder{" +
                    "order_detail=" + order_detail.toString() +
                    '\'' +
                    "address="
                    + (address == null ? "" : address.toString())
                    + '\'' +
                    "tips_panel=" + (tips_panel == null ? "" : tips_panel.toString()) +
                    '\'' +
                    "strive_order=" + (strive_order == null ? "" : strive_order.toString()) +
                    '\'' +
                    "reject_order=" + (reject_order == null ? "" : reject_order.toString()) +
                    '\'' +
                    "tts=" + (tts == null ? "" : tts.toString()) +
                    '\'' +
                    "xml_url=" + (xml_id == null ? "" : xml_id) +
                    '\'' +
                    '}';
        }
        return "BroadOrder{" +
                "mOid='" + mOid + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mTo='" + mTo + '\'' +
                ", mFromLat=" + mFromLat +
                ", mFromLng=" + mFromLng +
                ", mToLat=" + mToLat +
                ", mToLng=" + mToLng +
                ", mTWait=" + mTWait +
                ", mReceiveLevel='" + mReceiveLevel + '\'' +
                ", mComboType=" + mComboType +
                ", mIsZhipaiOrder=" + mIsZhipaiOrder +
                ", mIsDestinationHide=" + mIsDestinationHide +
                ", mHistoryNum=" + mHistoryNum +
                ", mPushToken='" + mPushToken + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mIsCarpoll=" + mIsCarpoll +
                ", mRequireLevel='" + mRequireLevel + '\'' +
                ", mSerialOrder=" + mSerialOrder +
                ", mSkipFlag=" + mSkipFlag +
                ", mPullType=" + mPullType +
                ",noClaimPeriod=" + noClaimPeriod +
                ",isShowRejectDutyCard=" + isShowRejectDutyCard +
                ", mIsRematchDriver=" + isRematchedDriver +
                '}';
    }

    /**
     * These are non-static inner classes, so each instance references the BroadOrderCard that
     * created it.
     */
    public class OrderSwap implements Serializable {
        @SerializedName("showduration")
        public int showDuration;
        @SerializedName("title")
        public String title;
        @SerializedName("text")
        public String text;
    }

    public class ClaimButtonMsg implements Serializable{
        public String fontColor;
        public String normalStateColor;
        public String pressStateColor;
    }

    public class NoticeMessage implements Serializable {
        public String fontColor;
        public String color;
        public String icon;
        public String displayInfo ;
    }


    /**
     * Unlike BroadOrder.OrderDisplayInfo, this type does not implement Serializable.
     */
    public class OrderDisplayInfo {
        @SerializedName("displayInfo")
        public String displayInfo;
        @SerializedName("icon")
        public String icon;
        @SerializedName("displayTime")
        public String displayTime;
    }

}
