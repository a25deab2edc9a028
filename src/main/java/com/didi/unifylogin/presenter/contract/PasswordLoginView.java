package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * Implemented by PasswordLoginPresenter2. There, showPhoneError sends the password sign-in.
 */
public interface PasswordLoginView extends BasePresenter {
    void onForgetPassword();
    void showPhoneError(String phone);
    void onResume();
    void onModeSwitch();
}
