/*
 * Changes the account password from a screen that holds the current and new values. onCloseClick
 * builds ResetPasswordParam from the store's scene id, token and ticket, then adds both password
 * values. They are encrypted with encrypt type 1 when LoginApiSwitch enables encryption and sent
 * plain otherwise. A plain LoginCallback handles the result. Server failures and success each send
 * a tracking event, and loading is dismissed on every callback path.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.presenter.contract.CloseView;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.view.contract.ResetPasswordView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.utils.LoginUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.store.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcError;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

public class ResetPasswordPresenter extends PromptPresenter<ResetPasswordView> implements CloseView {
    public ResetPasswordPresenter(ResetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void onCloseClick() {
        view.showLoading(null);

        // The scene id from the store is passed where the other presenters pass getRequestId().
        ResetPasswordParam param = new ResetPasswordParam(context, store.getSceneId())
                .setToken(store.getToken())
                .setTicket(AppContextHolder.getInstance().getTicket());
        // 开启加密时上传加密后的密码
        if (LoginApiSwitch.isEncryptEnabled()) {
            // view.getPassword() is sent as the current password and view.getInputEmail() as the
            // new one; both go through the same encrypt call, and setEncryptType(1) marks the
            // request as encrypted.
            param.setPassword(LoginUtils.encrypt(context, view.getPassword()))
                    .setNewPassword(LoginUtils.encrypt(context, view.getInputEmail()))
                    .setEncryptType(1);
        } else {
            // Without encryption, the same two values are sent as typed and no encrypt type is
            // set.
            param.setPassword(view.getPassword())
                    .setNewPassword(view.getInputEmail());
        }
        LoginRpcModel.getInstance(context).resetPassword(param, new LoginCallback<BaseResponse>() {
            @Override
            public void onSuccess(RpcResponse<BaseResponse> rpcResponse) {
                super.onSuccess(rpcResponse);

                BaseResponse response = rpcResponse.getContent();
                view.dismissLoading();
                // An empty body shows the generic network error and sends no tracking event.
                if (response == null) {
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                } else {
                    if (response.errno != 0) {
                        // The server's message is preferred over the generic one, and the failure
                        // event carries the returned errno.
                        view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        new EventTracker("tone_p_x_pswdchge_old_error_sw").add("errno", response.errno).send();
                    } else {
                        // The success event is sent before the flow finishes.
                        new EventTracker("tone_p_x_pswdchge_success_sw").send();
                        view.finishWithResult(-1);
                    }
                }
            }

            @Override
            public void onFailure(RpcError rpcErrorInfo, IOException ioExcept) {
                super.onFailure(rpcErrorInfo, ioExcept);

                // Transport failures show the generic network error and send no tracking event.
                view.dismissLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
