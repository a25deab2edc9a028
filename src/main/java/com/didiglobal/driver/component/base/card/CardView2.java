package com.didiglobal.driver.component.base.card;

import android.content.Context;
import android.view.View;

import com.didiglobal.driver.common.mvp.PageView;

public interface CardView2<V extends View> extends PageView<V> {
    /**
     * 创建UI View
     *
     * @param context 上下文
     * @return 对应的View
     */
    View createView(Context context);

    /**
     * The card presenter checks this to decide whether createView must run first.
     */
    boolean isVisible();
}
