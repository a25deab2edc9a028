/*
 * Captcha actions on a BasePresenter, both defaulting to no-ops.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface CaptchaLoginView extends BasePresenter {
    default void showCaptcha() {}
    default void refreshCaptcha() {}
}
