/*
 * Welcome page actions on a BasePresenter, both no-ops by default.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface WelcomeView extends BasePresenter {
    default void showWelcome() {}
    default void onSkip() {}
}
