package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartyLogin;
import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * 第三方登录交互
 */
public interface ThirdPartyView extends BasePresenter {
    void startThirdLogin();
    /**
     * Callbacks are added and removed as ThirdPartyLogin instances.
     */
    void setThirdCallback(ThirdPartyLogin thirdPartyCallback);
    void removeThirdCallback(ThirdPartyLogin thirdCallback);
}
