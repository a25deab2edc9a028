/*
 * Gson-mapped model of the driver wallet response, whose data member holds a header of daily
 * earnings figures and links, an untyped menu list and a popup window. WithdrawManageData and
 * WithdrawMethod describe the withdrawal channel picker that WithdrawManageDialogV2 and
 * WithdrawMethodListAdapter render. Each field is filled from the JSON key named in its
 * @SerializedName, so a Java field can be renamed freely, but changing the key string changes
 * which JSON member fills it. toString serialises the whole object back to JSON for logging.
 */
package com.didiglobal.driver.main.wallet.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.io.Serializable;
import java.util.List;

public class GetDriverWalletResponse extends NBaseResponse implements Serializable {

    public class Header implements Serializable {
        @Deprecated
        @SerializedName("currency_symbol")
        public String currentSymbol;             //货币符号

        @Deprecated
        @SerializedName("currency_pos")
        public int currencyPos;

        @Deprecated
        @SerializedName("daily_earning")
        public String dailyEarning;              //日收入

        /**
         * Array form of the daily earning, kept next to the deprecated single-string dailyEarning.
         */
        @SerializedName("daily_earning_split")
        public String[] daily_earning_split;

        @Deprecated
        @SerializedName("income")
        public String income;                    //日可提现金额

        /**
         * String form of the withdrawable amount, read in place of the deprecated income field.
         */
        @SerializedName("income_display")
        public String income_display;            //日可提现金额,字符串类型
        @SerializedName("daily_url")
        public String dailyUrl;                  //日收入链接

        @SerializedName("online_detail_url")
        public String onlineDetailUrl;

        @SerializedName("total_detail_url")      //总账单明细链接
        public String totalDetailUrl;

        @SerializedName("daily_trips")           //当日完单数
        public String dailyTripsNum;

        @SerializedName("daily_earning_text")
        public String dailyEarningText;

        @SerializedName("income_text")
        public String incomeText;

        @SerializedName("daily_trips_text")
        public String dailyTripsDesc;
    }

    public class WithdrawManageData implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("desc_text")
        public String desciption;

        @SerializedName("cancel_btn_title")
        public String cancelBtnTitle;

        @SerializedName("done_btn_title")
        public String doneBtnTitle;

        @SerializedName("menu")
        public List<WithdrawMethod> withdrawMethodList;
    }

    /**
     * One selectable withdrawal channel; channelId is the value sent to the server when the driver
     * switches to this channel.
     */
    public class WithdrawMethod implements Serializable {
        @SerializedName("channel_id")
        public String channelId;

        @SerializedName("menu_text")
        public String menuText;

        @SerializedName("menu_down_text")
        public String menuDownText;

        @SerializedName("menu_icon")
        public String menuIcon;

        @SerializedName("menu_down_text_color")
        public String menuDownTextColor;

        @SerializedName("menu_icon_selected")
        public String menuIconSelected;

        /**
         * The adapter treats "1" as the selected channel and any other value as unselected, and
         * rewrites this field to "1" or "0" as the driver taps rows.
         */
        @SerializedName("is_default_channel")
        public String defaultChannelFlag;
    }

    public class PopupWindow implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("confirm_button")
        public String confirm_button;

        @SerializedName("rule_url")
        public String rule_url;

        @SerializedName("rule_text")
        public String rule_text;
    }

    public class Data implements Serializable {
        @SerializedName("header")
        public Header header;

        /**
         * Declared as a list of Object, so Gson leaves each entry as generic JSON-shaped values
         * rather than WithdrawMethod instances.
         */
        @SerializedName("menu")
        public List<Object> menu;

        @SerializedName("popup_window")
        public PopupWindow popup_window;
    }

    @SerializedName("data")
    public Data data;

    @Override
    public String toString() {
        // The superclass string is the fallback, and it is returned unchanged if Gson
        // serialisation throws.
        String result = super.toString();

        try {
            result = GsonProvider.getGson().toJson(this);
        } catch (Exception ex) {
        }

        return result;
    }
}
