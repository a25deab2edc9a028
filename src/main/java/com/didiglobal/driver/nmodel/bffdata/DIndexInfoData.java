/*
 * Models the main-page index payload: which entry buttons to show, the driver's status banner, ban
 * info, several popups (general, face verification, birthday, common intervention), a floating
 * window, a bank-transfer notice and heat-map settings. Each part arrives under its own JSON key
 * and maps onto a nested model. showSetListenModeButtonActive starts at 1, so without its key it
 * stays 1, while the other int flags default to 0. Only the face-verification popup, its two
 * buttons and the heat-map config carry logic: the popup types compare case-insensitively through
 * sameIgnoringCase, and HeatMapInfo validates map types and offers a shared client-side fallback.
 */
package com.didiglobal.driver.nmodel.bffdata;

import com.didiglobal.driver.home.component.message.model.BanInfo;
import com.didiglobal.driver.online.InterveneInfo;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.Collections;
import java.util.List;

public class DIndexInfoData extends NBaseResponse {

    /**
     * 是否显示听单模式按钮
     */
    @SerializedName("show_set_listen_mode_button_active")
    public int showSetListenModeButtonActive = 1;

    /**
     * 是否显示车队管理按钮
     */
    @SerializedName("show_fleet_management_button_active")
    public int showFleetManagementButtonActive;

    @SerializedName("show_selection_hall")
    public int show_selection_hall;

    @SerializedName("driver_status_info")
    public DriverStatusInfo mDriverStatusInfo;

    @SerializedName("redirect_url_main_page")
    public String redirect_url_main_page;

    @SerializedName("is_hall_need_online")
    public int is_hall_need_online;


    @SerializedName("ban_info")
    public BanInfo banInfo;

    @SerializedName("popup")
    public PopupInfo popup;

    @SerializedName("open_ride_brand")
    public String openRideBrand;
    @SerializedName("show_open_ride")
    public int showOpenRide;

    @SerializedName("bank_transfer_info")
    public BankTransferInfo bankTransferInfo;

    @SerializedName("floating_window")
    public FloatingWindow floating_window;

    /**
     * Uses the InterveneInfo model from the online package for the common_popup key.
     */
    @SerializedName("common_popup")
    public InterveneInfo commonPopup;

    /**
     * options is untyped (List<Object>), so its entries come back as generic JSON structures, and
     * callers must cast them.
     */
    public static class FloatingWindow{
        @SerializedName("icon_url")
        public String icon_url;
        @SerializedName("title")
        public String title;
        @SerializedName("context")
        public String context;
        @SerializedName("options")
        public List<Object> options;

    }

    public static class BankTransferInfo{
        @SerializedName("is_show")
        public int is_show;
        @SerializedName("text")
        public String text;
        @SerializedName("type")
        public String type;
        @SerializedName("url")
        public String url;
    }

    /**
     * Unlike FloatingWindow, context here is an array of strings, and options are typed
     * PopupOption entries.
     */
    public static class PopupInfo{
        @SerializedName("title")
        public String title;
        @SerializedName("context")
        public String[] context;
        @SerializedName("options")
        public List<PopupOption> options;

    }

    public static class PopupOption{
        @SerializedName("text")
        public String text;
        @SerializedName("type")
        public int type;
        @SerializedName("url")
        public String url;
    }

    @SerializedName("face_verify_pop")
    public FaceVerifyPopup faceVerifyPop;

    @SerializedName("driver_birth_info")
    public DriverBirthInfo drvBirthDayInfo;

