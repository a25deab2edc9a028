/*
 * Holds the background asset, icon, two text lines with their sp sizes and colors, and the padding
 * that HawkEyeBitmapLoader turns into one bubble image. Values are set through setters after
 * construction and read back unchanged, with no validation or copying.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import android.graphics.Bitmap;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class HawkEyeBitmapOpt extends BaseBubbleBitmapOpt {
    /**
     * Mixed into the resource path string together with the current time.
     */
    private final String tag;

    private String backgroundPath;

    private Bitmap icon;
    private String iconPath;

    private String titleText;
    private int titleSize;
    private int titleColor;
    private String subtitleText;
    private int subtitleSize;
    private int subtitleColor;

    /**
     * Four dp values for left, top, right and bottom; the array is kept by reference, so later
     * changes to it show in the next render.
     */
    private float[] padding;

    public HawkEyeBitmapOpt(long id, String fileName, String tag) {
        super(fileName, id);
        this.tag = tag;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public void setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public float[] getPadding() {
        return padding;
    }

    public void setPadding(float[] padding) {
        this.padding = padding;
    }

    /**
     * The current millisecond is appended, so two calls a millisecond apart return different
     * strings even when every field is the same.
     */
    @Override
    public String getResourcePaths() {
        return super.toString() + "hawk eye bitmap" + tag + System.currentTimeMillis() + "|";
    }
}
