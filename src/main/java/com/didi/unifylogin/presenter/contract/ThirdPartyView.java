/*
 * Third-party login actions on a BasePresenter. Callbacks are registered and removed through
 * separate methods, and both default to no-ops, as does startThirdLogin.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartyLogin;
import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * 第三方登录交互
 */
public interface ThirdPartyView extends BasePresenter {
    default void startThirdLogin() {}
    /**
     * Callbacks are added and removed as ThirdPartyLoginBase instances.
     */
    default void setThirdCallback(com.didi.thirdpartylogin.base.ThirdPartyLoginBase thirdPartyCallback) {}
    /**
     * The default does nothing, so removal has an effect only when an implementer overrides it.
     */
    default void removeThirdCallback(com.didi.thirdpartylogin.base.ThirdPartyLoginBase thirdCallback) {}
}
