/*
 * Error display contract for a BaseView, with no-op defaults.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

/**
 * 错误提示交互
 */
public interface ErrorView2 extends BaseView {
    default void showErrorText(String title) {}
    default void onFinish() {}
}
