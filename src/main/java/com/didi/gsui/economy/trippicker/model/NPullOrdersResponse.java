/*
 * Gson model of the pull-orders reply. The base response carries one data object, OrderData, which
 * holds two order collections, OrderItem rows under the key list and OrderCard cards under
 * order_list. OrderData also holds sort options, the quick switch, top tips, and paging and
 * polling values. Nested classes mirror JSON sub-objects through SerializedName keys, and fields
 * without an annotation are mapped by their own names. autoResponseChecker inspects the parsed
 * sort options and returns the names of fields that failed its check.
 */
package com.didi.gsui.economy.trippicker.model;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NPullOrdersResponse extends NBaseResponse {
    @SerializedName("data")
    public OrderData data;

    /**
     * Holds the price change text, color and icon, with old and new values kept as strings;
     * is_first_time is an int flag that reads 0 when the key is absent.
     */
    public static class NewPriceInfo {
        @SerializedName("new_price_text")
        public String newPriceText;
        @SerializedName("new_price_text_color")
        public String newPriceTextColor;
        @SerializedName("new_price_icon")
        public String newPriceIcon;
        @SerializedName("old_price_val")
        public String oldPriceValue;
        @SerializedName("new_price_val")
        public String newPriceValue;
        @SerializedName("is_first_time")
        public int isFirstTime;
    }

    /**
     * Serializable, like Config, so a PopupInfo that holds both can be serialized as a whole.
     */
    public static class ThresholdInfo implements Serializable {
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("max_price")
        public String maxPrice;
        @SerializedName("min_tips")
        public String minTips;
        @SerializedName("max_tips")
        public String maxTips;
    }

    /**
     * Price amounts and step counts arrive as strings, while decimal, currency_position and
     * adjust_price_decimal are ints that default to 0 when missing.
     */
    public static class Config implements Serializable {
        @SerializedName("sub_price_count")
        public String subPriceCount;
        @SerializedName("current_price")
        public String currentPrice;
        @SerializedName("add_price_count")
        public String addPriceCount;
        @SerializedName("decimal")
        public int decimal;
        @SerializedName("currency_position")
        public int currencyPosition;
        @SerializedName("currency_symbol")
        public String currencySymbol;
        @SerializedName("ipk_prefix")
        public String ipkPrefix;
        @SerializedName("ipk_suffix")
        public String ipkSuffix;
        @SerializedName("ipk_divisor")
        public String ipkDivisor;
        @SerializedName("adjust_price_decimal")
        public int adjustPriceDecimal;
    }

    /**
     * Popup content for the other-option entry; block_pull_order defaults to false and ttl to 0
     * when their keys are absent.
     */
    public static class PopupInfo implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("ttl")
        public int ttl;
        @SerializedName("tips")
        public String tips;
        @SerializedName("threshold_info")
        public ThresholdInfo thresholdInfo;
        @SerializedName("block_pull_order")
        public boolean blockPullOrder;
        @SerializedName("config")
        public Config config;
    }

    public static class OtherOption {
        @SerializedName("icon")
        public String icon;
        @SerializedName("popup_info")
        public PopupInfo popupInfo;
    }

    /**
     * One selectable bargain choice: an int id paired with its display text.
     */
    public static class BargainOption {
        @SerializedName("bargaining_price_id")
        public int bargainingPriceId;
        @SerializedName("price_display")
        public String priceDisplay;
    }

    public static class BargainInfo {
        @SerializedName("wait_title")
        public String wait_title;
        @SerializedName("wait_subtitle")
        public String wait_subtitle;
        @SerializedName("wait_time")
        public int wait_time;

        /**
         * Static, so Gson skips it during parsing, and all BargainInfo instances share one value.
         */
        public static int sleepSeconds;

        @SerializedName("current_timestamp")
        public int current_timestamp;
        @SerializedName("total_count_down_seconds")
        public int total_count_down_seconds;
        @SerializedName("count_down_timestamp")
        public int count_down_timestamp;
        @SerializedName("bargain_status")
        public int bargain_status;
        /**
         * Also static and outside parsing; it starts at 1 and is shared, not held per instance.
         */
        public static int defaultStatus = 1;

        /**
         * A bargain reply embeds its own OrderItem, separate from the order lists in OrderData.
         */
        @SerializedName("order")
        public OrderItem order;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;

    }

    public static class StriveOrder {
        @SerializedName("btn_text")
        public String btnText;
    }

    /**
     * Groups the actions of an order card: bargain state, the other-option popup, the bargain
     * choices and the plain strive button text.
     */
    public static class StriveButton {
        @SerializedName("bargain_info")
        public BargainInfo bargainInfo;
        @SerializedName("other_option_info")
        public OtherOption otherOptionInfo;
        @SerializedName("bargaining_options")
        public List<BargainOption> bargainingOptions;
        @SerializedName("strive_order")
        public StriveOrder strive_order;

    }

    /**
     * One passenger text line, with one ThemeStyle for light mode and one for night mode.
     */
    public static class PassengerInfoItem {
        @SerializedName("light_style")
        public ThemeStyle lightStyle;

        @SerializedName("night_style")
        public ThemeStyle nightStyle;

        @SerializedName("text")
        public String text;
    }

    public static class PassengerInfo2 {
        @SerializedName("info_list")
        public List<PassengerInfoItem> passengerInfoListItem;
    }


    /**
     * Address text, color and icon URLs for light and dark themes, plus a danger icon; colors and
     * URLs stay raw strings.
     */
    public static class MapPoint {
        @SerializedName("address_desc")
        public String addressDesc;
        @SerializedName("address_title")
        public String addressTitle;
        @SerializedName("address_color")
        public String addressColor;
        @SerializedName("icon_url_light")
        public String iconUrlLight;
        @SerializedName("icon_url_dark")
        public String iconUrlDark;
        @SerializedName("danger_icon")
        public String dangerIcon;
    }

    public static class MapInfo {
        @SerializedName("map_points")
        public List<MapPoint> mapPoints;

    }

    /**
     * Foreground and background colors plus an icon, shared by passenger lines, extra fees and
     * declare info.
     */
    public static class ThemeStyle {
        @SerializedName("fg_color")
        public String fgColor;
        @SerializedName("bg_color")
        public String bgColor;
        @SerializedName("icon")
        public String icon;

    }

    public static class ExtraFee {
        @SerializedName("text")
        public String text;
        @SerializedName("night_style")
        public ThemeStyle nightStyle;
        @SerializedName("light_style")
        public ThemeStyle lightStyle;
    }


    public static class TotalIncome {
        @SerializedName("title")
        public String title;
        @SerializedName("price")
        public String price;
        @SerializedName("currency")
        public String currency;

    }

    public static class PriceInfo {
        @SerializedName("total_income")
        public TotalIncome totalIncome;
        @SerializedName("new_price_info")
        public NewPriceInfo newPriceInfo;

    }

    public static class DeclareInfo {
        @SerializedName("text")
        public String text;
        @SerializedName("night_style")
        public ThemeStyle nightStyle;
        @SerializedName("light_style")
        public ThemeStyle lightStyle;
        @SerializedName("key")
        public String key;

    }

    /**
     * The card form of an order, read from order_list; it nests passenger, price, map, declare and
     * action blocks instead of the flat fields of OrderItem.
     */
    public static class OrderCard {
        @SerializedName("order_id")
        public String order_id;//订单id
        @SerializedName("status")
        public int status;
        @SerializedName("show_count_down")
        public boolean show_count_down;//是否开启倒计时
        /**
         * Unlike OrderItem, this field is read from the camel-case key countDownTimestamp, so the
         * two classes expect different JSON names for it.
         */
        @SerializedName("countDownTimestamp")
        public int count_down_timestamp;//倒计时时间
        @SerializedName("is_new_order")
        public int is_new_order;//是否新订单

        @SerializedName("current_timestamp")
        public int current_timestamp;//服务端时间戳

        @SerializedName("passenger_info")
        public PassengerInfo2 passengerInfo;//乘客信息展示区域

        @SerializedName("price_info")
        public PriceInfo priceInfo;//价格区域
        @SerializedName("map_info")
        public MapInfo mapInfo;//地图区域，包含起终点信息
        @SerializedName("declare_info")
        public DeclareInfo declareInfo;//申报提醒
        @SerializedName("extra_fee_list")
        public List<ExtraFee> extraFeeList;//增值服务费项
        @SerializedName("strive_btn")
        public StriveButton striveBtn;

        @SerializedName("content")
        public String content;
        @SerializedName("center")
        public String center;
        @SerializedName("cyborg_token")
        public String cyborgToken;

        @SerializedName("order_tag")
        public String orderTag;//订单标签

        /**
         * These three have no SerializedName, so Gson fills them only from keys named exactly
         * selected, orderIndex and orderCount; otherwise they stay false and 0.
         */
        public boolean selected;
        public int orderIndex;
        public int orderCount;

    }

    /**
     * A flat order row read from the list key, with addresses, distance, risk and passenger fields
     * at the top level.
     */
    public static class OrderItem {
        @SerializedName("order_id")
        public String order_id;//订单id
        @SerializedName("status")
        public int status;
        @SerializedName("show_count_down")
        public boolean show_count_down;//是否开启倒计时
        /**
         * Gson builds this class through its no-arg constructor, so a missing key keeps the
         * initializer: 0 here and 1 for is_show_accept, which shows the accept button by default.
         */
        @SerializedName("is_show_bargaining")
        public int isShowBargainButton = 0;//是否显示"抬一抬"按钮
        @SerializedName("is_show_accept")
        public int isShowAcceptButton = 1;//是否显示"接单"按钮

        @SerializedName("count_down_timestamp")
        public int count_down_timestamp;//倒计时时间
        @SerializedName("current_timestamp")
        public int current_timestamp;//服务端时间戳
        @SerializedName("head_img")
        public String head_img;//乘客头像
        @SerializedName("is_new_order")
        public int is_new_order;//是否新订单
        @SerializedName("order_tag")
        public List<String> order_tag;//订单标签

        @SerializedName("dest_address")
        public String dest_address;//终点地址
        @SerializedName("start_address")
        public String start_address;//起点地址
        @SerializedName("start_dest_distance")
        public String start_dest_distance;//起终点距离

        @SerializedName("is_danger")
        public int is_danger;//订单风险级别
        @SerializedName("danger_msg")
        public String danger_msg;//订单提示

        @SerializedName("passenger_star")
        public String passenger_star;//乘客星级
        @SerializedName("frequency")
        public String frequency;//乘客使用频次
        @SerializedName("new_price_info")
        public NewPriceInfo newPriceInfo;
        @SerializedName("info")
        public List<LabeledValue> infos;
        @SerializedName("content")
        public String content;
        @SerializedName("cyborg_token")
        public String cyborgToken;
        /**
         * Without an annotation, selected and orderIndex are matched by field name and default to
         * false and 0.
         */
        public boolean selected;

        public int orderIndex;

        @SerializedName("pk_type")
        public int pk_type;//是否为pk单

    }

    /**
     * The key and value pair for one sort option; autoResponseChecker flags a blank value.
     */
    public static class SortData implements Serializable {
        @SerializedName("value")
        public String value;
        @SerializedName("key")
        public String key;
    }

    public static class LabeledValue {
        @SerializedName("key")
        public String key;
        @SerializedName("title")
        public String title;
        @SerializedName("value")
        public String value;
    }

    /**
     * There is no SerializedName here, so the JSON keys must match the field names value, name,
     * title, desc and tips exactly.
     */
    public static class QuickSwitch implements Serializable {
        public int value;
        public String name;
        public String title;
        public String desc;
        public List<String> tips;
    }

    public static class OrderData {
        /**
         * Flat OrderItem rows; the OrderCard rows come separately from order_list into card_list.
         */
        @SerializedName("list")
        public List<OrderItem> list;
        @SerializedName("order_list")
        public List<OrderCard> card_list;
        @SerializedName("sort_way")
        public List<SortData> sort_way;
        @SerializedName("novice_url")
        public String novice_url;//抢单小白指南
        @SerializedName("sleep_time")
        public int sleep_time;//抢单页面的轮询间隔
        /**
         * total_num, has_next and trip_limit are plain ints that read 0 when the server omits
         * them.
         */
        @SerializedName("total_num")
        public int total_num;

        @SerializedName("toast")
        public String toast;
        /**
         * Banner tips come from the key tips, and TopTips keeps its lines under content.
         */
        @SerializedName("tips")
        public TopTips top_tips;//顶部banner
        /**
         * A long, unlike the int timestamps used by the order classes.
         */
        @SerializedName("top_tips_close_time")
        public long top_tips_close_time;
        @SerializedName("quick_switch")
        public QuickSwitch quick_switch;
        @SerializedName("list_tips")
        public String list_tips;
        @SerializedName("has_next")
        public int has_next;
        @SerializedName("ui_version")
        public String ui_version;

        @SerializedName("trip_limit")
        public int trip_limit;

        @SerializedName("waiting_trip_num")
        public int waiting_trip_num;
    }

    @Override
    public List<String> autoResponseChecker(String jsonString) {
        // 排序方式中存在空 value 时，标记 "value" 字段异常
        final List<String> results = new ArrayList<>();
        // A null data object or an empty sort list gives an empty result.
        if (data != null && CollectionUtil.isNotEmpty(data.sort_way)) {
            for (SortData sortData : data.sort_way) {
                if (TextUtil.isBlank(sortData.value)) {
                    results.add("value");
                    // Stops at the first blank value, so "value" appears at most once however many
                    // options are blank; for example, values "a", "", "b" give ["value"].
                    break;
                }
            }
        }
        return results;
    }

    /**
     * Banner model: a title and a list of content lines, with the list stored in a field named
     * top_tips.
     */
    public static class TopTips {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public List<String> top_tips;

    }
}
