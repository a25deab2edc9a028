/*
 * Wraps CircleProgressView as a view that scripts can use. Colors, ring width and style arrive
 * either as attributes or through setStyle, and each setter writes straight to the underlying
 * view. reDraw lets scripts ask for the view to be invalidated explicitly.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsAttribute;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didiglobal.driver.core.ui.CircleProgressView;

/**
 * Desc : 动态加载器圆形进度条
 */
@Component
public class DHummerCircleProgress extends HMBase<CircleProgressView> {

  @JsProperty
  private int allProgress;

  @JsProperty
  private int currentProgress;

  public DHummerCircleProgress(HummerContext hummer, JSValue obj, String viewType) {
    super(hummer, obj, viewType);
  }

  @Override
  protected CircleProgressView createViewInstance(Context context) {
    return new CircleProgressView(context);
  }

  @JsAttribute
  public void setNormalColor(int normalColor) {
    getView().setNormalColor(normalColor);
  }

  @JsAttribute
  public void setHighlightColor(int highlightColor) {
    getView().setHighlightColor(highlightColor);
  }

  @JsAttribute
  public void setCircleWidth(float circleWidth) {
    getView().setCircleWidth(circleWidth);
  }

  @JsAttribute
  public void setCircleStyle(int circleStyle) {
    getView().setCircleStyle(circleStyle);
  }

  public void setAllProgress(int progress) {
    getView().setAllProgress(progress);
  }

  public void setCurrentProgress(int progress) {
    getView().setCurrentProgress(progress);
  }

  @JsMethod
  public void reDraw() {
    getView().invalidate();
  }

  @Override
  public boolean setStyle(String key, Object value) {
    // Returning true marks the key as consumed; returning false for unknown keys leaves them to
    // other handling.
    switch (key) {
      case "normalColor": {
        // The casts assume the style value is already the matching boxed type; a value of another
        // type throws ClassCastException.
        setNormalColor((int) value);
        return true;
      }
      case "highlightColor": {
        setHighlightColor((int) value);
        return true;
      }
      case "circleWidth": {
        setCircleWidth((float) value);
        return true;
      }
      case "circleStyle": {
        // circleStyle is unboxed as a Float and then truncated to int, so 1.0f becomes 1 and 2.7f
        // becomes 2.
        setCircleStyle((int) (float) value);
        return true;
      }
      default:
        return false;
    }
  }
}
