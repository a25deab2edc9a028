/*
 * Submits an email address together with the phone code, secret, code and extra from SetEmailView,
 * using the stored token, and acts on the server errno. On errno 0 it records the email, marks the
 * user logged in and hands off to LoginServiceHelper.tryOpenLogin, calling proceed itself only
 * when that returns false. errno 41029 shows promo config or an error, and other codes and network
 * failures show an error. onActivityResult resumes the flow with proceed when request code 35
 * comes back.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.contract.LoginBaseView;
import com.didi.unifylogin.service.LoginService;
import com.didi.unifylogin.service.LoginServiceHelper;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLogger;
import com.didi.unifylogin.view.contract.SetEmailView;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

public class SetEmailPresenter extends LoginBasePresenter<SetEmailView> implements LoginBaseView {
    public SetEmailPresenter(SetEmailView view, Context context) {
        super(view, context);
    }

    public void submitEmail() {
        view.showLoading(null);
        SetEmailParam param = new SetEmailParam(context, sceneNum()).setToken(AppContextHolder.getInstance().getToken())
                .setPhoneCode(view.getPhoneCode())
                .setSecret(view.getSecret())
                .setCode(view.getCode())
                .setExtra(view.getExtra());
        LoginRpcModel.get(context).request(param, new LoginCallback<SetEmailResponse>() {
            @Override
            public void onSuccess(RpcResponse<SetEmailResponse> response) {
                super.onSuccess(response);
                // The local name param holds the response content, not the request.
                SetEmailResponse param = response.getContent();

                switch (param.errno) {
                    // Loading is not hidden on success, so it stays visible while the flow moves
                    // on.
                    case 0:
                        AppContextHolder.getInstance().setEmail(param.email);
                        AppContextHolder.getInstance().setLoggedIn(true);
                        LoginLogger.log("InputInfoPresenter: finish");
                        // An empty anonymous listener compiles only because LoginListener has no
                        // abstract methods; it adds no behaviour of its own.
                        LoginService.LoginListener listener = new LoginService.LoginListener() {
                        };
                        if (!LoginServiceHelper.tryOpenLogin(context, listener)) {
                            proceed();
                        }
                        break;
                    // 41029 still saves the email, as success does, but leaves the logged-in flag
                    // untouched and shows promoConfig when present, else the server error or the
                    // generic network message.
                    case 41029:
                        AppContextHolder.getInstance().setEmail(param.email);
                        view.hideLoading();
                        if (param.promoConfig != null) {
                            view.showPromoConfig(param.promoConfig);
                        } else {
                            view.showError(!TextUtils.isEmpty(param.error) ? param.error
                                    : context.getResources().getString(R.string.login_unify_net_error));
                        }
                        break;
                    default:
                        view.hideLoading();
                        // 51002 is only tracked as an extra event; the user sees the same error as
                        // for other codes.
                        if (param.errno == 51002) {
                            new EventTracker("tone_p_x_email_reg").track();
                        }
                        view.showError(!TextUtils.isEmpty(param.error) ? param.error
                                : context.getResources().getString(R.string.login_unify_net_error));
                        break;
                }
            }

            @Override
            public void onFailure(Rpc rpc, IOException e) {
                super.onFailure(rpc, e);
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 35 matters; resultCode and data are ignored, so the flow proceeds even
        // if that activity was cancelled.
        if (requestCode == 35) {
            proceed();
        }
    }
}
