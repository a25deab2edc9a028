package com.didi.unifylogin.presenter.contract;

import android.content.Context;

import com.didi.thirdpartylogin.base.ThirdPartyLogin;
import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * Title-level actions: back, next, phone display, themed title, switch page and third-party login.
 */
public interface LoginTitleView extends BasePresenter {
    void onBack();
    void onNext();
    void showPhone(String phone);
    void showTitleByType(int theme);
    void openSwitchPage(Context c);
    void onThirdPartyLogin(ThirdPartyLogin type);
}
