/*
 * Requests a change of the account's email to the address typed in the view. showForgetPwd saves
 * that address into the shared store and sends it with the token and ticket. errno 0 saves the
 * returned email and finishes. errno 41000 jumps to a new fragment and sets STATE_CODE;
 * ActivateEmailPresenter later reads the same new email from the store.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.presenter.contract.ForgetPwdView;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.view.contract.ResetEmailView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.store.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcError;

public class ResetEmailPresenter extends PromptPresenter<ResetEmailView> implements ForgetPwdView {

    public ResetEmailPresenter(ResetEmailView view, Context context) {
        super(view, context);
    }

    @Override
    public void showForgetPwd() {
        view.showLoading(null);

        // The new email is kept in the store as well as sent, so a following code step can reuse
        // it.
        store.setNewEmail(view.getInputEmail());
        ResetEmailParam param = new ResetEmailParam(context, getRequestId())
                .setNewEmail(store.getNewEmail())
                .setToken(store.getToken())
                .setTicket(AppContextHolder.getInstance().getTicket());
        LoginRpcModel.getInstance(context).resetEmail(param, new LoginNetCallback<SetEmailResponse>(view) {
            @Override
            protected boolean onResponseReady(SetEmailResponse response, int showErrno, String showError) {
                // errno 51002 only sends a tracking event; it then falls to the default branch and
                // returns false.
                if (response.errno == 51002) {
                    new EventTracker("tone_p_x_email_reg").send();
                }
                switch (response.errno) {
                    case 0:
                        AppContextHolder.getInstance().setEmail(response.email);
                        // Success finishes the view and breaks out of the switch, so the method
                        // returns false.
                        view.finishWithResult(-1);
                        break;

                    case 41000:
                        // The fragment jump comes before the state change, and this case returns
                        // true.
                        jumpToFragment(FragmentMessenger.obtain());
                        setState(LoginState.STATE_CODE);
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
