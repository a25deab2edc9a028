/*
 * Gson model of an unmatch guide: an is_show flag, a guide message with button text, and a popup
 * with a title, a message and a list of options. The popup looks options up by type: the first
 * with type 1 is the selected option and the first with type 0 is the default. Each option has
 * text, a type and an action holding a url.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;

public final class UnmatchInfoResponse extends NBaseResponse {


    @SerializedName("data")
    private UnmatchInfoData data;

    public final UnmatchInfoData getData() {
        return data;
    }

    public static final class UnmatchInfoData {
        /**
         * Primitive int, so a missing is_show reads as 0.
         */
        @SerializedName("is_show")
        private int is_show;

        @SerializedName("guide_msg")
        private GuideMsg guideMsg;


        public final GuideMsg getGuideMsg() {
            return guideMsg;
        }
    }

    public static final class GuideMsg {
        @SerializedName("show_msg")
        private String show_msg;

        @SerializedName("button_msg")
        private String button_msg;

        @SerializedName("popup")
        private GuidePopup popup;

        public final String getShowMsg() {
            return show_msg;
        }

        public final GuidePopup getPopup() {
            return popup;
        }

    }

    public static final class GuidePopup {
        @SerializedName("title")
        private String title;

        @SerializedName("show_msg")
        private String showMsg;

        @SerializedName("options")
        private List<GuideOption> optionsBtns;

        public final String getTitle() {
            return title;
        }


        public final String getShowMsg() {
            return showMsg;
        }

        //type == 1
        public final GuideOption getSelectedOption() {
            // A missing options list gives null rather than an exception.
            if (optionsBtns == null) {
                return null;
            }
            // Scans in JSON order and returns the first match; for example, types 0, 1, 1 return
            // the second option, and with no type 1 the result is null.
            for (GuideOption optionBtn : optionsBtns) {
                if (optionBtn.getType() == 1) {
                    return optionBtn;
                }
            }
            return null;
        }

        //type == 0
        public final GuideOption getDefaultOption() {
            if (optionsBtns == null) {
                return null;
            }
            // Same scan for type 0: options typed 1, 0 yield the second, and an option with no
            // type key also matches here, since a missing int reads as 0.
            for (GuideOption optionBtn : optionsBtns) {
                if (optionBtn.getType() == 0) {
                    return optionBtn;
                }
            }
            return null;
        }


    }

    public static final class GuideOption {
        @SerializedName("text")
        private String text;

        @SerializedName("type")
        private int type;

        @SerializedName("data")
        private GuideOptionAction data;

        public final String getText() {
            return text;
        }

        public final int getType() {
            return type;
        }

    }

    public static final class GuideOptionAction {
        @SerializedName("url")
        private String url;
    }

}