    /** Both null, or equal ignoring case. */
    private static boolean sameIgnoringCase(String a, String b) {
        // Example: ("OK", "ok") gives true, (null, null) true, (null, "") false; a non-null a with
        // a null b is false because equalsIgnoreCase returns false for null.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    //人脸识别弹窗信息
    public static class FaceVerifyPopup {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("button_close")
        public CloseButton close;
        @SerializedName("button_verify")
        public VerifyButton verify;

        /**
         * Equal when title and content match ignoring case and both buttons equal the other's; if
         * this popup's close or verify is null the result is false, so such a popup equals only
         * itself through the identity check.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == this){
                return true;
            }
            if(obj == null){
                return false;
            }
            if(!(obj instanceof FaceVerifyPopup)){
                return false;
            }
            FaceVerifyPopup faceVerifyPop = (FaceVerifyPopup)obj;
            // Button comparison is left to CloseButton.equals and VerifyButton.equals, whose
            // string fields also compare ignoring case.
            if(sameIgnoringCase(this.title, faceVerifyPop.title)
                    && sameIgnoringCase(this.content, faceVerifyPop.content)
                    && this.close != null  && this.close.equals(faceVerifyPop.close)
                    && this.verify != null  && this.verify.equals(faceVerifyPop.verify))
                return true;
            else
                return false;
        }
    }

    //关闭按钮信息
    public static class CloseButton {
        @SerializedName("text")
        public String text;
        @SerializedName("action")
        public String action;

        /**
         * Two close buttons match when text and action agree ignoring case, with null matching
         * only null.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == this){
                return true;
            }
            if(obj == null){
                return false;
            }
            if(!(obj instanceof CloseButton)){
                return false;
            }
            CloseButton close = (CloseButton)obj;
            if(sameIgnoringCase(this.text, close.text)
                    && sameIgnoringCase(this.action, close.action))
                return true;
            else
                return false;
        }
    }

    //验证按钮信息
    public static class VerifyButton {
        @SerializedName("text")
        public String text;
        @SerializedName("action")
        public String action;
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("biz_code")
        public int bizCode;

        /**
         * The strings (text, action, sessionId) compare ignoring case, but bizCode must be exactly
         * equal, so a different code makes otherwise identical buttons unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == this){
                return true;
            }
            if(obj == null){
                return false;
            }
            if(!(obj instanceof VerifyButton)){
                return false;
            }
            VerifyButton verify = (VerifyButton)obj;
            if(sameIgnoringCase(this.text, verify.text)
                && sameIgnoringCase(this.action, verify.action)
                && sameIgnoringCase(this.sessionId, verify.sessionId)
                && this.bizCode == verify.bizCode)
                return true;
            else
                return false;
        }
    }

    /**
     * 生日提示相关信息model
     */
    public static class DriverBirthInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("btn_no")
        public String btnCancel;
        @SerializedName("btn_yes")
        public String btnOk;
    }




    public static class DriverStatusInfo{
        @SerializedName("title_bar")
        public String title_bar;
        @SerializedName("title")
        public String title;
        @SerializedName("reason")
        public String reason;
        @SerializedName("reason_detail")
        public String reason_detail;
        @SerializedName("to")
        public String to;
        @SerializedName("start_lock_time")
        public String start_lock_time;
        @SerializedName("end_lock_time")
        public String end_lock_time;
        @SerializedName("button_link")
        public String button_link;
        @SerializedName("button_text")
        public String button_text;
        @SerializedName("color")
        public int color;
        @SerializedName("click_type")
        public int click_type;
        public int localPriority = 1;
        @SerializedName("status")
        public int status;

        @SerializedName("ban_time")
        public String banTime;
        @SerializedName("conectar_status")
        public int conectarStatus;
        @SerializedName("ban_time_icon")
        public int banTimeIcon;
        @SerializedName("check_status")
        public int check_status;
        @SerializedName("bg_icon")
        public int bgIcon;

        @SerializedName("type")
        public int type;
        @SerializedName("global_id")
        public String globalId;
        @SerializedName("display_priority")
        public int displayPriority;

        @SerializedName("bg_color")
        public String bgColor;

        @SerializedName("event_id")
        public String event_id;

        /**
         * Lists only the fields from title_bar through click_type plus localPriority; status, the
         * ban fields, type, ids, priority, colors and event_id are left out.
         */
        @Override
        public String toString() {
            return "DriverStatusInfo{" +
                    "title_bar='" + title_bar + '\'' +
                    ", title='" + title + '\'' +
                    ", reason='" + reason + '\'' +
                    ", reason_detail='" + reason_detail + '\'' +
                    ", to='" + to + '\'' +
                    ", start_lock_time='" + start_lock_time + '\'' +
                    ", end_lock_time='" + end_lock_time + '\'' +
                    ", button_link='" + button_link + '\'' +
                    ", button_text='" + button_text + '\'' +
                    ", color=" + color +
                    ", click_type=" + click_type +
                    ", local_priority_temp=" + localPriority +
                    '}';
        }
    }

    public static class HeatMapInfo {

        /**
         * Backs getDefault; being static, it is shared by every HeatMapInfo and is not one of an
         * instance's own fields.
         */
        private static HeatMapInfo instance;

        @SerializedName("default_map")
        public int defaultMap; //大地图默认显示的地图类型
        @SerializedName("support_maps")
        public List<Integer> supportMapList; //大地图支持展示的地图样式

        /**
         * 校验地图配置：默认类型需在支持列表中，且类型只能是 0、1、2
         */
        public boolean isValidMapConfig() {
            // Rejects a missing or empty list and a default that isn't in it; contains autoboxes
            // defaultMap, so the check is by Integer value. Example: default 2 with [0,1] fails
            // here.
            if (this.supportMapList == null || supportMapList.isEmpty() || !supportMapList.contains(defaultMap)) {
                return false;
            }
            // Each entry must be 0, 1 or 2: default 1 with [0,1] passes, and default 0 with [0,3]
            // fails on 3; a null entry reached here throws NullPointerException on unboxing.
            for (int mapType : supportMapList) {
                if (!(mapType == 0 || mapType == 1 || mapType == 2)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 客户端填充的默认地图配置
         */
        public static HeatMapInfo getDefault() {
            // Created once on the first call and returned to every later caller, so changing its
            // public fields changes the fallback for all users.
            if (instance == null) {
                instance = new HeatMapInfo();
                instance.defaultMap = 2;
                // singletonList is immutable, so adding to or removing from this default's list
                // throws UnsupportedOperationException. The default (2 in [2]) passes
                // isValidMapConfig.
                instance.supportMapList = Collections.singletonList(2);
            }
            return instance;
        }
    }

    /**
     * 地图配置
     */
    @SerializedName("heat_map")
    public HeatMapInfo heatMapInfo;
}
