/*
 * MVP view contract for the slide bar: its label, clickability, two background colours and a
 * listener fired on a full slide.
 */
package com.didi.gsui.orderflow.common.component.bottombar.view;

import android.view.View;

import com.didichuxing.driver.sdk.mvp.MvpView;

public interface BottomBarViewContract extends MvpView {
    void setSliderText(String text);

    void setClickable(boolean clickable);

    void setBgColorResId(int resId);

    void setNextBgColorResId(int resId);

    void setSlideFullListener(View.OnClickListener l);
}
