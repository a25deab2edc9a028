/*
 * Variant of the email password flow that submits a forgot-password request. The request carries
 * the email and identity fields from login data, and the account argument is sent unencrypted as
 * the password. In the network callback, errno 0 completes the login. Errno 41011 switches to the
 * email register-or-login state. Every path other than errno 0 is tracked as a failure, outside
 * restricted mode, and ends with loading hidden and a false return.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.SetPasswordView;

public class EmailLoginPresenter extends EmailPresenter {
    
    public EmailLoginPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void showAccount(String account) {
        component.showLoading(null);
        ForgetPasswordParam param = new ForgetPasswordParam(appContext, getSessionId())
                .setCountryId(loginData.getCountryId()).setRole(loginData.getRole()).setEmail(loginData.getEmail())
                .setIdExtra(loginData.getIdExtra()).setRealName(loginData.getRealName()).setIdNumber(loginData.getIdNumber())
                .setPassword(account).setToken(AppContextHolder.getInstance().getToken());
        LoginRpcModel.get(appContext).forgetPassword(param, new LoginNetCallback<BaseLoginSuccessResponse>(component, false) {
            @Override
            protected boolean onResponseReady(BaseLoginSuccessResponse response, int httpStatus, String errorMsg) {
                // Only errno 0 returns true; every other path, 41011 included, returns false.
                switch (response.errno) {
                    case 0:
                        handleLoginSuccess(response);
                        return true;
                    case 41011:
                        component.hideLoading();
                        // The target scene is set to login before the state change, so the next
                        // state starts in that scene.
                        setTargetScene(LoginScene.SCENE_LOGIN);
                        goToState(LoginState.STATE_EMAIL_REGISTER_OR_LOGIN);
                        // falls through to the failure handling
                    default:
                        // Failure tracking is skipped in restricted mode. For 41011 this runs
                        // after the state change has already been issued.
                        if (!LoginApiConfig.getInstance().isRestrictedMode()) {
                            new EventTracker("tone_p_x_login_fail_sw")
                                    .add("errno", response.errno)
                                    .send();
                        }
                        component.hideLoading();
                        return false;
                }
            }

            // Left empty: transport failures add no work in this presenter.
            @Override
            protected void onRequestFailed(com.didichuxing.foundation.rpc.RpcRequest call) {

            }
        });
    }
}
