/*
 * Start-page actions on a BasePresenter, both no-ops by default.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * 启动页交互
 */
public interface StartView extends BasePresenter {
    default void start() {}

    default void submitEmail() {}

}
