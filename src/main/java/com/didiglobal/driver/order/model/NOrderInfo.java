/*
 * Holds one order as decoded by Gson from server JSON: each annotated field takes its
 * SerializedName key, and the few unannotated fields are keyed by their own names. The status code
 * mStatus drives the state queries isFinished, isInProgress, isActive and getDisplayStatus, the
 * last also reading a flag from OrderManager. Travel membership rests on mTravelId, where null,
 * empty and "0" all mean no travel. Equality and hashing use only mOrderId, so two decoded copies
 * of one order collapse to one entry in a set or map. The nested classes model sub-objects of the
 * same JSON and implement Serializable like the outer class.
 */
package com.didiglobal.driver.order.model;

import android.text.TextUtils;

import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderMarker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class NOrderInfo implements OrderMarker, Serializable {

    /**
     * The only field equals and hashCode look at; changing it while the order sits in a hash set
     * or map strands that entry.
     */
    @SerializedName("oid")
    public String mOrderId;

    /**
     * In getDisplayStatus, type 1 with status 1 can show 1024 instead of 1.
     */
    @SerializedName("type")
    public int mOrderType;

    @SerializedName("setuptime")
    public long mStartTime;

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("caller_phone")
    public String mCallerPhone;

    @SerializedName("caller_drvBindData")
    public String mCallerDrvBindData;

    @SerializedName("drvBindData")
    public String mDrvBindData;

    @SerializedName("combo_type")
    public int mComboType;

    @SerializedName("is_fastcar")
    public int mIsFastCar;

    /**
     * Values 1, 2 and 4 count as carpool in isCarPool; any other value, 0 and 3 included, does
     * not.
     */
    @SerializedName("is_carpool")
    public int mIsCarPool;

    // 判断该订单是否为拼车订单
    public boolean isCarPool() {
        // Example: mIsCarPool 4 gives true, 3 gives false.
        return mIsCarPool == 1 || mIsCarPool == 2 || mIsCarPool == 4;
    }
    /**
     * Raw status code read by every state query below; getOrderStatus returns it unchanged.
     */
    @SerializedName("status")
    public int mStatus;

    public boolean isFinished() {
        return isFinishedStatus(mStatus);
    }

    public int getOrderStatus() {
        return mStatus;
    }

    /** An order of a travel (several orders served together): it has a travel id other than "0". */
    public boolean isTravelOrder() {
        return !TextUtils.isEmpty(mTravelId) && !"0".equals(mTravelId);
    }

    @SerializedName("is_ignore_endcharge")
    public int mIsIgnoreEndCharge;

    @SerializedName("is_offline_pay")
    public int mIsOfflinePay;

    @SerializedName("from")
    public String mFromName;

    @SerializedName("from_lat")
    public double mFromLat;

    @SerializedName("from_lng")
    public double mFromLng;

    @SerializedName("to")
    public String mToName;

    @SerializedName("to_lat")
    public double mToLat;

    @SerializedName("to_lng")
    public double mToLng;

    @SerializedName("is_callcar")
    public int mIsCallcar;

    @SerializedName("start_dest_distance")
    public String start_dest_distance;

    /**
     * Field initializers such as this 0 remain when the JSON lacks the key, because Gson builds
     * the object through the no-argument constructor first; an explicit null for a String field
     * still overwrites its default.
     */
    @SerializedName("sid")
    public int mSid = 0;

    @SerializedName("station_id")
    public String station_id = "";

    @SerializedName("passenger_id")
    public long passenger_id;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NOrderInfo)) {
            return false;
        }
        NOrderInfo order = (NOrderInfo) obj;
        // Equal when both ids are the same reference, null included, or equal strings; so two
        // orders both lacking an id are equal, and no other field is compared.
        return order.mOrderId == mOrderId || (mOrderId != null && mOrderId.equals(order.mOrderId));
    }

    /**
     * With a null id the hash is 0; otherwise it is the hash of the order id, matching equals.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (mOrderId != null) {
            // With result 0, 37 * 0 adds nothing, so the hash is exactly the id's hash.
            result = 37 * result + mOrderId.hashCode();
        }
        return result;
    }

    @SerializedName("pin_status_notice")
    public String mPassengerPinStatusNotice;

    @SerializedName("passenger_pin")
    public String mPassengerPin;

    @Override
    public int getDisplayStatus() {
        // Status 1, 2 and 4 pass through, and any other status, 3, 5 or negative, maps to 1025.
        // Example: status 1 and type 1 give 1024 only while OrderManager reports scheduled-later;
        // otherwise 1.
        switch (mStatus) {
            case 1:
                // Reads global OrderManager state, so the same order can give a different result
                // between calls.
                if (mOrderType == 1 && OrderManager.getInstance().isScheduledLater()) {
                    return 1024;
                } else {
                    return 1;
                }
            case 2:
                return 2;
            case 4:
                return 4;
        }
        return 1025;
    }

    @Override
    public boolean isInProgress() {
        // True for status 4 only.
        return mStatus == 4;
    }

    @Override
    public boolean isActive() {
        // Any status below 5, including 0 and negatives, counts as active; status 6 is neither
        // active nor finished.
        return mStatus < 5;
    }

    @Override
    public boolean matchesTravelId(String travelId) {
        // Empty or "0" never matches, even when mTravelId holds the same value, which keeps this
        // in line with isTravelOrder. Example: mTravelId "0" with argument "0" gives false.
        if (TextUtils.isEmpty(travelId) || "0".equals(travelId)) {
            return false;
        }
        if (travelId.equals(mTravelId)) {
            return true;
        }
        return false;
    }

    @SerializedName("station_name")
    public String mStationName;

    @SerializedName("station_lat")
    public double mStationLat;

    @SerializedName("station_lng")
    public double mStationLng;

    @SerializedName("station_addr")
    public String mStationAddr;

    /**
     * The three late-time fields stay -1 when the JSON lacks their keys.
     */
    @SerializedName("driver_late_time")
    public long driver_late_time = -1;
    
    @SerializedName("passenger_should_arrive_time")
    public long passenger_should_arrive_time = -1;
    
    @SerializedName("passenger_late_time")
    public long passenger_late_time = -1;

    /**
     * Has no SerializedName, so Gson reads and writes it under the key "isDriverLate".
     */
    public boolean isDriverLate = false;



    /**
     * Either phone field is enough.
     */
    public boolean hasPassengerPhone() {
        return !TextUtils.isEmpty(mPhone) || !TextUtils.isEmpty(mCallerPhone);
    }

    /**
     * Same as hasPassengerPhone but also true for an order that has only a VoIP session id.
     */
    public boolean hasContactChannel() {
        return !TextUtils.isEmpty(mPhone) || !TextUtils.isEmpty(mCallerPhone) || !TextUtils.isEmpty(voipSessionId);
    }

    /**
     * True when the order carries no VoIP session to start.
     */
    public boolean isVoipUnavailable() {
        return TextUtils.isEmpty(voipSessionId);
    }

    /**
     * Exactly 5, 7, 11 and 12 are finished; for instance 6 and 8 are not.
     */
    public static boolean isFinishedStatus(int status) {
        return status == 5
                || status == 7
                || status == 11
                || status == 12;
    }

    /**
     * Created with the object, so it starts non-null; it has no SerializedName, so Gson uses the
     * key "mLocalOrderData".
     */
    public LocalOrderData mLocalOrderData = new LocalOrderData();

    /**
     * Nested static, so it holds no reference to its order.
     */
    public static class LocalOrderData implements Serializable {
        public long mEndTime;
        public double mEndLng;
        public double mEndLat;

        public String mPlusData;
        public String mTravelPlusData;
    }

    @SerializedName("pay_type_change_msg")
    public String mPayTypeChangeMsg;

    /**
     * Unannotated, so Gson keys it by the field name.
     */
    public String mStatusButtonText;

    /**
     * Read by isTravelOrder and matchesTravelId.
     */
    @SerializedName("travel_id")
    public String mTravelId;

    @SerializedName("way_point_info")
    public WayPointInfo way_point_info;

    @SerializedName("is_pay")
    public int is_pay;

    @SerializedName("strive_car_level")
    public String strive_car_level;

    @SerializedName("im_business_id")
    public int im_business_id;

    @SerializedName("business_id")
    public int business_id;

    @SerializedName("im_key")
    public String im_key;

    @SerializedName("call_order")
    public int callOrder;

    @SerializedName("call_order_info")
    public CallOrderInfo callOrderInfo;

    @SerializedName("passenger_role")
    public String passenger_role;

    @SerializedName("passenger_late_fee_switch")
    public int passenger_late_fee_switch;

    @SerializedName("feature_state")
    public int feature_state;

    @SerializedName("pay_text")
    public String pay_text;

    @SerializedName("pay_icon")
    public String pay_icon;

    @SerializedName("passenger_avatar_icon")
    public String passenger_avatar_icon;

    @SerializedName("receiver_info")
    public Receiver receiver;

    @SerializedName("area")
    public String area;

    @SerializedName("combo_desc")
    public String combo_desc;

    @SerializedName("arriving_text")
    public String dest_arriving_text;

    @SerializedName("payment_view")
    public PaymentView payment_view;

    @SerializedName("station_passenger_count")
    public int station_passenger_count;

    @SerializedName("passenger_count")
    public int passenger_count;

    @SerializedName("is_virtual")
    public int isVirtual;

    @SerializedName("voip_session_id")
    public String voipSessionId;

    @SerializedName("travel_mode")
    public int travelMode;

    /**
     * Stays 0 when "is_protect" is absent.
     */
    @SerializedName("is_protect")
    public int isPhoneProteced = 0;

    @SerializedName("setup_count_down")
    public long setup_count_down;

    @SerializedName("passenger_has_hd_avatar")
    public boolean passenger_has_hd_avatar;

    @SerializedName("passenger_avatar_icon_hd")
    public String passenger_avatar_icon_hd;

    /**
     * Stays null when "grab_info" is absent; it is not set to an empty list.
     */
    @SerializedName("grab_info")
    public List<GrabInfo> grab_info;

    @SerializedName("nav_start_addr")
    public String mNavStartAddr;

    @SerializedName("nav_dest_addr")
    public String mNavDestAddr;

    @SerializedName("passenger_nickname")
    public String mCarPoolPsgNickName;

    @SerializedName("passenger_headpic")
    public String mCarPoolPsgHeadUrl;

    @SerializedName("is_private_protect")
    public int mIsPrivateProtect;

    @SerializedName("grab_success_info")
    public GrabSuccessInfo grabSuccessInfo;

    /**
     * Separate from the top-level passenger_id and mPhone fields; nothing here keeps the two sets
     * in step.
     */
    @SerializedName("passenger_info")
    public PassengerInfo passenger_info;


    /**
     * A non-static inner class, so each instance refers to its enclosing NOrderInfo, and Java
     * serialization writes that order too.
     */
    public class PassengerInfo implements Serializable {
        @SerializedName("passenger_id")
        public long passenger_id;

        @SerializedName("phone")
        public String phone;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("avatar_unavailable")
        public boolean hideAvatar;// 是否使用默认头像

        @SerializedName(value = "default_avatar_url")
        public String default_avatar_url;// 默认头像URL

        @SerializedName("star_level")
        public String star_level;

        @SerializedName("badge_icon")
        public String badgeIcon;

        @SerializedName("badge_logic")
        public boolean badgeLogic;

        @SerializedName("is_jump")
        public boolean isJump;//点击后是否跳转

        @SerializedName("nickname")
        public String nickname;//昵称

        @SerializedName("im_unavailable")
        public boolean imUnavailable;//im是否可用,true不可用

        @SerializedName("travel_order_title")
        public String packageInfo;//乘客行程套餐信息

        @SerializedName("travel_frequency")
        public String travel_frequency;

        /**
         * A list of integers taken as-is from the JSON array.
         */
        @SerializedName("avatar_shade_stage")
        public List<Integer> avatarShadeStage;

        @SerializedName("is_protect_phone")
        public int is_protect_phone;//电话是否加密

        /**
         * No SerializedName, so Gson keys it as "localPackageInfo".
         */
        public String localPackageInfo; //乘客行程套餐信息从本地缓存的时候待显示出来的内容
    }

    /**
     * Groups the map, fee, price and declaration sub-objects found under "grab_success_info".
     */
    public static class GrabSuccessInfo implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("order_tag")
        public String orderTag;

        @SerializedName("map_info")
        public MapInfo mapInfo;

        @SerializedName("extra_fee_list")
        public List<ExtraFeeList> extraFeeList;

        @SerializedName("price_info")
        public PriceInfo priceInfo;

        @SerializedName("declare_info")
        public DeclareInfo declareInfo;

    }

    public static class MapInfo implements Serializable {
        @SerializedName("map_points")
        public List<MapPoints> mapPoints;

    }

    /**
     * Each instance is one element of GrabSuccessInfo's extraFeeList, with a light and a night
     * style variant.
     */
    public static class ExtraFeeList implements Serializable {

        @SerializedName("light_style")
        public StyleInfo lightStyle;

        @SerializedName("night_style")
        public StyleInfo nightStyle;

        @SerializedName("text")
        public String text;

    }


    /**
     * One entry of MapInfo's point list.
     */
    public static class MapPoints implements Serializable {

        @SerializedName("address_color")
        public String addressColor;

        @SerializedName("danger_icon")
        public String dangerIcon;

        @SerializedName("address_title")
        public String addressTitle;

        @SerializedName("address_desc")
        public String addressDesc;

        @SerializedName("icon_url_dark")
        public String iconUrlDark;

        @SerializedName("icon_url_light")
        public String iconUrlLight;
    }

    public static class PriceInfo implements Serializable {
        @SerializedName("total_income")
        public TotalIncome totalIncome;

    }

    public static class DeclareInfo implements Serializable {

        @SerializedName("key")
        public String key;

        @SerializedName("title")
        public String title;

        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("icon_url")
        public String iconUrl;
    }

    /**
     * Shared shape for the light and night variants in ExtraFeeList.
     */
    public static class StyleInfo implements Serializable {
        @SerializedName("icon")
        public String icon;
        @SerializedName("fg_color")
        public String fgColor;
        @SerializedName("bg_color")
        public String bgColor;
    }

    public static class TotalIncome implements Serializable {
        @SerializedName("title")
        public String title;
    }

    /**
     * Read from "receiver_info"; its phone comes from the key "call_phone".
     */
    public static class Receiver implements Serializable {

        @SerializedName("head_img")
        public String head_img;

        @SerializedName("name")
        public String name;

        @SerializedName("call_phone")
        public String phone;

        @SerializedName("receiver_role")
        public String receiver_role;

        @SerializedName("avatar_unavailable")
        public boolean hideAvatar;// 是否使用默认头像

        @SerializedName("im_unavailable")
        public boolean imUnavailable;//im是否可用,true不可用

    }


    /**
     * Non-static inner class like PassengerInfo, so it also refers to its enclosing order.
     */
    public class PaymentView implements Serializable {

        @SerializedName("pay_icon")
        public String pay_icon;

        @SerializedName("pay_text")
        public String pay_text;

        @SerializedName("pay_desc")
        public String pay_desc;

        @SerializedName("pay_desc_color")
        public String pay_desc_color;

        @SerializedName("background_color")
        public String background_color;

        @SerializedName("font_color")
        public String font_color;

    }

    /**
     * One element of grab_info, as a key, title and value triple; non-static, like PaymentView.
     */
    public class GrabInfo implements Serializable {

        @SerializedName("key")
        public String key;

        @SerializedName("title")
        public String title;

        @SerializedName("value")
        public String value;

    }
    /**
     * Sub-object under "call_order_info", paired with the int flag callOrder.
     */
    public static class CallOrderInfo implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("confirmStr")
        public String confirmStr;

        @SerializedName("cancelStr")
        public String cancelStr;

    }
}
