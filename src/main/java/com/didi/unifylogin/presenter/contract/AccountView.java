/*
 * Account display contract whose single method defaults to a no-op.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface AccountView extends BaseView {
    default void showAccount(String account) {}
}
