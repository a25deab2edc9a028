package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * Welcome screen contract: show the screen, or skip it.
 */
public interface WelcomeView extends BasePresenter {
    void showWelcome();
    void onSkip();
}
