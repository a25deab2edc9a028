/*
 * Sets the password during a login flow and calls proceed() when the server accepts it.
 * showAccount uses the temporary ticket from AppContextHolder and the model's token, and it
 * encrypts the password when LoginApiSwitch enables encryption. A plain LoginCallback handles the
 * raw response. Server failures show an error and, unless LoginApiConfig reports enabled, send a
 * tracking event with the errno.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.presenter.contract.AccountView;
import com.didi.unifylogin.base.presenter.BaseViewPresenter;
import com.didi.unifylogin.view.contract.SetPasswordView;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.LoginUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didichuxing.foundation.rpc.RpcError;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

public class SetPasswordPresenter extends BaseViewPresenter<SetPasswordView> implements AccountView {
    public SetPasswordPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void showAccount(String password) {
        view.showLoading(null);
        // Uses the temporary ticket, where SetPasswordBasePresenter uses the main one.
        SetPasswordParam param = new SetPasswordParam(context, getRequestId()).setTicket(AppContextHolder.getInstance().getTemporaryTicket()).setToken(getModel().getToken());
        // 开启加密时上传加密后的密码
        if (LoginApiSwitch.isEncryptEnabled()) {
            param.setPassword(LoginUtils.encrypt(context, password)).setEncryptType(1);
        } else {
            param.setPassword(password);
        }
        LoginRpcModel.getInstance(context).setPassword(param, new LoginCallback<BaseResponse>() {
            @Override
            public void onSuccess(RpcResponse<BaseResponse> rpcResponse) {
                super.onSuccess(rpcResponse);

                BaseResponse response = rpcResponse.getContent();
                // Loading is dismissed only on the error paths; on success it is still showing
                // when proceed() is called.
                if (response == null) {
                    view.dismissLoading();
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                } else {
                    if (response.errno != 0) {
                        view.dismissLoading();
                        // An empty or null server message falls back to the generic network error.
                        view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        // The failure event is skipped whenever LoginApiConfig reports enabled.
                        if (!LoginApiConfig.getInstance().isEnabled()) {
                            new EventTracker("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                        }
                    } else {
                        // errno 0 is the only path that moves the flow on.
                        proceed();
                    }
                }
            }

            @Override
            public void onFailure(RpcError rpcErrorInfo, IOException ioExcept) {
                super.onFailure(rpcErrorInfo, ioExcept);

                // Transport failures show the generic error and send no tracking event.
                view.dismissLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
