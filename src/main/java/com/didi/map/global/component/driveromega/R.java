package com.didi.map.global.component.driveromega;

public final class R {
    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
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
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130968636};
        public static final int[] CoordinatorLayout = new int[]{2130969466, 2130970225};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130969496, 2130969497, 2130969498, 2130969547, 2130969560, 2130969561};
        public static final int[] FontFamily = new int[]{2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969252, 2130969261, 2130969263, 2130969264, 2130970452};
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
