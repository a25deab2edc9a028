/*
 * Forget-password hook on a BasePresenter, a no-op by default.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface ForgetPwdView extends BasePresenter {
    default void showForgetPwd() {}
}
