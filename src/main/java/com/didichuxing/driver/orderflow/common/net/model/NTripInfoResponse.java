/*
 * Gson model for trip info: a list of travels whose orders carry passenger or receiver, order
 * detail, payment view, labels and operations, plus top-level blocks for serial-order pausing,
 * stopping matching, extended and other actions. Operation is the shared shape for every
 * actionable entry: the extended and other blocks, each order's operations and a travel's
 * cancel_carpool. Several Java field names differ from their JSON keys, so match server payloads
 * by the @SerializedName value. Integer flags are decoded into booleans only in
 * StopMatchOperation; everywhere else raw values are exposed.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.didiglobal.driver.order.model.WayPointInfo;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NTripInfoResponse extends NBaseResponse implements Serializable {
    // 拼单列表
    @SerializedName("travel")
    public List<TravelDetail> travel_list;

    /**
     * Filled from the serial_order_operation key; the Java name does not match the JSON key.
     */
    @SerializedName("serial_order_operation")
    public PauseOrderOperation pauseOrderOperation;

    /**
     * Decoded through the isShow and isButtonEnabled helpers on StopMatchOperation.
     */
    @SerializedName("stop_match_operation")
    public StopMatchOperation stopMatchOperation;

    @SerializedName("extend_operations")
    public ExtendOperations extendOperation;

    @SerializedName("other")
    public OtherInfo other;

    /**
     * Elements are typed Object, so Gson builds maps, lists, strings, booleans or Double values; a
     * JSON 3 arrives as 3.0, and callers must cast.
     */
    @SerializedName("travel_operations")
    public List<Object> travel_operations;

    @SerializedName("travel_order_title")
    public String travelTitle;

    /**
     * Same shape as OtherInfo but a separate type, so neither can be assigned to the other.
     */
    public static class ExtendOperations implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("operations")
        public List<Operation> operations;
    }

    public static class OtherInfo implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("operations")
        public List<Operation> operations;

    }

    public static class PauseOrderOperation implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("page_type")
        public int pageType;
    }

    /**
     * Groups the orders of one travel; cancel_carpool is a single Operation, not a list.
     */
    public static class TravelDetail implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("title_style")
        public int title_style;
        @SerializedName("order_list")
        public List<OrderInfo> order_list;
        @SerializedName("travel_id")
        public String travel_id;
        @SerializedName("cancel_carpool")
        public Operation cancel_carpool;
    }

    /**
     * Passenger and receiver come from separate keys; either stays null when its key is absent.
     */
    public static class OrderInfo implements Serializable {
        @SerializedName("passenger")
        public PassengerInfo passenger;
        @SerializedName("receiver_info")
        public ReceiverInfo receiver;
        @SerializedName("order_detail")
        public OrderDetail order_detail;
        @SerializedName("payment_view")
        public PayMentView payMentView;
        @SerializedName("operations")
        public List<Operation> operations;
        @SerializedName("in_service")
        public boolean in_service;
        /**
         * Uses LabelInfo from this package, with text and background colors, unlike the LabelItem
         * list on PassengerInfo.
         */
        @SerializedName("label_info")
        public LabelInfo labelInfo;

        //IM组件相关内容
        @SerializedName("show_im")
        public boolean show_im;

        /**
         * show_im and show_phone default to false when their keys are missing.
         */
        @SerializedName("show_phone")
        public boolean show_phone;

        @SerializedName("im_key")
        public String im_key;

        @SerializedName("voip_session_id")
        public String voipSessionId;

    }

    /**
     * Shared shape for every actionable entry; disabled defaults to false and page_type to 0 when
     * absent.
     */
    public static class Operation implements Serializable {
        @SerializedName("event_id")
        public String event_id;
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String sub_title;
        @SerializedName("url")
        public String url;
        @SerializedName("page_type")
        public int page_type;
        @SerializedName("disabled")
        public boolean disabled;
    }

    public static class PayMentView implements Serializable {
        @SerializedName("pay_text")
        public String pay_text;
        @SerializedName("pay_icon")
        public String pay_icon;
        @SerializedName("background_color")
        public String background_color;
        @SerializedName("font_color")
        public String font_color;
    }

    public static class ReceiverInfo implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("receiver_role")
        public String receiver_role;
        @SerializedName("head_img")
        public String head_img;
        /**
         * Mapped from call_phone, while PassengerInfo takes its phone from a key named phone.
         */
        @SerializedName("call_phone")
        public String phone;
    }

    public static class PassengerInfo implements Serializable {
        /**
         * Kept as a long, whereas the order id in OrderDetail is a string.
         */
        @SerializedName("passenger_id")
        public long passenger_id;
        @SerializedName("passenger_role")
        public String passenger_role;
        @SerializedName("phone")
        public String phone;
        @SerializedName("headpic")
        public String headpic;
        @SerializedName("badge_icon")
        public String badgeIcon;
        @SerializedName("badge_logic")
        public boolean badgeLogic;
        @SerializedName("star")
        public String star;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("status_info")
        public StatusInfo status_info;
        @SerializedName("pay_info")
        public PayInfo pay_info;
        @SerializedName("cpf_auth")
        public String cpfAuth;
        @SerializedName("card_bind")
        public String cardBind;
        @SerializedName("labels")
        public List<LabelItem> labels;
        @SerializedName("travel_frequency")
        public String travelFrequency;
        /**
         * Values are untyped, so JSON numbers arrive as Double and nested objects as maps.
         */
        @SerializedName("track")
        public Map<String, Object> track;
        @SerializedName("is_jump")
        public boolean isJump;
        @SerializedName("avatar_shade_stage")
        public List<Integer> avatarShadeStage;
    }

    /**
     * Differs from LabelInfo: carries an icon URL and no text color.
     */
    public static class LabelItem implements Serializable {

        @SerializedName("title")
        public String title;
        @SerializedName("bg_color")
        public String bgColor;
        @SerializedName("icon_url")
        public String iconUrl;
    }

    public static class PayInfo implements Serializable {
        @SerializedName("pay_desc")
        public String pay_desc;
        @SerializedName("pay_type")
        public int pay_type;
    }

    public static class StatusInfo implements Serializable {
        @SerializedName("status_desc")
        public String status_desc;
        @SerializedName("status_type")
        public int status_type;
    }

    public static class OrderDetail implements Serializable {
        @SerializedName("oid")
        public String oid;

        @SerializedName("area")
        public String area;
        /**
         * An int, not a boolean; this model does not decode it.
         */
        @SerializedName("is_carpool")
        public int is_carpool;
        @SerializedName("passenger_count_desc")
        public String passenger_count_desc;
        @SerializedName("passenger_count")
        public int passenger_count;
        /**
         * JSON business_id is stored in the field spelled bussines_id, which is the name to use in
         * code.
         */
        @SerializedName("business_id")
        public int bussines_id;
        @SerializedName("im_business_id")
        public int im_business_id;
        @SerializedName("sid")
        public int sid;
        @SerializedName("from")
        public String from;
        @SerializedName("to")
        public String to;
        @SerializedName("status")
        public int status;
        @SerializedName("strive_car_level")
        public String strive_car_level;

        @SerializedName("combo_info")
        public CombInfo combo_info;

        @SerializedName("combo_type")
        public int combo_type;

        /**
         * Same WayPointInfo type that NArriveWayPointResponse carries.
         */
        @SerializedName("way_point_info")
        public WayPointInfo way_point_info;
    }

    public static class CombInfo implements Serializable {
        @SerializedName("combo_desc")
        public String combo_desc;
    }

    /**
     * 停止听单的运营入口信息
     */
    public static class StopMatchOperation implements Serializable {

        /**
         * Only 1 counts as shown; an absent key leaves 0.
         */
        @SerializedName("is_show")
        public int is_show;

        @SerializedName("button_text")
        public String button_text;

        @SerializedName("button_enable")
        public int button_enable;

        @SerializedName("pft_user_guide_text")
        public String guide_text;

        @SerializedName("floating_layer_title")
        public String title;

        @SerializedName("floating_layer_subtitle")
        public String subtitle;

        @SerializedName("floating_layer_back_button")
        public String back_button;

        @SerializedName("floating_layer_confirm_button")
        public String confirm_button;

        /**
         * For example is_show 2 returns false; only exactly 1 is true.
         */
        public boolean isShow(){
            return is_show == 1;
        }

        /**
         * Same rule as isShow: button_enable 1 gives true, 0 or any other value false.
         */
        public boolean isButtonEnabled() {
            return button_enable == 1;
        }
    }
}
