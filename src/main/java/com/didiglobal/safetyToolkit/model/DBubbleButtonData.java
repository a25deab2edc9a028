/*
 * Gson model of the dBubbleButton response; it extends NBaseResponse, which supplies the errno the
 * presenter checks. Each JSON object maps to a nested Serializable bean. Integer flags count as on
 * only when equal to 1, as every isX helper here compares against 1. DBubbleButtonWrapper reads
 * and changes these public fields in place.
 */
package com.didiglobal.safetyToolkit.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class DBubbleButtonData extends NBaseResponse {

    @SerializedName("display")
    public int display;

    @SerializedName("button")
    public ButtonBean button;

    @SerializedName("share")
    public ShareBean share;

    @SerializedName("dashcam")
    public DashcamBean dashcam;

    @SerializedName("setting")
    public SettingBean setting;

    @SerializedName("emergency_call")
    public PhoneInfo emergencyCall;

    @SerializedName("emergency_hotline")
    public PhoneInfo emergencyHotline;

    @SerializedName("record_voice")
    public RecordVoiceBean recordVoiceBean;

    @SerializedName("rt_monitor")
    public MonitorBean monitorBean;

    @SerializedName("recommend")
    public String recommend;

    public static class ButtonBean implements Serializable {
        @SerializedName("status")
        public int status;
    }

    public static class ShareBean implements Serializable {
        @SerializedName("status")
        public int status;   // 1: sharing
    }

    public static class DashcamBean implements Serializable {
        @SerializedName("display")
        public int display;

        @SerializedName("status")
        public int status;  // dashcam status

        @SerializedName("url")
        public String url;
    }

    public static class SettingBean implements Serializable {
        @SerializedName("share_channel")
        public int shareChannel;
    }

    public static class PhoneInfo implements Serializable {
        @SerializedName("phone")
        public String phone;
        @SerializedName("display")
        public int display;

        public boolean isDisplay() {
            return display == 1;
        }
    }

    public static class RecordVoiceBean implements Serializable {
        @SerializedName("display")
        public int display;
        @SerializedName("can_start_order_status")
        public int[] canStartOrderStatus;
        @SerializedName("law_url")
        public String lawUrl;
    }

    public static class MonitorBean implements Serializable {
        @SerializedName("display")
        public int display;
        @SerializedName("title")
        public String title;
        @SerializedName("is_new")
        public int isNew;
        @SerializedName("config")
        public MonitorPageBean pageBean;

        public boolean isNewMonitor() {
            return isNew == 1;
        }

        public boolean isMonitorDisplay() {
            return display == 1;
        }
    }

    public static class MonitorPageBean implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("img_url")
        public String imgUrl;
        @SerializedName("monitor_switch")
        public int monitorSwitch;
        @SerializedName("monitor_switch_title")
        public String monitorSwitchTitle;

        public boolean isMonitorSwitchOn() {
            return monitorSwitch == 1;
        }
    }
}
