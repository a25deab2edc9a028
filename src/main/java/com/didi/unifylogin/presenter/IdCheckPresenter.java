/*
 * Checks the user's identity during password recovery. verifyIdentity copies the name, ID number
 * and extra ID input from the view into login data, then sends them with cell, country and role in
 * a forgot-password request. Errno 41004 is logged as a pass and moves to set-password. Errno
 * 41010 shows the server message, or a network error text when that is empty, and is logged as a
 * fail. Other codes return false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.CertPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.CertificationView;
import com.didiglobal.driver.au.R;

public class IdCheckPresenter extends PromptPresenter<CertificationView> implements CertPresenter {

    public IdCheckPresenter(CertificationView component, Context context) {
        super(component, context);
    }

    @Override
    public void verifyIdentity() {
        component.showLoading(null);
        // Inputs are saved to login data first, so the request below and any later state read the
        // same values.
        loginData.setRealName(component.getNameInput()).setIdNumber(component.getIdNumberInput()).setIdExtra(component.getIdExtraInput());
        ForgetPasswordParam param = new ForgetPasswordParam(appContext, getSessionId())
                .setCell(loginData.getCell()).setCountryId(loginData.getCountryId()).setRole(loginData.getRole())
                .setRealName(loginData.getRealName()).setIdNumber(loginData.getIdNumber()).setIdExtra(loginData.getIdExtra());

        LoginRpcModel.get(appContext).forgetPassword(param, new LoginNetCallback<BaseLoginSuccessResponse>(component) {
            @Override
            protected boolean onResponseReady(BaseLoginSuccessResponse response, int httpStatus, String errorMsg) {
                switch (response.errno) {
                    case 41004:
                        new EventTracker("tone_p_x_idcheck_success_sw").send();
                        // A fresh messenger is created before the state change.
                        setMessenger(FragmentMessenger.create());
                        goToState(LoginState.STATE_SET_PWD);
                        return true;
                    // 41010 returns true even though it shows an error, which keeps it out of the
                    // default false path.
                    case 41010:
                        component.showError(!TextUtils.isEmpty(response.error) ? response.error : appContext.getResources().getString(R.string.login_unify_net_error));
                        new EventTracker("tone_p_x_idcheck_fail_sw").send();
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
    }
}
