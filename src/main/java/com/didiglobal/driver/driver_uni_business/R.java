package com.didiglobal.driver.driver_uni_business;

public final class R {
    public static final class attr {
        private attr() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ActivityFilter = {2130968618, 2130968620};
        public static final int[] ActivityRule = {2130968639};
        public static final int[] Capability = {2130969937, 2130970085};
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968636};
        public static final int[] FontFamily = {2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969252, 2130969261, 2130969263, 2130969264, 2130970452};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int[] SplitPairFilter = {2130969917, 2130970021, 2130970022};
        public static final int[] SplitPairRule = {2130968908, 2130969217, 2130969218, 2130970137, 2130970138, 2130970139, 2130970140};
        public static final int[] SplitPlaceholderRule = {2130969884, 2130970137, 2130970138, 2130970139, 2130970140};

        private styleable() {
        }
    }
}
