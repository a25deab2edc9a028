/*
 * Maps the JSON payload of a bottom-sheet task card onto plain fields through Gson @SerializedName
 * keys and exposes them only through getters, as the class has no setters. The top level holds
 * header strings and colors, a task status and three flags. It also points to four nested objects:
 * a detail link, a rule link, a progress block with task and duty arrays plus a bubble, and the
 * current time period. Each nested reference or array stays null when its key is absent, so
 * readers must null-check each level before going down, for example getProcess() before
 * getTaskList().
 */
package com.didiglobal.driver.component.bottomsheet.entity;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class BottomSheetResponse2 {
    @SerializedName("title")
    @Nullable
    private String title = "";
    @SerializedName("sub_title")
    @Nullable
    private String subTitle = "";
    @SerializedName("time")
    @Nullable
    private String time = "";
    @SerializedName("money")
    @Nullable
    private String money = "";
    /**
     * A primitive int, so a missing task_status reads as 0 and cannot be told apart from a status
     * sent as 0.
     */
    @SerializedName("task_status")
    private int taskStatus;
    /**
     * The keys card_bg_color and card_text_color land in fields named headCard..., so the getters
     * follow the field names, not the JSON keys.
     */
    @SerializedName("card_bg_color")
    @Nullable
    private String headCardBgColor = "";
    @SerializedName("card_text_color")
    @Nullable
    private String headCardTextColor = "";

    /**
     * The nested objects have no initializer and stay null unless the JSON carries the key with an
     * object value.
     */
    @SerializedName("detail")
    @Nullable
    private TitleLink detail;

    @SerializedName("rule_detail")
    @Nullable
    private RuleDetail ruleDetail;

    @SerializedName("process")
    @Nullable
    private Process process;

    @SerializedName("cur_time_period")
    @Nullable
    private TimePeriod curTimePeriod;

    /**
     * The three flags are primitive booleans, so an absent key reads as false; the class exposes
     * no getter for any of them.
     */
    @SerializedName("is_in_dispatch")
    private boolean isInDispatch;

    @SerializedName("is_in_fence")
    private boolean isInFence;

    @SerializedName("is_in_time")
    private boolean isInTime;

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getTime() {
        return this.time;
    }

    @Nullable
    public final String getMoney() {
        return this.money;
    }

    public final int getTaskStatus() {
        return this.taskStatus;
    }

    @Nullable
    public final String getHeadCardBgColor() {
        return this.headCardBgColor;
    }

    @Nullable
    public final String getHeadCardTextColor() {
        return this.headCardTextColor;
    }

    @Nullable
    public final TitleLink getDetail() {
        return this.detail;
    }

    @Nullable
    public final RuleDetail getRuleDetail() {
        return this.ruleDetail;
    }

    @Nullable
    public final Process getProcess() {
        return this.process;
    }

    @Nullable
    public final TimePeriod getCurTimePeriod() {
        return this.curTimePeriod;
    }

    /**
     * Only url is readable from outside; title is filled from JSON but this class offers no getter
     * for it.
     */
    public static final class TitleLink {
        @SerializedName("url")
        @Nullable
        private String url;
        @SerializedName("title")
        @Nullable
        private String title;

        @Nullable
        public final String getUrl() {
            return this.url;
        }
    }

    /**
     * Same JSON shape as TitleLink, url and title, but both values have getters.
     */
    public static final class RuleDetail {
        @SerializedName("url")
        @Nullable
        private String url;
        @SerializedName("title")
        @Nullable
        private String title;

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        @Nullable
        public final String getUrl() {
            return this.url;
        }
    }

    public static final class Process {
        @SerializedName("title")
        @Nullable
        private String title;

        /**
         * An empty JSON array gives a zero-length array, while a missing key leaves null, so
         * callers need both checks before indexing.
         */
        @SerializedName("task_list")
        @Nullable
        private TaskItem[] taskList;

        @SerializedName("duty_list")
        @Nullable
        private DutyItem[] dutyList;

        @SerializedName("bubbling")
        @Nullable
        private Bubble2 bubbling;

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        @Nullable
        public final Bubble2 getBubbling() {
            return this.bubbling;
        }

        /**
         * Returns the stored array itself, not a copy, so writing into it changes what every later
         * caller of this getter sees; getDutyList behaves the same way.
         */
        @Nullable
        public final TaskItem[] getTaskList() {
            return this.taskList;
        }

        @Nullable
        public final DutyItem[] getDutyList() {
            return this.dutyList;
        }

        /**
         * The color and icon values are kept as raw strings; nothing here parses or validates
         * them.
         */
        public static final class Bubble2 {
            @SerializedName("title")
            @Nullable
            private String title;

            @SerializedName("icon_url")
            @Nullable
            private String iconUrl;

            @SerializedName("bg_color")
            @Nullable
            private String bgColor;

            @SerializedName("text_color")
            @Nullable
            private String textColor;

            @Nullable
            public final String getIconUrl() {
                return this.iconUrl;
            }

            @Nullable
            public final String getTitle() {
                return this.title;
            }

            @Nullable
            public final String getBgColor() {
                return this.bgColor;
            }

            @Nullable
            public final String getTextColor() {
                return this.textColor;
            }
        }

        public static final class TaskItem {
            /**
             * now and target are strings rather than numbers, so any progress math has to parse
             * them and handle a null or non-numeric value.
             */
            @SerializedName("now")
            @Nullable
            private String now;

            @SerializedName("target")
            @Nullable
            private String target;

            @SerializedName("title")
            @Nullable
            private String title;

            @SerializedName("unit")
            @Nullable
            private String unit;

            @SerializedName("icon_url")
            @Nullable
            private String iconUrl;

            @Nullable
            public final String getNow() {
                return this.now;
            }

            @Nullable
            public final String getTarget() {
                return this.target;
            }

            @Nullable
            public final String getTitle() {
                return this.title;
            }

            @Nullable
            public final String getUnit() {
                return this.unit;
            }

            @Nullable
            public final String getIconUrl() {
                return this.iconUrl;
            }
        }

        /**
         * Three text slots plus an icon; only the middle text carries its own color value.
         */
        public static final class DutyItem {
            @SerializedName("top_text")
            @Nullable
            private String topText;

            @SerializedName("middle_text")
            @Nullable
            private String middleText;

            @SerializedName("bottom_text")
            @Nullable
            private String bottomText;

            @SerializedName("icon_url")
            @Nullable
            private String iconUrl;

            @SerializedName("middle_text_color")
            @Nullable
            private String middleTextColor;

            @Nullable
            public final String getIconUrl() {
                return this.iconUrl;
            }

            @Nullable
            public final String getTopText() {
                return this.topText;
            }

            @Nullable
            public final String getMiddleText() {
                return this.middleText;
            }

            @Nullable
            public final String getBottomText() {
                return this.bottomText;
            }

            @Nullable
            public final String getMiddleTextColor() {
                return this.middleTextColor;
            }
        }
    }

    /**
     * isPeak is a primitive that reads false when the key is absent, and it has no getter;
     * peakText and url are the exposed strings.
     */
    public static final class TimePeriod {
        @SerializedName("name")
        @Nullable
        private String name;
        @SerializedName("value")
        @Nullable
        private String value;
        @SerializedName("peak_text")
        @Nullable
        private String peakText;
        @SerializedName("url")
        @Nullable
        private String url;
        @SerializedName("is_peak")
        private boolean isPeak;

        @Nullable
        public final String getName() {
            return this.name;
        }

        @Nullable
        public final String getValue() {
            return this.value;
        }

        @Nullable
        public final String getPeakText() {
            return this.peakText;
        }

        @Nullable
        public final String getUrl() {
            return this.url;
        }
    }
}
