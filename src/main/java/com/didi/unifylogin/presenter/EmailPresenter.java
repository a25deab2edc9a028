/*
 * Submits a password through the forgot-password request. Cell, country, role, email and identity
 * fields come from the shared login data, and the token from the app context holder. When the
 * encryption switch is on, the password is encrypted and sent with passwordType 1; otherwise it is
 * sent as given. Errno 0 completes the login through the base presenter. Any other errno is
 * tracked unless in restricted mode, hides loading and returns false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.contract.AccountView;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginUtils;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.SetPasswordView;

public class EmailPresenter extends LoginBasePresenter<SetPasswordView> implements AccountView {
    
    public EmailPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void showAccount(String account) {
        component.showLoading(null);
        ForgetPasswordParam param = new ForgetPasswordParam(appContext, getSessionId())
                .setCell(loginData.getCell()).setCountryId(loginData.getCountryId()).setRole(loginData.getRole())
                .setEmail(loginData.getEmail()).setIdExtra(loginData.getIdExtra()).setRealName(loginData.getRealName())
                .setIdNumber(loginData.getIdNumber()).setToken(AppContextHolder.getInstance().getToken());
        // The switch is read on each call. With it on, the request gets type 1 and the encrypted
        // value; with it off, it gets the raw account string and no type.
        if(LoginApiSwitch.isPasswordEncryptEnabled()){
          param.setPasswordType(1).setPassword(LoginUtils.encryptPassword(appContext,account));
        }else{
          param.setPassword(account);
        }

        LoginRpcModel.get(appContext).forgetPassword(param, new LoginNetCallback<BaseLoginSuccessResponse>(component, false) {
            @Override
            protected boolean onResponseReady(BaseLoginSuccessResponse response, int httpStatus, String errorMsg) {
                // Only errno 0 returns true. For example, errno 41004 lands in default, is tracked
                // as a login failure and returns false.
                switch (response.errno) {
                    case 0:
                        handleLoginSuccess(response);
                        return true;
                    default:
                        if(!LoginApiConfig.getInstance().isRestrictedMode()){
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
