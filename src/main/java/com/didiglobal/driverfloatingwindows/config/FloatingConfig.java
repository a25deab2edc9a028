/*
 * Holds the look, text, buttons and timing of a floating tips window. The nested builder fills it,
 * and each setter writes one field and returns the builder for chaining. build() corrects an
 * out-of-range view type, button layout or countdown, then returns the same instance the builder
 * keeps filling, so later setter calls on that builder still change it. Several fields (logo,
 * title and content color and size, button sizes) have no setter and are assigned directly.
 */
package com.didiglobal.driverfloatingwindows.config;

import android.graphics.Bitmap;

import com.didiglobal.driverfloatingwindows.customview.TipsActionListener;

public class FloatingConfig {

  public static int MODE_MIN = 2;
  public static int MODE_DEFAULT = 1;
  public static int MODE_MAX = 3;

  /**
   * Sent to EventTracker with every close or button click in CommonTipsView.
   */
  public int trackingId;
  public int viewType;
  /**
   * Color fields hold color resource ids, because CommonTipsView resolves them through
   * Resources.getColor. A value of 0 leaves the layout's own color.
   */
  public int backgroundColor;
  public Bitmap windowIcon;
  public Bitmap titleIcon;
  public Bitmap logoBitmap;
  public String titleText;
  public String contentText;
  public String logoText;
  public int titleColor;
  public float titleSize;
  public int contentColor;
  public float contentSize;

  public String firstBtnText;
  public String secondBtnText;
  public int firstBtnColor;
  public float firstBtnSize;
  public int secondBtnColor;
  public float secondBtnSize;
  /**
   * Drawable resource id for the button background, resolved through Resources.getDrawable. A
   * value of 0 keeps the layout's background.
   */
  public int firstBtnBackground;
  public int secondBtnBackground;
  public TipsActionListener actionListener;

  /**
   * 0 means no buttons, 1 one stacked button, 2 two stacked buttons and 3 two side-by-side
   * buttons. build() resets any other value to 0.
   */
  public int buttonLayout;
  /**
   * When this is 0 or negative, build() replaces it with 5000.
   */
  public long countDownMillis;


  public static class FloatingConfigBuilder {

    private FloatingConfig config;

    public FloatingConfigBuilder() {
      config = new FloatingConfig();
    }

    public FloatingConfigBuilder setTrackingId(int trackingId) {
      config.trackingId = trackingId;
      return this;
    }

    public FloatingConfigBuilder setViewType(int viewType) {
      config.viewType = viewType;
      return this;
    }

    public FloatingConfigBuilder setBackgroundColor(int color) {
      config.backgroundColor = color;
      return this;
    }

    public FloatingConfigBuilder setWindowIcon(Bitmap bitmap) {
      config.windowIcon = bitmap;
      return this;
    }

    public FloatingConfigBuilder setTitleIcon(Bitmap bitmap) {
      config.titleIcon = bitmap;
      return this;
    }

    public FloatingConfigBuilder setTitleText(String titleText) {
      config.titleText = titleText;
      return this;
    }

    public FloatingConfigBuilder setContentText(String contentText) {
      config.contentText = contentText;
      return this;
    }

    public FloatingConfigBuilder setFirstBtnText(String firstBtnText) {
      config.firstBtnText = firstBtnText;
      return this;
    }

    public FloatingConfigBuilder setSecondBtnText(String secondBtnText) {
      config.secondBtnText = secondBtnText;
      return this;
    }

    public FloatingConfigBuilder setFirstBtnBackground(int firstBtnBackground) {
      config.firstBtnBackground = firstBtnBackground;
      return this;
    }

    public FloatingConfigBuilder setSecondBtnBackground(int secondBtnBackground) {
      config.secondBtnBackground = secondBtnBackground;
      return this;
    }

    public FloatingConfigBuilder setFirstBtnColor(int firstBtnColor) {
      config.firstBtnColor = firstBtnColor;
      return this;
    }

    public FloatingConfigBuilder setSecondBtnColor(int secondBtnColor) {
      config.secondBtnColor = secondBtnColor;
      return this;
    }

    public FloatingConfigBuilder setActionListener(TipsActionListener actionListener) {
      config.actionListener = actionListener;
      return this;
    }


    public FloatingConfigBuilder setButtonLayout(int buttonLayout) {
      config.buttonLayout = buttonLayout;
      return this;
    }

    /**
     * Takes an int, so values above Integer.MAX_VALUE milliseconds cannot be set through the
     * builder even though the field is long.
     */
    public FloatingConfigBuilder setCountDownMillis(int countDownMillis) {
      config.countDownMillis = countDownMillis;
      return this;
    }

    /**
     * A viewType outside MODE_MIN..MODE_MAX (2..3) becomes MODE_DEFAULT (1). For example, an unset
     * 0 or a 5 both end up as 1.
     */
    public FloatingConfig build() {
      if (config.viewType < MODE_MIN || config.viewType > MODE_MAX) {
        config.viewType = MODE_DEFAULT;
      }

      if (config.buttonLayout < 0 || config.buttonLayout > 3) {
        config.buttonLayout = 0;
      }

      if (config.countDownMillis <= 0) {
        config.countDownMillis = 5000;
      }

      return config;
    }

  }
}
