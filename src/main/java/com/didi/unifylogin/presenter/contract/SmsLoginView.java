/*
 * SMS page actions on a BasePresenter, both defaulting to no-ops.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface SmsLoginView extends BasePresenter {
    default void showSmsPage() {}
    default void resendSms() {}
}
