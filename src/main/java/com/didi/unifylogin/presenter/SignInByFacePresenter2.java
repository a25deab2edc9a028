/*
 * Signs in with a face-verification session. signIn records the view's uid and sends the stored
 * session id, cell, role and country. On errno 0 it passes the response to handleResponse; any
 * other errno shows the alternative sign-in choices and returns false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.SignInView;
import com.didichuxing.foundation.rpc.Rpc;

public class SignInByFacePresenter2 extends BaseCodePresenter {

    public SignInByFacePresenter2(SignInView view, Context activity) {
        super(view, activity);
    }

    @Override
    public void signIn() {
        view.showLoading(null);
        // The uid is saved to accountInfo before the request, though the param itself does not
        // carry it.
        accountInfo.setUid(view.getUid());
        SignInByFaceParam param = new SignInByFaceParam(context, sceneNum())
                .setSessionId(accountInfo.getSessionId())
                .setCell(accountInfo.getCell())
                .setRole(accountInfo.getRole())
                .setCountryId(accountInfo.getCountryId());
        view.showLoading(null);
        LoginRpcModel.get(context).request(param, new LoginNetCallback<SignInByFaceResponse>(view) {
            @Override
            protected boolean onResponseReady(SignInByFaceResponse response, int rawStatusCode, String rawContent) {
                switch (response.errno) {
                    case 0:
                        SignInByFacePresenter2.this.handleResponse(response);
                        break;
                    default:
                        // Every non-zero errno, not only specific ones, sends the user to the
                        // choice list.
                        view.showChoices();
                        return false;
                }
                return true;
            }

            @Override
            protected void onRequestFailed(Rpc rpc) {
            }
        });
    }
}
