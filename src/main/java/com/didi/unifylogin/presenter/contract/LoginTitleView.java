/*
 * Title-area actions on a BasePresenter. Each method defaults to a no-op, including the
 * Context-taking switch page and the third-party login entry, so implementers override only what
 * they support.
 */
package com.didi.unifylogin.presenter.contract;

import android.content.Context;

import com.didi.thirdpartylogin.base.ThirdPartyLogin;
import com.didi.unifylogin.base.presenter.BasePresenter;

public interface LoginTitleView extends BasePresenter {
    default void onBack() {}
    default void onNext() {}
    default void showPhone(String phone) {}
    default void showTitleByType(int theme) {}
    default void openSwitchPage(Context c) {}
    default void onThirdPartyLogin(ThirdPartyLogin type) {}
}
