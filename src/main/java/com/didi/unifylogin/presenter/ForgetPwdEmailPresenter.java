/*
 * Handles the email entry step of password recovery. submitEmail checks the view's email, stores
 * it in login data and sends a forgot-password request with cell, country, role and email. Errno
 * 41004 moves to the set-password state; any other errno returns false to the callback. An email
 * that fails the check gets a localized error and no request is sent.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.StartView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.ForgetPwdEmailView;
import com.didiglobal.driver.au.R;
import com.didi.sdk.util.StringUtils;

public class ForgetPwdEmailPresenter extends PromptPresenter<ForgetPwdEmailView> implements StartView {

    public ForgetPwdEmailPresenter(ForgetPwdEmailView component, Context context) {
        super(component, context);
    }

    @Override
    public void submitEmail() {
        // The check only requires a non-empty string containing "@", so "a@b" passes and "ab"
        // fails. The view's email is read up to three times along this path.
        if (!StringUtils.isEmpty(component.getEmail()) && component.getEmail().contains("@")) {
            component.showLoading(null);
            loginData.setEmail(component.getEmail());
            ForgetPasswordParam param = new ForgetPasswordParam(appContext, this.getSessionId())
                    .setCell(loginData.getCell()).setCountryId(loginData.getCountryId()).setRole(loginData.getRole())
                    .setEmail(loginData.getEmail());
            LoginRpcModel.get(appContext).forgetPassword(param, new LoginNetCallback<BaseLoginSuccessResponse>(component) {
                @Override
                protected boolean onResponseReady(BaseLoginSuccessResponse response, int httpStatus, String errorMsg) {
                    // 41004 is the only errno treated as handled here.
                    switch (response.errno) {
                        case 41004:
                            // A fresh messenger is created before moving to the set-password
                            // state.
                            setMessenger(FragmentMessenger.create());
                            goToState(LoginState.STATE_SET_PWD);
                            return true;
                        default:
                            return false;
                    }
                }

                // Left empty: transport failures add no work in this presenter.
                @Override
                protected void onRequestFailed(com.didichuxing.foundation.rpc.RpcRequest call) {

                }
            });
        } else {
            component.showError(appContext.getString(R.string.login_unify_input_right_email));
        }

    }
}
