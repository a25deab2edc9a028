/*
 * Defines the bubble type codes and the color and icon sets chosen by a bubble's background name.
 * SafeBubbleSwitchView compares a bubble's type against BubbleType to pick its shape. It also
 * passes the bubble's bgType to Resource.fromName, to get the button text color and to choose
 * between transparent and solid button backgrounds.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble;

/**
 * 气泡样式
 */
public class SafeBubbleStyle {

    /**
     * 气泡类型
     */
    public static class BubbleType {
        /**
         * 默认类型
         */
        public static int defaultType = 1;
        /**
         * 文字类型
         */
        public static int textType = 2;
        /**
         * 带箭头类型
         */
        public static int arrowType = 3;
        /**
         * 带按钮
         */
        public static int singleButtonType = 4;
        /**
         *  双按钮
         */
        public static int doubleButtonType = 5;
        /**
         * 带图标
         */
        public static int iconButtonType = 6;
    }

    /**
     * 资源
     */
    public enum Resource {
        /**
         * 重要提醒
         */
        INFO("Important", 0xFF3388FF, 0xFF247FFF, infoIconShown, infoIconHidden),
        /**
         * 低中风险
         */
        WARN("Low_Medium_Risk", 0xFFFCA009, 0xFFFF8040, warnIconShown, warnIconHidden),
        /**
         * 高风险
         */
        ERROR("High_Risk", 0xFFFF433F, 0xFFFF4440, errorIconShown, errorIconHidden),
        /**
         * 录音录像
         */
        RECORDING("Other_Recording", 0xFF3388FF, 0xFF247FFF, recordingIconShown, recordingIconHidden),
        /**
         * 未录音录像
         */
        TORECORD("Other_Recording_Off", 0xFF3388FF, 0xFF247FFF, torecordIconShown, torecordIconHidden);


        /**
         * 资源名称, 对应气泡样式的bg
         */
        String name;

        /**
         * 颜色
         */
        int color;

        /**
         * 按钮颜色
         */
        int buttonColor;


        /**
         * 显示图标
         */
        int[] iconShown;

        /**
         * 隐藏图标
         *
         * */
        int[] iconHidden;

        /**
         * Stores each array reference as given. Every use of a constant therefore shares the
         * static array that was read when Resource initialized, and reassigning that static field
         * later does not change the enum.
         */
        Resource(String name, int color, int buttonColor, int icoShow[], int icoHide[]) {
            this.name = name;
            this.color = color;
            this.buttonColor = buttonColor;
            this.iconShown = icoShow;
            this.iconHidden = icoHide;
        }

        /**
         * 获取对应bg的资源
         *
         * @param name bg
         * @return 资源，未匹配时为INFO
         */
        public static Resource fromName(String name) {
            // Scans all five constants comparing name exactly: High_Risk returns ERROR, while
            // high_risk, an unknown name or null falls back to INFO.
            for (Resource res : values()) {
                if (res.name.equals(name)) {
                    return res;
                }
            }
            return INFO;
        }
    }

    /**
     * Each hidden set in this class holds 12 values and each shown set holds 14. This file only
     * stores the values into Resource and never reads them.
     */
    public static int[] infoIconHidden = new int[]{
            2131232816,
            2131232817,
            2131232828,
            2131232835,
            2131232836,
            2131232837,
            2131232838,
            2131232839,
            2131232840,
            2131232841,
            2131232818,
            2131232819,
    };

    /**
     * Shown set for INFO.
     */
    public static int[] infoIconShown = new int[]{
            2131232820,
            2131232821,
            2131232822,
            2131232823,
            2131232824,
            2131232825,
            2131232826,
            2131232827,
            2131232829,
            2131232830,
            2131232831,
            2131232832,
            2131232833,
            2131232834,
    };

    /**
     * Hidden set for WARN, whose color pair differs from INFO's.
     */
    public static int[] warnIconHidden = new int[]{
            2131232895,
            2131232896,
            2131232907,
            2131232914,
            2131232915,
            2131232916,
            2131232917,
            2131232918,
            2131232919,
            2131232920,
            2131232897,
            2131232898,
    };

    /**
     * Shown set for WARN.
     */
    public static int[] warnIconShown = new int[]{
            2131232899,
            2131232900,
            2131232901,
            2131232902,
            2131232903,
            2131232904,
            2131232905,
            2131232906,
            2131232908,
            2131232909,
            2131232910,
            2131232911,
            2131232912,
            2131232913,
    };

    /**
     * Hidden set for ERROR, whose color pair also differs from INFO's.
     */
    public static int[] errorIconHidden = new int[]{
            2131232790,
            2131232791,
            2131232802,
            2131232809,
            2131232810,
            2131232811,
            2131232812,
            2131232813,
            2131232814,
            2131232815,
            2131232792,
            2131232793,
    };

    /**
     * Shown set for ERROR.
     */
    public static int[] errorIconShown = new int[]{
            2131232794,
            2131232795,
            2131232796,
            2131232797,
            2131232798,
            2131232799,
            2131232800,
            2131232801,
            2131232803,
            2131232804,
            2131232805,
            2131232806,
            2131232807,
            2131232808,
    };

    /**
     * Hidden set for RECORDING. RECORDING and TORECORD reuse INFO's exact color values, so only
     * their icon sets and the INFO check in SafeBubbleSwitchView set them apart.
     */
    public static int[] recordingIconHidden = new int[]{
            2131232843,
            2131232844,
            2131232855,
            2131232862,
            2131232863,
            2131232864,
            2131232865,
            2131232866,
            2131232867,
            2131232868,
            2131232845,
            2131232846,
    };

    /**
     * Shown set for RECORDING.
     */
    public static int[] recordingIconShown = new int[]{
            2131232847,
            2131232848,
            2131232849,
            2131232850,
            2131232851,
            2131232852,
            2131232853,
            2131232854,
            2131232856,
            2131232857,
            2131232858,
            2131232859,
            2131232860,
            2131232861,
    };

    /**
     * Hidden set for TORECORD.
     */
    public static int[] torecordIconHidden = new int[]{
            2131232869,
            2131232870,
            2131232881,
            2131232888,
            2131232889,
            2131232890,
            2131232891,
            2131232892,
            2131232893,
            2131232894,
            2131232871,
            2131232872,
    };

    /**
     * Shown set for TORECORD.
     */
    public static int[] torecordIconShown = new int[]{
            2131232873,
            2131232874,
            2131232875,
            2131232876,
            2131232877,
            2131232878,
            2131232879,
            2131232880,
            2131232882,
            2131232883,
            2131232884,
            2131232885,
            2131232886,
            2131232887,
    };

}
