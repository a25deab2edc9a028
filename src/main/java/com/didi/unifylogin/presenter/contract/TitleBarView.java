/*
 * Extends LoginTitleView with title bar setup steps, all no-op defaults. isSupported returns false
 * unless overridden.
 */
package com.didi.unifylogin.presenter.contract;

import android.view.View;

import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;

public interface TitleBarView extends LoginTitleView {
    /**
     * Callers can use false to skip the other setup hooks when an implementer does not support a
     * title bar.
     */
    default boolean isSupported() { return false; }
    default void loadData() {}
    default void setupViews() {}
    default void initListeners() {}
    default void onRefresh() {}
    default void bindTitleBar(View barView, AbsLoginTitleBar barBean) {}
}
