/*
 * Declares the view contract for a slide-to-confirm bottom bar. Callers can set the label text and
 * color, a listener for a completed slide, whether sliding is enabled and the animation settings,
 * and can reset the bar.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.view;

import android.content.res.ColorStateList;
import android.view.View;

import com.didichuxing.driver.sdk.mvp.MvpView;

public interface BottomBarView2 extends MvpView {

    void setSlideFullListener(View.OnClickListener listener);

    void setSliderText(String text);

    void setTextColor(ColorStateList colorStateList);

    void reset();

    void setSlideEnable(boolean enabled);

    void setAnimatorConfig(int backgroundColor, String animatorStart, String animatorEnd);

}
