/*
 * Models the reply to changing the driver's online status. Besides auth data, it can carry
 * governance, listen-mode, popup, offline-intervention, upgrade, safety, invoice, status-banner,
 * terms and select-mode blocks, each under its own key and each null when absent. Several nested
 * models implement Serializable so the response can go through Java serialization. The non-static
 * inner classes keep a reference to their enclosing response, which is serialized along with them.
 */
package com.didiglobal.driver.online;

import com.didiglobal.driver.listen.NListenModeResponse;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class NSetOnlineStatusResponse extends NBaseResponse implements Serializable {
    /**
     * Fixed at 1L; changing it makes earlier serialized forms fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read from the auth_data key, not data.
     */
    @SerializedName("auth_data")
    public NSetOnlineStatusData data;

    //管控信息
    @SerializedName("governance_data")
    public GovernAnceData governAnceData;

    //听单模式信息
    @SerializedName("level_mode_info")
    public LevelModeInfo mLevelModeInfo;

    @SerializedName("vehicle_type")
    public int vehicle_type;

    /**
     * InterveneInfo is the same model DIndexInfoData uses for common_popup.
     */
    @SerializedName("popup")
    public InterveneInfo popupData;

    //下线拦截
    @SerializedName("remind_data")
    public OffInterveneData offInterveneData;

    //升级引导信息
    @SerializedName("upgrade_info")
    public UpgradeInfo mUpradeInfo;

    @SerializedName("safety_god_data")
    public SafetyGodData safety_god_data;

    @SerializedName("prompt_data")
    public StartOffInterveneData startOffInterveneData;

    @SerializedName("invoice_data")
    public InvoiceModel invoiceModel;

    //驾驶员状态信息
    @SerializedName("driver_status_info")
    public OnlineDriverStatusInfo mDriverStatusInfo;

    /**
     * Uses CheckTerms, whose isDisplay is true only for display == 1.
     */
    @SerializedName("minos_data")
    public CheckTerms minos_data;

    @SerializedName("select_mode")
    public ComfortStartOffInfo selectMode;

    /**
     * 管控信息
     */
    public class GovernAnceData implements Serializable {
        @SerializedName("errno")
        public int errno;
        @SerializedName("title")
        public String title;
        @SerializedName("errmsg")
        public String errmsg;
        @SerializedName("content")
        public String content;
        @SerializedName("btn_title")
        public String btnTitle;

    }

    //升级弹窗信息
    public class UpgradeInfo {
        @SerializedName("img_url")
        public String imgUrl;
        @SerializedName("redirect_url")
        public String redirectUrl;
        @SerializedName("activity_id")
        public String activityId;
    }


    /**
     * 听单模式信息
     */
    public class LevelModeInfo {
        /**
         * receiveLevel and receiveLevelType are strings here, while NGetOnlineStatus reads the
         * same receive_level_type key as an int.
         */
        @SerializedName("receive_level")
        public String receiveLevel;  //自定义收单等级
        @SerializedName("receive_level_type")
        public String receiveLevelType;  //自定义二级收单等级类型
        @SerializedName("receive_level_tips")
        public String mReceiveLevelTips;
        @Deprecated
        @SerializedName("level_mode_switch")
        public NListenModeResponse.StrangeArrayList<NListenModeResponse.CarLevelModeItem> mLevelModeSwitchList;
    }

    //上下班干预弹窗文案
    public class OnlineDriverStatusInfo {
        @SerializedName("title_bar")
        public String titleBar;
        @SerializedName("to")
        public String to;
        @SerializedName("start_lock_time")
        public String startLockTime;
        @SerializedName("end_lock_time")
        public String endLockTime;
        @SerializedName("context")
        public String context;//上下班拦截信息
    }

    /**
     * registered is a JSON boolean, unlike the int flags elsewhere; a missing key leaves it false.
     */
    public class InvoiceModel implements Serializable {
        @SerializedName("registered")
        public boolean registered;//是否已经登记代征
        @SerializedName("hintMessage")
        public String hintMessage;
        @SerializedName("prefixRfc")
        public String prefixRfc;
        @SerializedName("agreementUrl")
        public String agreementUrl;
    }

    /**
     * 经纬度
     */
    public class DesLocation implements Serializable {
        /**
         * Both default to 0.0 when the key is absent, which is also a valid coordinate, so a
         * missing value can't be told apart from 0 by the value alone.
         */
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }

    //下线干预信息
    public class OffInterveneData implements Serializable {
        /**
         * desLocation uses DesLocation, which is Serializable like this class, so the whole block
         * can be serialized.
         */
        @SerializedName("displayType")
        public int displayType;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("leftButton")
        public String leftButton;
        @SerializedName("rightButton")
        public String rightButton;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("interveneName")
        public String interveneName;
        @SerializedName("desLocation")
        public DesLocation desLocation;
    }
    //上下线提示信息
    public class StartOffInterveneData implements Serializable {
        @SerializedName("msg")
        public String msg;
        @SerializedName("btn_left")
        public String btnLeft;
        @SerializedName("btn_right")
        public String btnRight;
        @SerializedName("left_url")
        public String leftUrl;
        @SerializedName("right_url")
        public String rightUrl;
    }

    /**
     * Static nested, unlike the other nested classes here, so it needs no enclosing response; its
     * Java field names differ from the keys (god_biz_code becomes biz_code, cards_image_code
     * becomes cards_imgCode).
     */
    public static class SafetyGodData {
        @SerializedName("god_biz_code")
        public int biz_code;
        @SerializedName("cards_image_code")
        public String cards_imgCode;
        @SerializedName("keeper_id")
        public String keeper_id;

    }

}
