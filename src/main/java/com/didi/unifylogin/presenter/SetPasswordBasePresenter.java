/*
 * Sets a password for the account using the main ticket from AppContextHolder and the model's
 * token, encrypting it when LoginApiSwitch enables encryption. showAccount sends the request and
 * finishes the view on errno 0; every other outcome returns false from onResponseReady.
 * SetPasswordByEmailPresenter overrides showAccount with a different request.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.presenter.contract.AccountView;
import com.didi.unifylogin.base.presenter.BaseViewPresenter;
import com.didi.unifylogin.view.contract.SetPasswordView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.utils.LoginUtils;
import com.didi.unifylogin.store.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcError;

public class SetPasswordBasePresenter extends BaseViewPresenter<SetPasswordView> implements AccountView {
    public SetPasswordBasePresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void showAccount(String password) {
        view.showLoading(null);
        // The token comes from getModel(), while the ticket comes from the global holder.
        SetPasswordParam param = new SetPasswordParam(context, getRequestId()).setTicket(AppContextHolder.getInstance().getTicket()).setToken(getModel().getToken());
        // 开启加密时上传加密后的密码
        if (LoginApiSwitch.isEncryptEnabled()) {
            // Encrypted passwords are tagged with encrypt type 1; the plain branch sets no encrypt
            // type.
            param.setPassword(LoginUtils.encrypt(context, password)).setEncryptType(1);
        } else {
            param.setPassword(password);
        }
        LoginRpcModel.getInstance(context).setPassword(param, new LoginNetCallback<BaseResponse>(view) {
            @Override
            protected boolean onResponseReady(BaseResponse response, int showErrno, String showError) {
                // Only errno 0 is handled; every other code returns false.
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
