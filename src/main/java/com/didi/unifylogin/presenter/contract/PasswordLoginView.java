/*
 * Actions of the password login screen. Every default is a no-op; PasswordLoginPresenter2
 * overrides all four.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface PasswordLoginView extends BasePresenter {
    default void onForgetPassword() {}
    default void showPhoneError(String phone) {}
    default void onResume() {}
    default void onModeSwitch() {}
}
