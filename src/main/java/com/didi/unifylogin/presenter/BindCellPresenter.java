/*
 * Binds a new phone number to the account by sending the code for the old number, the new number
 * with its code and region, and the token and ticket. start shows a tip asking for the old
 * number's code. submit builds SetCellParam from the shared store, which earlier steps must have
 * filled, and reports the outcome itself through a plain LoginCallback. Loading is dismissed on
 * every callback path.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.view.contract.AccountActionView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.store.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcError;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

public class BindCellPresenter extends BaseCodePresenter {
    public BindCellPresenter(AccountActionView view, Context context) {
        super(view, context);
    }

    @Override
    public void start() {
        super.start();
        // Prompts for the code sent to the number currently on the account.
        view.showTips((CharSequence) context.getString(R.string.login_unify_input_old_cell_code));
    }

    @Override
    public void submit() {
        view.showLoading(null);
        store.setCell(view.getInputCell());
        SetCellParam param = new SetCellParam(context, getRequestId())
                .setToken(store.getToken())
                .setPhone(store.getPhone())
                .setCode(store.getCode())
                .setCellNumber(store.getCellNumber())
                .setCellCode(store.getCellCode())
                .setCellRegion(store.getCellRegion())
                .setTicket(AppContextHolder.getInstance().getTicket());
        // The calling code is optional: with no country in the store, that field is left unset.
        if (store.getCountry() != null) {
            param.setCallingCode(store.getCountry().calling_code);
        }
        LoginRpcModel.getInstance(context).setCell(param, new LoginCallback<SetCellResponse>() {
            @Override
            public void onSuccess(RpcResponse<SetCellResponse> rpcResponse) {
                super.onSuccess(rpcResponse);
                SetCellResponse response = rpcResponse.getContent();
                view.dismissLoading();

                // A missing body shows the generic network error and does not call onError().
                if (response == null) {
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                } else {
                    if (response.errno != 0) {
                        // The server's own error text is preferred; an empty or null one falls
                        // back to the generic network message.
                        view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        view.onError();
                    } else {
                        // errno 0 is the only value that closes the flow.
                        view.finishWithResult(-1);
                    }
                }
            }

            @Override
            public void onFailure(RpcError rpcErrorInfo, IOException ioExcept) {
                super.onFailure(rpcErrorInfo, ioExcept);
                // Transport failures show the same generic message as an empty response body.
                view.dismissLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
