/*
 * Gson model of a trip's safety detail response: order id and status, menus, a banner, a passenger
 * verification card, bubbles, trip settings and spoken prompts, nested as static classes. Equality
 * and hash use only dataVersion, so two responses with the same version count as the same detail
 * whatever their other fields hold. Settings can also be rewritten after parsing, as
 * TripSettingsProvider does before handing the bean back to the repository.
 */
package com.didiglobal.driver.comp.safetoolkit.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SFDetailBean extends NBaseResponse {
    @SerializedName("oid")
    public String oid;

    @SerializedName("status")
    public String status;

    @SerializedName("push_id")
    public String pushId;

    @SerializedName("data_version")
    public String dataVersion;

    /**
     * Gson leaves this at 0 when the key is absent from the JSON.
     */
    @SerializedName("bubble_cycle")
    public int bubbleCycle;

    @SerializedName("menus")
    public Menus menus;

    @SerializedName("banner")
    public Banner banner;

    @SerializedName("pax_verify_card")
    public PaxVerifyCard paxVerifyCard;

    /**
     * Each entry is a BubbleInfo2, which reads its own id from its track map.
     */
    @SerializedName("bubbles")
    public List<BubbleInfo2> bubbles;

    @SerializedName("setting")
    public TripSetting setting;

    @SerializedName("tts")
    public Tts tts;

    /**
     * Each detail may carry its own buttons, and those use the top-level BannerButton type rather
     * than a class nested here.
     */
    public static class Banner {
        @SerializedName("bg_type")
        public String bgType;

        @SerializedName("details")
        public List<BannerDetail> details;

        @SerializedName("push_id")
        public String pushId;

        public static class BannerDetail {
            @SerializedName("action")
            public String action;

            @SerializedName("content")
            public String content;

            @SerializedName("type")
            public String type;

            @SerializedName("buttons")
            public List<BannerButton> buttons;

            @SerializedName("track")
            public Map<String, Object> track;
        }
    }

    public static class BannerButton {
        @SerializedName("content")
        public String content;

        @SerializedName("action")
        public String action;

        @SerializedName("push_id")
        public String pushId;

        @SerializedName("track")
        public Map<String, Object> track;
    }

    /**
     * Any group absent from the JSON stays null rather than an empty list.
     */
    public static class Menus {
        @SerializedName("top_menus")
        public List<MenuItem> topMenus;

        @SerializedName("bottom_menus")
        public List<MenuItem> bottomMenus;

        @SerializedName("other_menus")
        public List<MenuItem> otherMenus;

        public static class MenuItem {
            @SerializedName("title")
            public String title;

            @SerializedName("sub_title")
            public String subTitle;

            @SerializedName("status")
            public String status;

            @SerializedName("icon_url")
            public String iconUrl;

            @SerializedName("icon_url_dark")
            public String iconUrlDark;

            @SerializedName("action")
            public String action;

            @SerializedName("track")
            public Map<String, Object> track;
        }
    }

    public static class Tts {
        @SerializedName("recording_tts")
        public String recordingTts;

        @SerializedName("to_dest_recording_tts")
        public String toDestRecordingTts;
    }

    /**
     * TripSettingsProvider.fillSetting overwrites all six fields here from the native settings,
     * creating this object first if the response had none.
     */
    public static class TripSetting {
        @SerializedName("share_status")
        public int shareStatus;

        @SerializedName("auto_voice_switch")
        public  int autoVoiceSwitch;

        @SerializedName("force_record")
        public int forceRecord;

        @SerializedName("can_start_voice")
        public int canStartVoice;

        /**
         * fillSetting always assigns a fresh list here, left empty when the native side sends
         * none.
         */
        @SerializedName("can_start_order_status")
        public List<Integer> canStartOrderStatus;

        @SerializedName("share_channel")
        public int shareChannel;
    }

    /**
     * Implements Serializable, as do PaxInfo, VerifyInfoItem and RuleInfo, while the outer bean
     * does not.
     */
    public static class PaxVerifyCard implements Serializable {
        @SerializedName("not_verify_text")
        public String notVerifyText;

        @SerializedName("pax_info")
        public PaxInfo paxInfo;

        @SerializedName("verify_infos")
        public List<VerifyInfoItem> verifyInfos;

        @SerializedName("rule_info")
        public RuleInfo ruleInfo;

        @SerializedName("track")
        public Map<String, Object> track;
    }

    public static class PaxInfo implements Serializable {
        @SerializedName("avatar")
        public String avatar;

        @SerializedName("verify_icon")
        public String verifyIcon;

        @SerializedName("name")
        public String name;

        @SerializedName("grade")
        public String grade;

        @SerializedName("star")
        public String star;

        @SerializedName("star_icon")
        public String starIcon;

        @SerializedName("star_icon_dark")
        public String starIconDark;
    }

    // 验证信息
    public static class VerifyInfoItem implements Serializable {
        @SerializedName("icon")
        public String icon;

        @SerializedName("name")
        public String name;

        @SerializedName("desc")
        public String desc;
    }

    public static class RuleInfo implements Serializable {
        /**
         * The Java names carry a rule prefix that the JSON keys icon, desc and url lack.
         */
        @SerializedName("icon")
        public String ruleIcon;

        @SerializedName("desc")
        public String ruleDesc;

        @SerializedName("url")
        public String ruleUrl;
    }

    /**
     * Checks the exact class first, so a subclass instance never equals an SFDetailBean. It then
     * matches dataVersion, and two null versions also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SFDetailBean bean = (SFDetailBean) o;
        return Objects.equals(dataVersion, bean.dataVersion);
    }

    /**
     * Hashes the same single field as equals, so equal beans get equal hashes; a null version
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(dataVersion);
    }
}
