/*
 * Replaces the parent's password request with one keyed by phone and email. showAccount sends the
 * password with the phone and email already in the shared store and finishes the view on errno 0.
 * Unlike the parent, the request carries no ticket or token, and the password is set as given.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.request.SetPasswordParamByEmail;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.view.contract.SetPasswordView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didichuxing.foundation.rpc.RpcError;

public class SetPasswordByEmailPresenter extends SetPasswordBasePresenter {

    public SetPasswordByEmailPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void showAccount(String password) {
        view.showLoading(null);
        SetPasswordParamByEmail passwordParam = new SetPasswordParamByEmail(context, getRequestId());
        passwordParam.setPassword(password);
        // Phone and email are read from the store, so an earlier step must have saved them; the
        // password comes from the caller.
        passwordParam.setPhone(store.getPhone());
        passwordParam.setEmail(store.getEmail());
        LoginRpcModel.getInstance(context).setPasswordByEmail(passwordParam, new LoginNetCallback<BaseResponse>(view) {
            @Override
            protected boolean onResponseReady(BaseResponse response, int showErrno, String showError) {
                // Only errno 0 finishes the view; other codes return false.
                switch (response.errno) {
                    case 0:
                        view.finishWithResult(-1);
                        return true;
                    default:
                        break;
                }

                return false;
            }

            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {
            }
        });
    }
}
