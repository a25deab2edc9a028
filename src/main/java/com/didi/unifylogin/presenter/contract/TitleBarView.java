package com.didi.unifylogin.presenter.contract;

import android.view.View;

import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;

/**
 * Adds setup, refresh and AbsLoginTitleBar binding to the title contract.
 */
public interface TitleBarView extends LoginTitleView {
    boolean isSupported();
    void loadData();
    void setupViews();
    void initListeners();
    void onRefresh();
    void bindTitleBar(View barView, AbsLoginTitleBar barBean);
}
