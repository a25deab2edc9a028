/*
 * Submits the verification code that activates a new email address on the account and, on success,
 * saves the returned email and closes the flow through a confirmation dialog. submit builds its
 * request from the phone, token and new email already in the shared store and the ticket from
 * AppContextHolder, so earlier steps must have set them.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.view.contract.AccountActionView;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.store.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcError;
import com.didiglobal.driver.au.R;

public class ActivateEmailPresenter extends BaseCodePresenter {

    public ActivateEmailPresenter(AccountActionView view, Context context) {
        super(view, context);
    }

    @Override
    public void submit() {
        view.showLoading(null);
        // The cell typed in the view goes into the shared store before the request is built.
        store.setCell(view.getInputCell());

        // getCode() supplies the entered verification code; every other field comes from the store
        // or the global ticket.
        ResetEmailParam param = new ResetEmailParam(context, getRequestId())
                .setToken(store.getToken())
                .setPhone(store.getPhone())
                .setNewEmail(store.getNewEmail())
                .setTicket(AppContextHolder.getInstance().getTicket())
                .setCode(getCode());
        LoginRpcModel.getInstance(context).resetEmail(param, new LoginNetCallback<SetEmailResponse>(view) {
            @Override
            protected boolean onResponseReady(SetEmailResponse response, int showErrno, String showError) {
                // Only errno 0 is handled here; any other value calls view.onError() and then
                // reaches the final return false.
                switch (response.errno) {
                    case 0:
                        // The email is saved globally before the dialog appears, so it is already
                        // updated when the user dismisses it.
                        AppContextHolder.getInstance().setEmail(response.email);
                        view.showDialog(context.getString(R.string.login_unify_activated_dialog_title),
                                context.getString(R.string.login_unify_activated_dialog_msg),
                                context.getString(R.string.login_unify_str_know_btn),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The flow finishes only when the user taps the dialog
                                        // button, not when the response arrives.
                                        view.finishWithResult(-1);
                                    }
                                });
                        return true;

                    default:
                        view.onError();
                        break;
                }

                return false;
            }

            // Transport failures get no handling of their own here.
            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {

            }
        });
    }
}
