/*
 * Signs in with an email plus the phone and verification code already held in the shared store.
 * onStart checks the typed email, saves it to the store and sends the sign-in request. Success
 * goes to handleLoginSuccess, while server errors and transport failures are both reported through
 * EventTracker.trackResult.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.presenter.contract.StartView;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.view.contract.SignInByCodeView;
import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.EventTracker;
import com.didichuxing.foundation.rpc.RpcError;
import com.didiglobal.driver.au.R;

public class SignInByCodePresenter extends PromptPresenter<SignInByCodeView> implements StartView {
    public SignInByCodePresenter(SignInByCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        // The check needs only a non-empty value that contains '@'. "a@b" passes; "ab" shows the
        // email error, and no loading or request follows.
        if (StringUtils.isEmpty(view.getInputEmail()) || !view.getInputEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        view.showLoading(null);

        // The email is saved to the store first and then read back into the request.
        store.setEmail(view.getInputEmail());

        final SignInByCodeParam param = new SignInByCodeParam(context, getRequestId())
                .setToken(store.getToken())
                .setPhone(store.getPhone())
                .setCode(store.getCode())
                .setEmail(store.getEmail());

        LoginRpcModel.getInstance(context).signInByCode(param, new LoginNetCallback<SignInByCodeResponse>(view, true) {
            @Override
            protected boolean onResponseReady(SignInByCodeResponse response, int showErrno, String showError) {
                if (response.errno != 0) {
                    view.dismissLoading();
                    // The reported errno is the response's own unless that is -1, in which case
                    // showErrno is used. For example, errno 300 is reported as 300, and errno -1
                    // with showErrno 101 is reported as 101.
                    EventTracker.trackResult(2, response.error, response.errno != -1 ? response.errno : showErrno, showError, "signInByCode", null);
                } else {
                    handleLoginSuccess(response);
                    return true;
                }
                return false;
            }

            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {
                // A failed request is tracked with errno -1 and an empty message.
                EventTracker.trackResult(0, null, -1, "", "signInByCode", null);
            }
        });
    }
}
