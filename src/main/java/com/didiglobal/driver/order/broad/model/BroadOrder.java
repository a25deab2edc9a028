/*
 * Full broadcast-order model parsed by Gson, extending BaseBroadOrder with route, display, bargain
 * and card payloads, and deriving timing and distance values from whichever source is present.
 * getWaitTime and getClaimPeriod each prefer card data, then strive_order, then a flat field.
 * isWithinAcceptWindow combines that wait time with comingDate and isAsyncNotify, and the pickup
 * and destination getters prefer map_detail over the flat eta and eda. toString switches between a
 * nested and a flat layout depending on whether order_detail was parsed.
 */
package com.didiglobal.driver.order.broad.model;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BroadOrder extends BaseBroadOrder{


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
     * Flat wait time in seconds, used by getWaitTime only as the last fallback.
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
     * Paired with eta; getDestinationLocation falls back to it when map_detail has no eda.
     */
    @SerializedName("eda")
    public ValueUnitData eda;

    /**
     *  xml数据
     */
    @SerializedName("xml_url")
    public String xmlUrl;

    @SerializedName("xml_id")
    public String xmlId;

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
     * Starts as an empty string, not null.
     */
    public String originJson = "";

    /**
     * Card layout data; when it has a forbid or progress area, that area overrides strive_order
     * and the flat values in getClaimPeriod and getWaitTime.
     */
    @SerializedName("card")
    public CardData2 cardData;

    /**
     *  卡板数据
     */
    @SerializedName("card_url")
    public String cardUrl;

    /**
     *  duty板子数据
     */
    @SerializedName("duty")
    public DutyData dutyData;

    /**
     *  是否使用重构版数据流
     */
    @SerializedName("is_refactor_version")
    public Boolean is_refactor_version = false;

    /**
     * 是否使用虚拟机方式渲染
     */
    @SerializedName("is_hummer_refactor")
    public boolean is_hummer_refactor;

    /**
     * Must be true for isWithinAcceptWindow to report true.
     */
    public boolean isAsyncNotify;

    /**
     * Epoch milliseconds compared against System.currentTimeMillis in isWithinAcceptWindow, so it
     * must come from the device clock in the same unit.
     */
    public long comingDate;

    /**
     * Last fallback of getClaimPeriod, used when there is neither a card forbid area nor a
     * strive_order.
     */
    public int noClaimPeriod;

    public int isShowRejectDutyCard;

    /**
     * Worked example: with comingDate 5000 ms ago and a wait time of 8 s, 5000 < 8000 gives true;
     * at 9000 ms it turns false. The result is always false when isAsyncNotify is false.
     */
    public boolean isWithinAcceptWindow() {
        return isAsyncNotify && ((System.currentTimeMillis() - comingDate) < getWaitTime() * 1000);
    }

    /**
     * A non-null strive_order wins over noClaimPeriod even if its forbidden seconds are 0, so the
     * flat field is used only when both the card forbid area and strive_order are missing.
     */
    public int getClaimPeriod() {
        if (cardData != null && cardData.getForbidArea() != null) {
            return cardData.getForbidArea().getTimes();
        }
        if (strive_order != null) {
            return strive_order.getForbidden_strive_seconds();
        }
        return noClaimPeriod;
    }

    /**
     * Result is in seconds, chosen in the same order as getClaimPeriod: card progress area show
     * time, then strive_order accept seconds, then mTWait. For example, with no card and
     * strive_order accept seconds of 15, it returns 15 whatever mTWait holds.
     */
    public int getWaitTime() {
        if (cardData != null && cardData.getProgressArea() != null) {
            return cardData.getProgressArea().getShowTime();
        }
        if (strive_order != null) {
            return strive_order.getAccept_seconds();
        }
        return mTWait;
    }

    // 返回 (值, 单位)，地图数据优先，其次 eta
    public Pair<String, String> getPickupLocation() {
        // Value and unit both come from the starting eta/eda block. If that block or its eta is
        // missing, the flat eta is tried, and an empty pair is returned rather than null.
        if (address != null && address.getStartingEtaEda() != null) {
            BroadOrderV2AddressEtda unitValue = address.getStartingEtaEda().getEta();
            if (unitValue != null) {
                return new Pair<>(unitValue.getValue(), unitValue.getUnit());
            }
        }
        if (eta != null) {
            return new Pair<>(eta.getValue(), eta.getUnit());
        }
        return new Pair<>("", "");
    }

    // 返回 (值, 单位)，地图数据优先，其次 eda
    public Pair<String, String> getDestinationLocation() {
        // Reads the eda from the same starting block used for pickup, not from a separate
        // destination block.
        if (address != null && address.getStartingEtaEda() != null) {
            BroadOrderV2AddressEtda unitValue = address.getStartingEtaEda().getEda();
            if (unitValue != null) {
                return new Pair<>(unitValue.getValue(), unitValue.getUnit());
            }
        }
        if (eda != null) {
            return new Pair<>(eda.getValue(), eda.getUnit());
        }
        return new Pair<>("", "");
    }

    @Override
    public String toString() {
        // With order_detail present, only the nested sub-objects and xml_url are printed, each
        // followed by a quote and no comma; otherwise the flat base and route fields are printed.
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
                    "xml_url=" + (xmlUrl == null ? "" : xmlUrl) +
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
     * These are non-static inner classes, so each instance keeps a reference to its enclosing
     * BroadOrder, and Java serialization of one writes that order too.
     */
    public class OrderDisplayInfo implements Serializable {
        @SerializedName("displayInfo")
        public String displayInfo;
        @SerializedName("icon")
        public String icon;
        @SerializedName("displayTime")
        public String displayTime;
    }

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

}
