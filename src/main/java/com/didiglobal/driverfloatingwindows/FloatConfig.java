/*
 * Holds the floating icon's appearance and on/off state: image resource ids, a size, an optional
 * enable checker and the close-target images that DriverFloatViewManager reads. A config comes
 * either from the public default constructor or from FloatConfigBuilder, and the two start with
 * different defaults.
 */
package com.didiglobal.driverfloatingwindows;

import com.didiglobal.driver.au.R;

/**
 * 悬浮窗配置类
 */

public class FloatConfig {

    private int normalImage;
    private int pressedImage;

    private EnableChecker enableChecker;
    private int sizePixel;

    private boolean on;
    private int unableImage;
    private int closeImage;

    /**
     * -1 means unset; the getters then return the built-in close drawables.
     */
    private int closeBlueRes = -1;
    private int closeRedRes = -1;


    /**
     * Uses the bundled icon image and is switched on; the size and the other images stay 0.
     */
    public FloatConfig() {
        this.normalImage =R.drawable.icon_floatwindow_99_3x;
        on = true;
    }

    private FloatConfig(FloatConfigBuilder builder) {
        this.normalImage = builder.normalImage;
        this.pressedImage = builder.pressedImage;
        this.unableImage = builder.unableImage;
        this.closeImage = builder.closeImage;
        this.closeBlueRes = builder.closeBlueRes;
        this.closeRedRes = builder.closeRedRes;
        this.on = builder.on;
        this.sizePixel = builder.sizePixel;
        this.enableChecker = builder.enableChecker;
    }

    public static FloatConfigBuilder newBuilder() {
        return new FloatConfigBuilder();
    }

    public int getNormalImage() {
        return normalImage;
    }

    public int getPressedImage() {
        return pressedImage;
    }


    /**
     * Falls back to the built-in blue close image while no resource has been set.
     */
    public int getCloseBlueImage() {
        return -1 == closeBlueRes ? R.drawable.bg_float_close_blue_3x : closeBlueRes;
    }

    public int getCloseRedImage() {
        return -1 == closeRedRes ? R.drawable.bg_float_close_red_3x : closeRedRes;
    }

    public int getUnableImage() {
        return unableImage;
    }

    public EnableChecker getEnableChecker() {
        return enableChecker;
    }

    public int getSizePixel() {
        return sizePixel;
    }

    /**
     * Read by shouldShowFloatView; false keeps the icon hidden.
     */
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only the on flag, which is what the manager logs.
        sb.append(", isCurrentOn=" + on);
        return sb.toString();
    }

    public static class FloatConfigBuilder {

        private int normalImage;
        private int pressedImage;
        /**
         * Defaults to false, so a built config starts switched off unless setOn(true) is called.
         */
        private boolean on;
        private int unableImage;
        private int closeImage;

        private int closeBlueRes = -1;
        private int closeRedRes = -1;

        private EnableChecker enableChecker;
        private int sizePixel;

        private FloatConfigBuilder() {
        }

        public FloatConfigBuilder setNormalImage(int normalImage) {
            this.normalImage = normalImage;
            return this;
        }


        public FloatConfigBuilder setUnableImage(int unableImage) {
            this.unableImage = unableImage;
            return this;
        }


        public FloatConfigBuilder setOn(boolean on) {
            this.on = on;
            return this;
        }

        public FloatConfigBuilder setSizePixel(int sizePixel) {
            this.sizePixel = sizePixel;
            return this;
        }

        public FloatConfigBuilder setEnableChecker(EnableChecker enableChecker) {
            this.enableChecker = enableChecker;
            return this;
        }

        public FloatConfig build() {
            return new FloatConfig(this);
        }
    }

    /**
     * Polled each time the icon is shown; its result decides whether the icon is enabled.
     */
    public interface EnableChecker {
        boolean isEnable();
    }
}
