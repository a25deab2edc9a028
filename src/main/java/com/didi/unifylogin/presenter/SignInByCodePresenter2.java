/*
 * Checks the code entered on a CertificationView. proceed copies the code, secret and the view's
 * uid into accountInfo, then sends them with the stored cell, country and role in a
 * SignInByCodeParam. errno 0 is tracked as a successful check and passed to handleResponse. 41010
 * is tracked as a failed check and shown as an error, and any other code is reported and left
 * unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginFlowPresenter;
import com.didi.unifylogin.presenter.contract.CertPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.CertificationView;
import com.didichuxing.foundation.rpc.Rpc;
import com.didiglobal.driver.au.R;

public class SignInByCodePresenter2 extends LoginFlowPresenter<CertificationView> implements CertPresenter {

    public SignInByCodePresenter2(CertificationView view, Context activity) {
        super(view, activity);
    }

    @Override
    public void proceed() {
        view.showLoading(null);
        // The view's uid is stored as the token, and the param reads all three values back from
        // accountInfo, so these setters must run first.
        accountInfo.setCode(view.getCode()).setSecret(view.getSecret()).setToken(view.getUid());
        SignInByCodeParam param = new SignInByCodeParam(context, sceneNum())
                .setCell(accountInfo.getCell())
                .setCountryId(accountInfo.getCountryId())
                .setRole(accountInfo.getRole())
                .setCode(accountInfo.getCode())
                .setSecret(accountInfo.getSecret())
                .setToken(accountInfo.getToken());

        LoginRpcModel.get(context).request(param, new LoginNetCallback<SignInByCodeResponse>(view, false) {
            @Override
            protected boolean onResponseReady(SignInByCodeResponse response, int rawStatusCode, String rawContent) {
                switch (response.errno) {
                    // Loading is not hidden on success; handleResponse takes over from here.
                    case 0:
                        new EventTracker("tone_p_x_idcheck_success_sw").track();
                        SignInByCodePresenter2.this.handleResponse(response);
                        break;
                    case 41010:
                        new EventTracker("tone_p_x_idcheck_fail_sw").track();
                        view.hideLoading();
                        // The server's error text is used when present, else the generic network
                        // error string.
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error
                                : context.getResources().getString(R.string.login_unify_net_error));
                        break;
                    default:
                        view.hideLoading();
                        // Reports the raw HTTP status instead of errno when errno is -1.
                        EventTracker.report(2, response.error, response.errno != -1 ? response.errno : rawStatusCode, rawContent, "signInByCode", null);
                        return false;
                }
                return true;
            }

            @Override
            protected void onRequestFailed(Rpc rpc) {
                EventTracker.report(0, null, -1, "", "signInByCode", null);
            }

        });
    }
}
